/*
 * Wraps one interstitial per screen across the two networks. The constructor asks the rotator for
 * a network, which also counts toward its rotation, and it loads a StartApp ad in every case. For
 * ADMOB it also builds and loads an AdMob interstitial that reloads itself after each close.
 * showAd then shows the chosen network's ad, or falls back to StartApp when the AdMob ad has not
 * loaded yet.
 */
package com.bralalio.trumbone.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bralalio.trumbone.ringtones.prefs.AdPreferences;
import com.startapp.android.publish.StartAppAd;

public class InterstitialAdManager {
	private Context context;
	private StartAppAd startAppAd;
	AdProvider provider = null;
	private InterstitialAd interstitialAd;
	
	public InterstitialAdManager(Context context, boolean preload, boolean showDebugInfo){
		
		this.context = context;
		provider = AdProviderRotator.selectProvider(context);
		
		startAppAd = new StartAppAd(context);
		startAppAd.loadAd();
		
		switch(provider){
		
			case ADMOB:
					interstitialAd = new InterstitialAd(context);
					interstitialAd.setAdUnitId(AdPreferences.getAdmobInterstitialId(context));
					try {
						// Reload a fresh interstitial each time one is closed
						interstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								AdRequest adRequest = new AdRequest.Builder().build();
								interstitialAd.loadAd(adRequest);

							}
							
						});
					} catch (Exception e) {
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
				break;
				
			default :
				break;
		
		}
	
		
	
	}
	
	
	

	public boolean canShowAd(){
		
		return true;
			
	}
	
	
	public void showAd() {
		
		// Any exception while showing is swallowed, so callers see no error and showAd returns
		// normally.
		try {
			
			
			switch(provider){
			
			case ADMOB:
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					startAppAd.showAd();
					// Loading right after showing readies the next ad for a later showAd call.
					startAppAd.loadAd();
				}
					
				break;
			case STARTAPP:
				if (startAppAd != null) {
					startAppAd.showAd();
					startAppAd.loadAd();
				}
				break;
			}
		

		} catch (Exception e) {

		}
		
	}
	
	public void reset(){
		
		
	}
		
	
}
