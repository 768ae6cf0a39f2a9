package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: told when the stand-in ad has loaded.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
