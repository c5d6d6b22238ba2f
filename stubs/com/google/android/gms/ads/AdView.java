package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view: an empty view of the banner's height that fills no
 * ad. Loading a request does nothing.
 */
public class AdView extends View {

	private int heightPx;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		heightPx = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), heightPx);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
