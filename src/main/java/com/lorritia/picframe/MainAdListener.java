/*
 * Makes MainActivity's banner visible once an ad has loaded, after the default AdListener
 * handling.
 */
package com.lorritia.picframe;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class MainAdListener extends AdListener {
	final MainActivity activity;
	MainAdListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		activity.adView.setVisibility(View.VISIBLE);
	}
}
