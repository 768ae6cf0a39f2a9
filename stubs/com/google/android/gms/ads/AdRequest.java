package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request: no ad service is reached here, so a request carries nothing.
 */
public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
