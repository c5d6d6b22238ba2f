/*
 * Parses the bundled song strings when the class loads, putting them all into a single category
 * keyed "1", and serves lookups and searches from it. loadCatalog re-parses only while the map is
 * null or empty, so a failed parse is retried on the next explicit call. Every query reads the
 * same static map, so findSong, getAllSongs and searchSongs all see one shared song list in array
 * order.
 */
package com.bralalio.trumbone.ringtones.prefs;

import com.bralalio.trumbone.ringtones.data.SongData;
import com.bralalio.trumbone.ringtones.model.Category;
import com.bralalio.trumbone.ringtones.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SongCatalog {

	private static Map<String, Category> categories = null;

	static {
		loadCatalog();
	}

	public static void loadCatalog() {
		if (categories == null || categories.size() < 1) {
			categories = new LinkedHashMap<String, Category>();
			parseEntries(SongData.songs);
		}
	}

	private static void parseEntries(String[] data) {
		Category category = new Category();
		try {
			for (int i = 0; i < data.length; i++) {
				// StringTokenizer treats each '#' as a delimiter, so "####" just separates fields.
				// An entry with fewer than three fields throws NoSuchElementException.
				StringTokenizer st = new StringTokenizer(data[i], "####");
				category.setName("1");
				Song song = new Song();
				song.setId(st.nextToken());
				song.setTitle(st.nextToken());
				song.setFileName(st.nextToken());
				category.getSongs().add(song);
			}
			// The put happens only after every entry has parsed; any exception skips it and leaves
			// the map empty.
			categories.put(category.getName(), category);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Category getCategory(String name) {
		return categories.get(name);
	}

	public static List<Category> getCategories() {
		List<Category> list = new ArrayList<Category>();
		for (Map.Entry<String, Category> mapEntry : categories.entrySet()) {
			list.add(mapEntry.getValue());
		}
		return list;
	}
	
	public static Song findSong(String id){
		  // Linear scan over category "1", the only category parseEntries creates; returns null
		  // when no id matches.
		  Category c = getCategory("1");
		  for(int i = 0; i < c.getSongs().size(); i++) {
		    if(id.equals(c.getSongs().get(i).getId())) {
		      return c.getSongs().get(i);
		    }
		  }
		  return null;
		}

		/**
		 * getAllSongs and listAllSongs build the same flat list. Both copy references into a new
		 * list, so callers can reorder the result without changing the catalog.
		 */
		public static List<Song> getAllSongs() {
		  List<Category> cats = getCategories();
		  List<Song> songs = new ArrayList<Song>();
		  for(Category c: cats){
		    songs.addAll(c.getSongs());
		  }
		  return songs;
		}

		public static List<Song> listAllSongs(){
		  List<Category> cats = getCategories();
		  List<Song> songs = new ArrayList<Song>();
		  for(Category c: cats){
		    for(Song s : c.getSongs()){
		      songs.add(s);
		    }
		  }
		  return songs;
		}
	public static List<Song> searchSongs(String criteria) {
		  List<Song> allSongs = getAllSongs();
		  List<Song> termMatches = new ArrayList<Song>();
		  for(Song s : allSongs) {
		    // Case-insensitive substring match on titles, so "fire" matches Amazing Fireworks and
		    // Fireworks Whistles, and an empty criteria matches every song.
		    if(s.getTitle().toLowerCase().contains(criteria.toLowerCase())){
		      termMatches.add(s);
		    }
		  }
		  return termMatches;
		  }

}
