package com.lorritia.picframe;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the editor's banner visible only once an ad has loaded.
 */
final class CollageAdListener extends AdListener {
	final CollageActivity activity;
	CollageAdListener(CollageActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onAdLoaded() {
		super.onAdLoaded();
		// Only a successful load shows the banner; a failed load leaves it as it was.
		activity.adView.setVisibility(View.VISIBLE);
	}
}
