/*
 * Mutable record for one wallpaper, whose title is used elsewhere as both the drawable name and
 * the output file name.
 */
package com.bralalio.trumbone.wallpaper.model;

public class WallpaperItem {

    private String id;

    private String title;

    private String path;

    private boolean fallback;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }
}
