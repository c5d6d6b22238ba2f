/*
 * Counts the whole days between two dates.
 */
package com.bralalio.trumbone.ringtones.remote.config;

import android.text.format.DateUtils;

import java.util.Date;

public class DateUtil {
	public static long daysBetween(Date d1, Date d2) {
	    // Integer division truncates toward zero: 36 hours gives 1, and a d2 earlier than d1 gives
	    // a negative count.
	    return( (d2.getTime() - d1.getTime()) / DateUtils.DAY_IN_MILLIS);
	} 
}
