package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial: no network and nothing on screen. A request loads
 * at once when an ad unit id is set; show() counts the showing in shownCount and closes the ad at
 * once through the listener's onAdClosed.
 */
public class InterstitialAd {

	public static int shownCount = 0;

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null && adUnitId.length() > 0;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		shownCount++;
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
