/*
 * Throttles interstitials: an ad shows only once at least four calls have been counted and more
 * than twenty seconds have passed since the last ad. Showing one resets both the count and the
 * clock.
 */
package com.bralalio.trumbone.ads;

public class AdFrequencyLimiter {
	
	public static int callCount = 0;
	public static long lastAdTime = System.currentTimeMillis();
	
	public static long minCallCount = 4;
	public static long minIntervalSeconds = 20;
	static int unusedCount = 0;
	
	
	public static boolean showAdIfDue(InterstitialAdManager adManager){
		
		callCount++;
		boolean adShown = false;
		if(callCount < minCallCount || (System.currentTimeMillis() - lastAdTime) <= (minIntervalSeconds * 1000L )) {
			
		} else {
			adManager.showAd();
			callCount = 0;
			lastAdTime = System.currentTimeMillis();
			adShown = true;
		}
		return adShown;
		
	}

}
