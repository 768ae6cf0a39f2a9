package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner: a bar with the word "Ad", loaded as InterstitialAd is.
 */
public class AdView extends TextView {
	private final InterstitialAd ad;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ad = new InterstitialAd(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFD54F);
	}

	public void loadAd(AdRequest request) {
		ad.loadAd(request);
	}

	public void setAdListener(AdListener adListener) {
		ad.setAdListener(adListener);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
