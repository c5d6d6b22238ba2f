/*
 * Runs the page fetch off the main thread and syncs the banner and interstitial ids in
 * AdPreferences with the values found on the page. A pass that ends without an exception records
 * the check date whether or not the ids changed. The result string is always null.
 */
package com.bralalio.trumbone.ringtones.remote.config;

import android.content.Context;
import android.os.AsyncTask;

import com.bralalio.trumbone.ringtones.prefs.AdPreferences;

// Refreshes the stored AdMob ids from the remote config page.
public class AdConfigTask extends AsyncTask<String,Integer,String> {
	
	private Context context = null;
	
	public AdConfigTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return refreshAdIds(params);
	}
	
	public String refreshAdIds(String... urls) {

		try {

			// Each findValue call downloads the page again, so this makes two requests.
			String admobBanner = WebScraper.findValue("ADMOB_BANNER_ID");
			String admobInterstitial = WebScraper.findValue("ADMOB_INTERSTITIAL_ID");

			// If either id is missing, the stored ids stay untouched but the date is still
			// stamped.
			if (admobBanner == null || admobInterstitial == null) {
				AdPreferences.saveWordpressAdmobDate(context);
				return null;
			} else {
				String savedAdmobBanner = AdPreferences.getAdmobBannerId(context);
				String savedAdmobInterstitial = AdPreferences.getAdmobInterstitialId(context);
				// Compares case-insensitively, and the ids are rewritten only when at least one of
				// them differs.
				if (admobBanner.equalsIgnoreCase(savedAdmobBanner) && admobInterstitial.equalsIgnoreCase(savedAdmobInterstitial)) {
					AdPreferences.saveWordpressAdmobDate(context);
					return null;
				}
				AdPreferences.setAdmobBannerId(context, admobBanner);
				AdPreferences.setAdmobInterstitialId(context, admobInterstitial);
				AdPreferences.saveWordpressAdmobDate(context);
				return null;
			}

		} catch (Exception e) {
			// An exception here skips the date stamp, so the check is not recorded.
			return null;
		}
	}
}
