/*
 * A named group of songs.
 */
package com.bralalio.trumbone.ringtones.model;

import java.util.ArrayList;
import java.util.List;

public class Category {

	private String name;
	/**
	 * getSongs returns this live list, and the catalogs fill it by adding to it directly.
	 */
	private List<Song> songs = new ArrayList<Song>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Song> getSongs() {
		return songs;
	}

}
