package com.bralalio.trumbone.ringtones.prefs;

import com.bangarbhai.newyear2015ringtones.R;

public class ThumbnailPicker {
	
	/**
	 * Picks one of five drawables by id modulo 5. A non-numeric id counts as 1, so 5 and 10 both
	 * give asamall5.
	 */
	public static final int thumbnailFor(String resourceId) {
		int resId = 1;
		try {
			resId = Integer.parseInt(resourceId);
		} catch (NumberFormatException e) {
		}
		return resId % 5 == 1 ? R.drawable.asamall1 : 
			resId % 5 == 2 ? R.drawable.asamall2 : 
				resId % 5 == 3 ? R.drawable.asamall3 : 
					resId % 5 == 4 ? R.drawable.asamall4 :R.drawable.asamall5;
	}
}
