/*
 * Keeps favourite bundled songs in the private preferences file "FavouriteSongs", with one entry
 * per song id whose value is the id itself. The presence of a key is what marks a favourite, so
 * add and remove just write or delete that key. getFavourites maps the stored ids back to songs
 * through SongCatalog.
 */
package com.bralalio.trumbone.ringtones.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralalio.trumbone.ringtones.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SongFavourites {
	
	
	public static boolean isFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongs", Context.MODE_PRIVATE);
		// A missing key comes back as null, meaning the song is not a favourite.
		String value = prefs.getString(songId, null);
		if (value != null && value != "") {
			return true;
		} else {
			return false;
		}
	}
	
	public static void addFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Adding the same id twice just overwrites the entry.
		editor.putString(songId, songId);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	public static void removeFavourite(String songId, Context context){
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(songId);
		editor.commit();
	}
	
	public static List<Song> getFavourites(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("FavouriteSongs", Context.MODE_PRIVATE);
		// Stays null when nothing is stored, so callers get null rather than an empty list.
		List<Song> songs = null;
		if (prefs != null) {
			Map<String, ?> favList = prefs.getAll();
			if (favList != null && !favList.isEmpty()) {
				Set<String> set = favList.keySet();
				if (set != null && !set.isEmpty()) {
					songs = new ArrayList<Song>();
					for (String id : set) {
						songs.add(SongCatalog.findSong(id));
					}
				}
			}
		}
		return songs;
	}
	
}
