/*
 * Adds a smart banner ad to an activity's ad wrapper layout, using the banner unit id read from
 * AdPreferences.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.bangarbhai.newyear2015ringtones.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBanner {
	
	public static void showBanner(Activity activity) {
		LinearLayout layout = activity.findViewById(R.id.wrapperForAd);
		// Screens without a wrapperForAd view simply get no banner.
		if (layout != null) {
			AdView adView = new AdView(activity);
			// SMART_BANNER sizes the ad to the screen width.
			adView.setAdSize(AdSize.SMART_BANNER);
			// The ad unit id has to be set before loadAd is called below.
			adView.setAdUnitId(AdPreferences.getAdmobBannerId(activity.getApplicationContext()));
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
}
