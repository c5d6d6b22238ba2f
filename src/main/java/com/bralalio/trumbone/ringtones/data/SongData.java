/*
 * Holds the bundled ringtone list that SongCatalog parses into Song objects when it loads.
 */
package com.bralalio.trumbone.ringtones.data;

public class SongData {
	
/**
 * Each entry is an id, a title and a file name joined by "####". The file name gets ".mp3"
 * appended under the songs folder, and the id is what favourites store and what ThumbnailPicker
 * reduces modulo five. Ids are unique, and songs are listed in array order: 23, 24, 25, then 1 to
 * 22.
 */
public static String[] songs = {"23####New Year Ringtones####new_year_ring","24####New Year Sms####new_year_sms","25####Piano Happy New Year####piano_happy_year"
		,"1####Countdown China 2015####countdown_china","2####Dance New Year####dance_newyear","3####Amazing Fireworks####fireworks","4####Fireworks Whistles####fireworks_whistles"
		,"5####2015 Funny New Year####funny_new_year","6####Happy 2015####happy_2014","7####Happy Countdown 2015####happy_countdown_song","8####Happy New Year 2015####happy_new_2014"
		,"9####Happy New Year India 2015####happy_new_year_india2","10####Happy New Year Countdown 2015####happy_year_countdown","11####Best Happy New Year 2015####happy_year_countdown2"
		,"12####Happy New Year 2015####happy_year_disco","13####Happy New Year Girl####happy_year_girl","14####New Year India####happy_year_india","15####Happy New Year 2####happyyear5"
		,"16####Hot New Year####hot_new_year","17####Magical New Year####magical_bells","18####Beautiful New Year####most_beautiful","19####New Year Tone####new_ring"
		,"20####Ringtones New Year####new_year_2","21####New Year Celebration####new_year_celebration","22####Chinese New Year####new_year_chines_"};

}
