/*
 * Bundled wallpaper list.
 */
package com.bralalio.trumbone.ringtones.data;

public class WallpaperData {
	
/**
 * Each entry is an id and a name separated by "####".
 */
public static String[] wallpapers = {"1####wp1","2####wp2","3####wp3","4####wp4","5####wp5","6####wp6","7####wp7"
		,"8####wp8","9####wp9","10####wp10","11####wp11","12####wp12","13####wp13","14####wp14","15####wp15","16####wp16"
		,"17####wp17","18####wp18","19####wp19","20####wp20"};

}
