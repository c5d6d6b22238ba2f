/*
 * Picks the next cross-promotion in round-robin order and fills the activity's promotion banner
 * with its two texts and its image, or hides the banner when none is available. The parsed promo
 * list is cached in a static field and parsed again from the stored feed string while
 * AdPreferences' flag is set. The last shown index is saved in AdPreferences, so the rotation
 * carries on across launches.
 */
package com.bralalio.trumbone.ringtones.promo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bangarbhai.newyear2015ringtones.R;
import com.bralalio.trumbone.ringtones.prefs.AdPreferences;
import com.bralalio.trumbone.ringtones.prefs.IntentHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class PromoHelper {
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Parsed promos shared by all callers; null until the first successful parse.
	 */
	protected static List<PromoItem> cachedPromos=null;
	
	public static void showCrossPromotion(final Activity activity){
		final PromoItem promo=nextPromo(activity.getApplicationContext());
		LinearLayout promotionLayout=activity.findViewById(R.id.crossPromotionLinearLayout);
		// With no promo the whole banner is removed from the layout.
		if(promo==null){
			promotionLayout.setVisibility(View.GONE);
		}else{
			promotionLayout.setClickable(true);
			// Fades from 20% to full opacity over one second and then back. It repeats 10 times,
			// so it runs 11 times in all. One animation object drives both text views.
			final AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
			animation.setDuration(1000);
			animation.setStartOffset(20);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(10);
			promotionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					IntentHelper.openAppPage(activity.getApplicationContext(), promo);
				}
			});
			TextView promoText1=activity.findViewById(R.id.promoText1);
			promoText1.startAnimation(animation);
			promoText1.setText(promo.getPromoText1());
			
			TextView promoText2=activity.findViewById(R.id.promoText2);
			promoText2.startAnimation(animation);
			promoText2.setText(promo.getPromoText2());
			ImageView promoImage=activity.findViewById(R.id.promoImage);
			
			// Round corners, placeholders for loading, empty URL and failure, plus memory and disk
			// caching for the banner image.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(2000))
            .showImageOnLoading(R.drawable.ic_empty)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
			String url=promo.getSmallImageUrl();
			try{
				imageLoader.displayImage(url, promoImage,options);
			}catch(Exception e){
				// image loader not initialised yet: set it up and retry
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getApplicationContext()).build();
				ImageLoader.getInstance().init(config);
				imageLoader.displayImage(url, promoImage,options);
			}
			
		}
		
	}
	
	public static PromoItem nextPromo(Context context){
		PromoItem promo=null;
		int lastIndex=AdPreferences.getLastAdvertisementIndex(context);
		try{
			// The flag is not cleared here, so while it stays true every call parses the key
			// again.
			if(cachedPromos==null || AdPreferences.getAdKeyFlag(context)){
				String key=AdPreferences.getAdKey(context);
				cachedPromos=PromoParser.parsePromos(key);
			}
			
			if(cachedPromos==null || cachedPromos.size()==0){
				return null;
			}else{
				// -1 means nothing has been shown yet. With three promos, a saved index of 1 gives
				// index 2, and the next call sees 2 ≥ 2 and wraps to 0. An index left over from a
				// longer list also wraps to 0.
				if(lastIndex==-1){
					AdPreferences.setLastAdvertisementIndex(context, 0);
					promo=cachedPromos.get(0);
				}else{
					if(lastIndex>=(cachedPromos.size()-1)){
						AdPreferences.setLastAdvertisementIndex(context, 0);
						promo=cachedPromos.get(0);
					}else{
						AdPreferences.setLastAdvertisementIndex(context, lastIndex+1);
						promo=cachedPromos.get(lastIndex+1);
					}
				}
			}
		}catch(Exception exception){
			promo=null;
		}
		return promo;
	}

}
