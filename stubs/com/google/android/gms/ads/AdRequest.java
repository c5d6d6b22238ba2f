package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request: no network, no targeting. Built with its Builder.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
