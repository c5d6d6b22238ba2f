/*
 * Runs the home screen, whose four buttons lead to ringtones, favourites, the rating page and
 * wallpapers. The ringtone, favourite and wallpaper routes first pass through AdFrequencyLimiter,
 * which may show an ad instead of navigating. onCreate also starts the AdConfigTask and
 * PromoUpdateTask syncs and records the promotion start time. When group "1" is not yet optimised,
 * the wallpaper button optimises it on a worker thread and reports the outcome in a toast posted
 * through a handler.
 */
package com.bralalio.trumbone.ringtones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bangarbhai.newyear2015ringtones.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bralalio.trumbone.ads.AdFrequencyLimiter;
import com.bralalio.trumbone.ads.InterstitialAdManager;
import com.bralalio.trumbone.ringtones.promo.PromoConfig;
import com.bralalio.trumbone.ringtones.promo.PromoUpdateTask;
import com.bralalio.trumbone.ringtones.remote.config.AdConfigTask;
import com.bralalio.trumbone.ringtones.remote.config.DateUtil;
import com.bralalio.trumbone.ringtones.prefs.AdBanner;
import com.bralalio.trumbone.ringtones.prefs.AdPreferences;
import com.bralalio.trumbone.ringtones.prefs.IntentHelper;
import com.bralalio.trumbone.wallpaper.BABllWallpaperActivity;
import com.bralalio.trumbone.wallpaper.process.WallpaperCatalog;
import com.bralalio.trumbone.wallpaper.process.WallpaperOptimizeTask;
import com.startapp.android.publish.StartAppAd;

import java.util.Date;

public class AHAomeActivity extends Activity {

