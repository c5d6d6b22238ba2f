/*
 * Shows every wallpaper item in a scrolling list and opens the full-screen viewer for the tapped
 * row, with interstitial ads placed in between. onCreate must build the ad manager before the
 * click handler or onBackPressed run, because both read the adHelper field. A tap or a back press
 * first asks AdFrequencyLimiter whether an ad is due, and the screen changes only when no ad was
 * shown.
 */
package com.bralalio.trumbone.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.prefs.AdBanner;
import com.bralalio.trumbone.wallpaper.model.WallpaperItem;
import com.bralalio.trumbone.wallpaper.process.WallpaperCatalog;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

public class BABllWallpaperActivity extends Activity {

	WallpaperAdapter adapter;
	List<WallpaperItem> wallpapers;
	ListView listView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.zazctivity_allwallpaper_inner);

		 context = this;
		 adHelper = new InterstitialAdManager(context, true, true);
		adHelper.reset();
		listView = findViewById(R.id.innerAllRingtoneList);
		listView.setFastScrollEnabled(true);
		listView.setScrollingCacheEnabled(false);

		wallpapers = WallpaperCatalog.getAllItems();
		adapter = new WallpaperAdapter(this, wallpapers);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				if (!AdFrequencyLimiter.showAdIfDue(adHelper)) {
					Intent intent = new Intent(
							getApplicationContext(), BFBullView.class);
					// The list index is the only data handed over; BFBullView reads it under the
					// "Position" key to choose the image to show.
					intent.putExtra("Position", position);
					startActivity(intent);
				}
			}
		});

		AdBanner.showBanner(BABllWallpaperActivity.this);
	}

	@Override
	public void onBackPressed() {
		
		// The activity is left only when canShowAd is true and showAdIfDue reports that no ad was
		// shown; otherwise the press is consumed.
		if (adHelper.canShowAd()) {

			if (!AdFrequencyLimiter.showAdIfDue(adHelper))
				super.onBackPressed();
		}
	}
	
	private InterstitialAdManager adHelper;
}
