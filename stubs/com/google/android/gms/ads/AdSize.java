package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes: the smart banner alone, full width and 50 dp high.
 */
public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
