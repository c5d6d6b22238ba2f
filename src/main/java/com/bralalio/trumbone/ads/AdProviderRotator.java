/*
 * Reads the active ad network from preferences and, on every sixth selection, stores the other
 * network. The returned value is the one read before the switch, so the change takes effect from
 * the next selection.
 */
package com.bralalio.trumbone.ads;

import android.content.Context;

import com.bralalio.trumbone.ringtones.prefs.AdPreferences;

public class AdProviderRotator {
	
	public static int callsSinceRotation = 0;
	
	
	public static AdProvider selectProvider(Context context) {
		
		AdProvider selection = AdPreferences.getActiveAdProfile(context);

		rotateIfNeeded(context, selection);
		
		return selection;
	}
	
	public static void rotateIfNeeded(Context context,AdProvider selection){
		
		callsSinceRotation++;
		
		if( callsSinceRotation > 5){
			callsSinceRotation = 0;
			switch (selection) {
			case ADMOB:
				AdPreferences.setActiveAdProfile(context, AdProvider.STARTAPP);
				break;
			case STARTAPP:
				AdPreferences.setActiveAdProfile(context, AdProvider.ADMOB);
				break;
			default:
				break;				
			}
		}
		
	}
	
}
