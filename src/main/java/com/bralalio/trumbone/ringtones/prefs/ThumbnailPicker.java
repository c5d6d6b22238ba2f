/*
 * Spreads songs over five thumbnail drawables by id.
 */
package com.bralalio.trumbone.ringtones.prefs;

import com.bangarbhai.newyear2015ringtones.R;

public class ThumbnailPicker {
	
	public static final int thumbnailFor(String id) {
		// Non-numeric ids keep this default and get asamall1.
		int idNumber = 1;
		try {
			idNumber = Integer.parseInt(id);
		} catch (NumberFormatException e) {
		}
		// Example: id "7" gives 7 % 5 = 2, so asamall2. Ids "5" and "10" give 0 and fall through
		// to asamall5, and so does every negative id.
		return idNumber % 5 == 1 ? R.drawable.asamall1 : 
			idNumber % 5 == 2 ? R.drawable.asamall2 : 
				idNumber % 5 == 3 ? R.drawable.asamall3 : 
					idNumber % 5 == 4 ? R.drawable.asamall4 :R.drawable.asamall5;
	}
}
