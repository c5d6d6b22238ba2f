/*
 * Works like SongFavourites but uses the separate file "FavouriteSongsWeb", so web and bundled
 * favourites are stored apart even when their ids match. Lookups go through WebSongCatalog, and
 * getFavourites drops any stored id that the web catalog doesn't know.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralalio.trumbone.ringtones.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebFavourites {
	
	
	public static boolean isFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongsWeb", Context.MODE_PRIVATE);
		String value = prefs.getString(songId, null);
		if (value != null && value != "") {
			return true;
		} else {
			return false;
		}
	}
	
	public static void addFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongsWeb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Key and value are both the id; the key's presence alone marks a favourite.
		editor.putString(songId, songId);
		editor.commit();
	}
	
	public static void removeFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongsWeb", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(songId);
		editor.commit();
	}
	
	public static List<Song> getFavourites(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongsWeb", Context.MODE_PRIVATE);
		// Null, not an empty list, when no favourites are stored.
		List<Song> songs = null;
		if (prefs != null) {
			Map<String, ?> favList = prefs.getAll();
			if (favList != null && !favList.isEmpty()) {
				Set<String> set = favList.keySet();
				if (set != null && !set.isEmpty()) {
					songs = new ArrayList<Song>();
					for (String id : set) {
						Song s = WebSongCatalog.findSong(id);
						// Unknown ids are skipped, so the result can be shorter than the stored
						// key set, or empty but not null.
						if (s != null) {
							songs.add(s);
						}
					}
				}
			}
		}
		return songs;
	}
	
}
