/*
 * Builds an in-memory map of wallpaper groups from a string array when the class loads and serves
 * lookups over it. parseGroup turns the entries into items of one group stored under key "1".
 * getGroups and getAllItems flatten the map in insertion order. isGroupOptimised checks the
 * storage directory for a title.jpg per item.
 */
package com.bralalio.trumbone.wallpaper.process;

import android.content.Context;

import com.bralalio.trumbone.ringtones.data.WallpaperData;
import com.bralalio.trumbone.wallpaper.model.WallpaperGroup;
import com.bralalio.trumbone.wallpaper.model.WallpaperItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class WallpaperCatalog {

    private static Map<String, WallpaperGroup> groups = null;

    static {
        ensureLoaded();
    }

    public static void ensureLoaded() {
        // This also retries after a failed parse, because a parse that throws leaves the map
        // empty.
        if (groups == null || groups.size() < 1) {
            groups = new LinkedHashMap<String, WallpaperGroup>();
            parseGroup(WallpaperData.wallpapers);
        }
    }

    private static void parseGroup(String[] entries) {

        WallpaperGroup group = new WallpaperGroup();
        try {

            for (int i = 0; i < entries.length; i++) {
                // StringTokenizer treats "####" as a set of delimiter characters, so any run of
                // '#' splits and empty fields are skipped. For example, "a####b" yields only a and
                // b, so the third nextToken throws and the item is marked as fallback.
                StringTokenizer st = new StringTokenizer(entries[i], "####");
                group.setId("1");
                group.setName("Emma Watson");
                group.setTag("small1");

                WallpaperItem wi = new WallpaperItem();
                wi.setId(st.nextToken());
                wi.setTitle(st.nextToken());

                try {
                    wi.setPath(st.nextToken());
                } catch (Exception ioErr) {
                    wi.setFallback(true);
                }

                group.getItems().add(wi);
            }
            // An entry missing an id or title throws before this point, so the whole group is then
            // never stored.
            groups.put(group.getId(), group);
        } catch (Exception e) {
        }

    }


    public static WallpaperGroup findGroup(String key) {
        return groups.get(key);
    }


    public static List<WallpaperGroup> getGroups() {

        final List<WallpaperGroup> listOfGroup = new ArrayList<WallpaperGroup>();
        for (Map.Entry<String, WallpaperGroup> e : groups.entrySet()) {
            listOfGroup.add(e.getValue());
        }
        return listOfGroup;
    }


    public static List<WallpaperItem> getAllItems() {
        List<WallpaperItem> allItems;
        List<WallpaperGroup> allGroups = getGroups();
        allItems = new ArrayList<WallpaperItem>();
        for (WallpaperGroup wg : allGroups) {
            allItems.addAll(wg.getItems());
        }
        return allItems;
    }


    public static boolean isGroupOptimised(String groupId, Context applicationContext) {

        WallpaperGroup group = findGroup(groupId);
        for (WallpaperItem item : group.getItems()) {

            // Looks for the same name the optimize task writes: the title plus .jpg in the storage
            // directory.
            File f = new File(StorageHelper.getStoragePath(applicationContext) + "/" + item.getTitle() + ".jpg");
            if (f.exists()) continue;
            else return false;
        }
        return true;
    }


}
