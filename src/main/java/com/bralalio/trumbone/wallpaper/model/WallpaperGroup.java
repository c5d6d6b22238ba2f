/*
 * Mutable holder for a wallpaper group: an id, a name, a tag that has only a setter, and an item
 * list created empty in the constructor.
 */
package com.bralalio.trumbone.wallpaper.model;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGroup {

    private String id;

    private String name;

    private String tag;

    private List<WallpaperItem> items;

    public WallpaperGroup() {
        items = new ArrayList<WallpaperItem>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the backing list itself, so callers add items through it.
     */
    public List<WallpaperItem> getItems() {
        return items;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
