package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad network's interstitial: nothing is fetched and nothing is shown.
 * init does nothing; showAd() counts a showing in shownCount when an ad was loaded.
 */
public class StartAppAd {

	public static int shownCount = 0;

	private boolean loaded;

	public static void init(Context context, String developerId, String appId) {
	}

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		loaded = true;
	}

	public void showAd() {
		if (loaded) {
			loaded = false;
			shownCount++;
		}
	}
}
