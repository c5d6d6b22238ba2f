package com.bralalio.trumbone.ringtones.data;

public class WebSongData {
	
/**
 * Each entry is id, title, file name and thumbnail joined by "####", parsed by WebSongCatalog.
 * These songs have no raw resource: their files are kept in the rings folder as file name plus
 * ".mp3". Ids must not clash with SongData's.
 */
public static String[] songs = {"101####New Year Bells Web####new_year_bells_web####small1"
		,"102####New Year Party Web####new_year_party_web####small2"};

}
