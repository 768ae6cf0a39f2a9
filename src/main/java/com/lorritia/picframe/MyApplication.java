/*
 * Holds the interstitial at application scope. showFullScreenAd builds an InterstitialAd for the
 * given activity, starts loading it and registers InterstitialAdListener. That listener reads
 * interstitialAd back from this class in its constructor and shows the ad when loading completes,
 * so the field must be set first.
 */
package com.lorritia.picframe;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyApplication extends Application {

	public MyApplication() {
		super();
	}
	private AdRequest adRequest = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public void showFullScreenAd(Activity activity){
		interstitialAd = new InterstitialAd(activity);
		// Create an ad request.
		adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(this.adRequest);
		interstitialAd.setAdListener(new InterstitialAdListener(this));
	}
	
	InterstitialAd interstitialAd;
	
}
