/*
 * Holds global mutable promo settings: a counter, a start time and two intervals in seconds.
 */
package com.bralalio.trumbone.ringtones.promo;

public class PromoConfig {
	public static int launchCount = 0;
	public static long startTimeMillis = System.currentTimeMillis();
	public static long shortIntervalSeconds = 30;
	public static long longIntervalSeconds = 300;
}
