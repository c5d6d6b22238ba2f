/*
 * Fixed names for the app's storage folders and store links, with all four directory paths built
 * from one folder slug so they stay consistent.
 */
package com.bralalio.trumbone.ringtones.data;

public class AppConstants {

	/**
	 * Lowercased with spaces turned to underscores, giving "new_year_2015_ringtones", so songsPath
	 * becomes "/spt_new_year_2015_ringtones_songs/".
	 */
	public static final String folderName = "New Year 2015 Ringtones".toLowerCase().replace(" ",
			"_");
	public static final String wpPath = "/spt_" + folderName + "_wp/";
	public static final String wpDpPath = "/spt_" + folderName + "_wp_dp/";
	public static final String ringsPath = "/spt_" + folderName + "_rings/";
	public static final String songsPath = "/spt_" + folderName + "_songs/";

	public static String marketUrl = "market://details?id=com.sampledev.newyear2015ringtones";
	public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.sampledev.newyear2015ringtones&hl=en";
	public static String publisherSearchUrl = "market://search?q=pub:Sample Tones Studio";

}
