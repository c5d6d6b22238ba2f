/*
 * Opens Play Store pages through ACTION_VIEW intents with market: URIs.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralalio.trumbone.ringtones.promo.PromoItem;
import com.bralalio.trumbone.ringtones.data.AppConstants;

public class IntentHelper {
	public static void openRatingPage(Context context) {
		// No NEW_TASK flag is added here, so the context must be an Activity.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.marketUrl)));
	}
	public static void openAppPage(Context context, PromoItem promoItem) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, and the URI is built
		// from the promo item's package name.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+promoItem.getPackageName()))
	                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
