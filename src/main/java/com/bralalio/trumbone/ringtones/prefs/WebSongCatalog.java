/*
 * Parses the web song strings into one category keyed "1" when the class loads and answers id
 * lookups from it. Unlike SongCatalog's entries, each entry carries a fourth field, the thumbnail.
 */
package com.bralalio.trumbone.ringtones.prefs;

import com.bralalio.trumbone.ringtones.data.WebSongData;
import com.bralalio.trumbone.ringtones.model.Category;
import com.bralalio.trumbone.ringtones.model.Song;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class WebSongCatalog {

	private static Map<String, Category> categories = null;

	static {
		loadCatalog();
	}

	public static void loadCatalog() {
		// Re-parses only when nothing is loaded, so repeated calls are cheap.
		if (categories == null || categories.size() < 1) {
			categories = new LinkedHashMap<String, Category>();
			parseEntries(WebSongData.songs);
		}
	}

	private static void parseEntries(String[] data) {
		Category category = new Category();
		try {
			for (int i = 0; i < data.length; i++) {
				StringTokenizer st = new StringTokenizer(data[i], "####");
				category.setName("1");
				Song song = new Song();
				song.setId(st.nextToken());
				song.setTitle(st.nextToken());
				song.setFileName(st.nextToken());
				// An entry with fewer than four fields throws here, and the catch below leaves the
				// whole catalog empty.
				song.setThumbnail(st.nextToken());
				category.getSongs().add(song);
			}
			categories.put(category.getName(), category);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Category getCategory(String name) {
		return categories.get(name);
	}
	  
	public static Song findSong(String id){
	  Category c = getCategory("1");
	  // Relies on category "1" existing, and returns null when no id matches.
	  for(int i = 0; i < c.getSongs().size(); i++) {
	    if(id.equals(c.getSongs().get(i).getId())) {
	      return c.getSongs().get(i);
	    }
	  }
	  return null;
	}

}
