/*
 * Shows the favourites list with a banner and cross-promotion, and passes one
 * InterstitialAdManager to the list adapter so row clicks share this screen's ad. The back key
 * goes through AdFrequencyLimiter. When an ad is shown the press is consumed and the screen stays;
 * otherwise the activity closes and playback stops.
 */
package com.bralalio.trumbone.ringtones;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.promo.PromoHelper;
import com.bralalio.trumbone.ringtones.prefs.AdBanner;
import com.startapp.android.publish.StartAppAd;

public class AFAavouriteActivity extends Activity {
	
	ListView listView;
	FavouriteListAdapter adapter;
	
	Context context = this;
	
	private InterstitialAdManager adManager;	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StartAppAd.init(this,  "YOUR_STARTAPP_DEVELOPER_ID",  "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.zazctivity_favourite);
		AdBanner.showBanner(this);
		
		adManager = new InterstitialAdManager(context, true,true);
		adManager.reset();
		
		listView = this
				.findViewById(R.id.favouriteRingtoneList);
		
		adapter = new FavouriteListAdapter(this,adManager);

		listView.setAdapter(adapter);
		
		PromoHelper.showCrossPromotion(this);
	
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Android calls onResume after onCreate, so on first launch the layout, banner, adapter
		// and promotion are all set up twice. On later resumes the list is rebuilt with a fresh
		// adapter.
		setContentView(R.layout.zazctivity_favourite);
		AdBanner.showBanner(this);
		
		listView = this
				.findViewById(R.id.favouriteRingtoneList);
		
		adapter = new FavouriteListAdapter(this,adManager);
		listView.setAdapter(adapter);		
		
		PromoHelper.showCrossPromotion(this);
	}
	
	
	@Override
	public void onBackPressed() {
		
			
			if(adManager.canShowAd()){
				boolean showAdResult = AdFrequencyLimiter.showAdIfDue(adManager);
				if(showAdResult) {
					//dont exit
				} else {
					super.onBackPressed();
					FavouriteListAdapter.stopPlayback();
				}
				
			}
			
			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops playback however the activity is destroyed, not only through the back key.
		FavouriteListAdapter.stopPlayback();
		
	}
}
