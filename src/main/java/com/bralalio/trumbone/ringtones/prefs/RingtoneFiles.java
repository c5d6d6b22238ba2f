/*
 * Maps song ids to local mp3 files. Bundled songs resolve through SongCatalog into the songs
 * folder, and web songs resolve through WebSongCatalog into the rings folder, both under Storage's
 * base directory. Each lookup returns a file Uri only when the file exists on disk, and null
 * otherwise.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bralalio.trumbone.ringtones.data.AppConstants;
import com.bralalio.trumbone.ringtones.model.Song;

import java.io.File;

public class RingtoneFiles {

	public static Uri getSongUri(String id, Context context) {
		// Expects an id that is present in SongCatalog, since findSong returns null for unknown
		// ids.
		Song song = SongCatalog.findSong(id);
		File songsBaseDir = Storage.getBaseDir(context);
		// Example: id "1" gives base + songsPath + "/countdown_china.mp3".
		String songFilePath = new StringBuilder(songsBaseDir.getPath()).append(AppConstants.songsPath).append("/").append(song.getFileName()).append(".mp3").toString();
        File songFile = new File(songFilePath);
        if (!songFile.exists()) {
      	  return null;
        }
        return Uri.fromFile(new File(songFilePath));
	}
	
	public static String getSongsDirPath(Context context) {
		// Uses the same base-directory choice as Storage.getBaseDir: the app-specific external
		// dir, falling back to the external storage root.
		File songsBaseDir = context.getExternalFilesDir(null);
		if (songsBaseDir == null) {
			songsBaseDir = Environment.getExternalStorageDirectory();	
		}
		return new StringBuilder(songsBaseDir.getPath()).append(AppConstants.songsPath).toString();
	}
	
	public static Uri getRingUri(String id, Context context) {
		Song song = WebSongCatalog.findSong(id);
		Uri songUri = null;
		// Unknown web ids skip path building and return null.
		if (song != null) {
			File ringsBaseDir = Storage.getBaseDir(context);
			String songFilePath = new StringBuilder(ringsBaseDir.getPath()).append(AppConstants.ringsPath).append("/").append(song.getFileName()).append(".mp3").toString();
	        File songFile = new File(songFilePath);
	        if (!songFile.exists()) {
	      	  return null;
	        }
	        songUri = Uri.fromFile(new File(songFilePath));
		}
        return songUri;
	}
	
}
