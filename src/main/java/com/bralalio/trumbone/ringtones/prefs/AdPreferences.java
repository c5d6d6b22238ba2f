/*
 * Stores ad settings in the app's default SharedPreferences through static getter and setter
 * pairs, each pair sharing one fixed key. Every setter writes with commit(), so the value is on
 * disk before the call returns and the calling thread waits for it. Two dates are written by the
 * save methods from the current clock as "dd/MM/yyyy" strings and read back as Date objects, so
 * only the calendar day survives. The active provider is stored as text and turned back into an
 * AdProvider constant on read.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralalio.trumbone.ads.AdProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdPreferences {
    public static String getAdKey(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until setAdKey has stored a value.
        return prefs.getString("WORDPRESS_ADBAAJI", null);
    }

    public static void setAdKey(Context context, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("WORDPRESS_ADBAAJI", value);
        editor.commit();
    }

    public static boolean getAdKeyFlag(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns false while no flag has been stored.
        return prefs.getBoolean("WORDPRESS_ADBAAJI_FLAG", false);
    }

    public static void setAdKeyFlag(Context context, boolean value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean("WORDPRESS_ADBAAJI_FLAG", value);
        editor.commit();
    }

    public static Date getAdKeyDate(Context context) {
        Date date = null;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A null string means saveAdKeyDate has never run; the method then returns null without
        // parsing.
        String strDate = prefs.getString("WORDPRESS_ADBAAJI_DATE", null);
        if (strDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // The result is midnight of the saved day in the default time zone, because the
                // pattern has no time part. Text that does not match the pattern throws
                // ParseException, which is swallowed, so date stays null.
                date = sdf.parse(strDate);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    public static void saveAdKeyDate(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // The pattern drops the time of day: two saves on the same day store identical strings,
        // while saves a minute either side of midnight store strings one day apart.
        editor.putString("WORDPRESS_ADBAAJI_DATE",
                new SimpleDateFormat("dd/MM/yyyy").format(today));
        editor.commit();
    }


    public static int getLastAdvertisementIndex(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when no index has been stored, a value no zero-based index can equal.
        return prefs.getInt("lastAdvertisementIndex", -1);
    }

    public static void setLastAdvertisementIndex(Context context, int value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt("lastAdvertisementIndex", value);
        editor.commit();
    }

    public static void setActiveAdProfile(Context context, AdProvider adProvider){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        // The stored text is what toString() returns, and getActiveAdProfile reads it back with
        // valueOf, which matches constant names, so the round trip depends on the two agreeing. A
        // null provider throws NullPointerException before anything is written.
        editor.putString("ActiveAdProfile", adProvider.toString());
        editor.commit();
    }

    public static AdProvider getActiveAdProfile(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String provider = prefs.getString("ActiveAdProfile", AdProvider.ADMOB.toString());
        // valueOf throws IllegalArgumentException for text that names no constant; with nothing
        // stored, the default resolves to ADMOB.
        return  AdProvider.valueOf(provider);
    }

    public static String getAdmobBannerId(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The second argument is returned only while setAdmobBannerId has stored nothing.
        return prefs.getString("ADMOB_BANNER_ID", "YOUR_ADMOB_BANNER_ID");
    }

    public static void setAdmobBannerId(Context context, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("ADMOB_BANNER_ID", value);
        editor.commit();
    }

    public static String getAdmobInterstitialId(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The second argument is returned only while setAdmobInterstitialId has stored nothing.
        return prefs.getString("ADMOB_INTERSTITIAL_ID", "YOUR_ADMOB_INTERSTITIAL_ID");
    }

    public static void setAdmobInterstitialId(Context context, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("ADMOB_INTERSTITIAL_ID", value);
        editor.commit();
    }


    public static Date getWordpressAdmobDate(Context context){
        Date date = null;
        SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same scheme as getAdKeyDate under its own key, so the two dates are
        // independent: null when never saved or when the stored text fails to parse.
        String strDate = prefs.getString("WORDPRESS_ADMOB_DATE", null);
        if (strDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                date = sdf.parse(strDate);
            } catch (ParseException e) { }
        }
        return  date;
    }
	
	public static void saveWordpressAdmobDate(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Calendar calendar = Calendar.getInstance();
		Date today = calendar.getTime();
		// Written in the same dd/MM/yyyy form that getWordpressAdmobDate parses.
		editor.putString("WORDPRESS_ADMOB_DATE",
				new SimpleDateFormat("dd/MM/yyyy").format(today));
		editor.commit();

	}
}
