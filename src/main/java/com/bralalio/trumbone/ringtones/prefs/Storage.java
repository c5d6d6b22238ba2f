/*
 * Picks the root folder for downloaded files: the app-specific external files dir, or the shared
 * external storage root when that dir is unavailable.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.os.Environment;

import com.bralalio.trumbone.ringtones.data.AppConstants;

import java.io.File;

public class Storage {
	
	public static File getBaseDir(Context context) {
		File baseDir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage isn't mounted.
		if (baseDir == null) {
			baseDir = Environment.getExternalStorageDirectory();
		}
		return baseDir;
	}
	
	public static String getWallpaperDpPath(Context context) {
		File baseDir = context.getExternalFilesDir(null);
		if (baseDir == null) {
			baseDir = Environment.getExternalStorageDirectory();
		}
		// The result ends with a slash, for example base + "/spt_new_year_2015_ringtones_wp_dp/".
		return new StringBuilder(baseDir.getPath()).append(AppConstants.wpDpPath).toString();
	}

}
