package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener: only the close of an interstitial is reported.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
