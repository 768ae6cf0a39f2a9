/*
 * Shows the application's interstitial as soon as it finishes loading; the ad is read from
 * MyApplication when the listener is created.
 */
package com.lorritia.picframe;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

final class InterstitialAdListener extends AdListener {
	final InterstitialAd interstitialAd;
	final MyApplication application;
	
	InterstitialAdListener(MyApplication application){
		this.application = application;
		interstitialAd = application.interstitialAd;
	}
	
	@Override
	public final void onAdLoaded() {
		interstitialAd.show();
	}
}
