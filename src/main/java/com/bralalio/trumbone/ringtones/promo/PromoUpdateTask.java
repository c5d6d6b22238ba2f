/*
 * Runs in the background to fetch the promo feed value from the web page and checks that it parses
 * to at least one promo. It then stores the raw string, sets the flag that makes PromoHelper parse
 * it again, and saves the date.
 */
package com.bralalio.trumbone.ringtones.promo;

import android.content.Context;
import android.os.AsyncTask;

import com.bralalio.trumbone.ringtones.prefs.AdPreferences;

import java.util.List;

public class PromoUpdateTask extends AsyncTask<String, Void, String> {

	private Context context=null;

	@Override
	protected String doInBackground(String... params) {
		return runUpdate(params);
	}

	public PromoUpdateTask(Context context) {
		this.context=context;
	}

	protected String runUpdate(String... params) {
		try{
			String key=WebPageReader.getMarkedValue("WORDPRESS_ADBAAJI");
			List<PromoItem> promoItems=PromoParser.parsePromos(key);
			// An empty or failed parse leaves the stored key untouched. Every exception is
			// swallowed, and the task always returns null.
			if(promoItems!=null && promoItems.size()>0){
				AdPreferences.setAdKey(context, key);
				AdPreferences.setAdKeyFlag(context, true);
				AdPreferences.saveAdKeyDate(context);
			}

		}catch(Exception e){

		}
		return null;
	}

}
