/*
 * Builds the wallpaper directory path from the app's external files directory, or from the shared
 * external storage root when that is null, plus a constant suffix.
 */
package com.bralalio.trumbone.wallpaper.process;

import android.content.Context;
import android.os.Environment;

import com.bralalio.trumbone.ringtones.data.AppConstants;

import java.io.File;

public class StorageHelper {


    public static String getStoragePath(Context applicationContext) {
        File dir = applicationContext.getExternalFilesDir(null);
        if(dir==null)
            dir = Environment.getExternalStorageDirectory();

        return dir.getPath() + AppConstants.wpDpPath;
    }

}