	/**
	 * Static result of the last wallpaper run: the worker thread writes it, and the handler reads
	 * it to pick the toast.
	 */
	public static boolean wallpaperProcessed = false;
	/**
	 * A separate AdMob interstitial used only on the back key, loaded independently of adManager
	 * and of the frequency limit.
	 */
	private InterstitialAd interstitialAd;
	Context context = this;
	private InterstitialAdManager adManager;
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.zazctivity_home2);
		AdBanner.showBanner(this);

		adManager = new InterstitialAdManager(context, true, true);
		adManager.reset();

		interstitialAd = new InterstitialAd(context);
		interstitialAd
				.setAdUnitId(AdPreferences.getAdmobInterstitialId(context));

		AdRequest admobRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(admobRequest);

		setupRingtonesButton();
		setupFavouriteButton();
		setupRateButton();
		setupWallpaperButton();
		
        
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		ImageLoader.getInstance().init(config);

		
		// Stores a built-in default ad key only when none is saved yet, before the promotion sync
		// below starts.
		if(AdPreferences.getAdKey(this) == null){
			AdPreferences.setAdKey(this,"com.example.torch$$$$Torch Free$$$$Torch App Free$$$$Click To Download Best Free Torch App$$$$http://promo.example/2014/02/torchad1.png@@@@com.example.wallpaper.meganfox$$$$Megan Fox Hot Wallpapers$$$$Megan Fox Hot Wallpapers$$$$Click To Download Megan Fox Wallpapers$$$$http://promo.example/2014/02/meganad.png@@@@com.example.enriquesongs$$$$Enrique Iglesias Songs$$$$Enrique Iglesias Songs$$$$Click To Download Enrique Iglesias Songs$$$$http://promo.example/2014/02/enriquead.png@@@@com.example.onedirection$$$$One Direction Songs$$$$One Direction Songs$$$$Click To Download One Direction Songs$$$$http://promo.example/2014/02/onedirectonad.png");
		}
		
		syncPromotionsIfStale();	
		syncDataIfStale();
		PromoConfig.startTimeMillis = System.currentTimeMillis();
		
	}

	/**
	 * Starts AdConfigTask when no sync date is stored, since the default of 1 day passes the
	 * check, or when DateUtil reports at least one day since the last sync. A result of 0 skips
	 * it, and any exception from creating or starting the task is ignored.
	 */
	private void syncDataIfStale(){
		
		Date datePreviousSync = AdPreferences.getWordpressAdmobDate(context);
		
		long daysSinceSync = 1;
		if(datePreviousSync != null) {
			daysSinceSync = DateUtil.daysBetween(datePreviousSync, new Date());
		} 
		if(daysSinceSync >= 1) {
			try {
				AdConfigTask appGeneralDataSync = new AdConfigTask(getApplicationContext());
				appGeneralDataSync.execute("");
			} catch (Exception e) {
				
			}
		} 
		
	}
	
	private void syncPromotionsIfStale(){
		Date datePreviousSync = AdPreferences.getAdKeyDate(context);
		long daysSinceSync = 5;
		
		if(datePreviousSync != null) {
			daysSinceSync = DateUtil.daysBetween(datePreviousSync, new Date());
		} 
		
		// The threshold here is 0 days, so the promotion task starts on every onCreate unless
		// daysBetween returns a negative number. With no stored date, the default of 5 also
		// passes.
		if(daysSinceSync >= 0) {
			try {
				PromoUpdateTask promoUpdateTask = new PromoUpdateTask(getApplicationContext());
				promoUpdateTask.execute("");
			} catch (Exception e) {
				
			}
		} 
		
	}
	
	private void setupRingtonesButton(){
		
		ImageButton btnToRingtones = this
				.findViewById(R.id.songs_page_see_ringtones);

		btnToRingtones.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A click that triggers an ad does not navigate, so the user taps again to open
				// the screen, and the limiter counts that tap too.
				if (!AdFrequencyLimiter.showAdIfDue(adManager)) {
					Intent i = new Intent(getApplicationContext(),
							BABllRingtonesInnerActivity.class);
					startActivity(i);
				}

			}

		});
		
	}
	
	private void setupFavouriteButton(){
		
		ImageButton btnFavourite = this
				.findViewById(R.id.songs_page_see_favourite);

		btnFavourite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				if (!AdFrequencyLimiter.showAdIfDue(adManager)) {
					Intent i = new Intent(getApplicationContext(),
							AFAavouriteActivity.class);
					startActivity(i);
				}

			}

		});
		
	}
	
	private void  setupRateButton(){
		
		ImageButton btnRate = this
				.findViewById(R.id.songs_page_rate_app);

		btnRate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				IntentHelper.openRatingPage(AHAomeActivity.this);

			}

		});
		
	}
	

	private void  setupWallpaperButton(){
		
		ImageButton btnWallpapers = this
				.findViewById(R.id.songs_page_more_from_web);

		btnWallpapers.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Group "1" must be optimised before the wallpaper screen opens. Otherwise a
				// cancelable, indeterminate progress dialog appears while the worker thread
				// optimises the group, and the user taps again afterwards.
				if(WallpaperCatalog.isGroupOptimised("1",getApplicationContext())){
					if (!AdFrequencyLimiter.showAdIfDue(adManager)) {
						Intent i = new Intent(getApplicationContext(),
								BABllWallpaperActivity.class);
						i.putExtra("selectedOuter","1");
						startActivity(i);
					}
				} else {
					progressDialog = ProgressDialog.show(context, null, "Doing One-time Optimization of the wallpapers for your device. Please wait...", true, true);
					new WallpaperProcessingThread().start();
				} 

			}

		});
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		if (adManager.canShowAd()) {
			// The back key bypasses the limiter: the home interstitial shows if it is loaded, and
			// the activity still finishes on the same press.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} 
			super.onBackPressed();
		} 

	}
	
	
	private class WallpaperProcessingThread extends Thread{
		
		public WallpaperProcessingThread(){
			//do nothing
		}
		
		/**
		 * The Handler is built when the thread object is constructed inside the click listener on
		 * the UI thread, so it binds to the main looper and the toast runs there.
		 */
		Handler handler = new Handler() {
            public void handleMessage(Message msg) {
            	if(wallpaperProcessed)
            		Toast.makeText(context, "Wallpaper processing successfull!!Please click on the Wallpapers button again", Toast.LENGTH_LONG).show();
                else
                	 Toast.makeText(context, "Wallpaper Processing failed , retry again please. ", Toast.LENGTH_LONG).show();
            }
		};


		public void run(){
			try {

				WallpaperOptimizeTask optTask = new WallpaperOptimizeTask(context,WallpaperCatalog.findGroup("1"));
        		// Only a status equal to "success", ignoring case, counts as done; a null status
        		// throws and goes through the catch branch.
        		String status = optTask.processWallpapers("");
        		if(status.equalsIgnoreCase("success")){
        			wallpaperProcessed = true;
        		} else {
        			wallpaperProcessed = false;
        		}
            	handler.sendEmptyMessage(0);
            	progressDialog.dismiss();
                
			} catch (Exception e) {
				e.printStackTrace();
            	// The failure path still posts the message and dismisses the dialog, so the dialog
            	// closes and a toast appears either way. The flag keeps its previous value here.
            	handler.sendEmptyMessage(0);
            	progressDialog.dismiss();
			} 
		}   	
	}

	
}
