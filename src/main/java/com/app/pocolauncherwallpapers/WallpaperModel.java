package com.app.pocolauncherwallpapers;

/**
 * One grid entry: the full-size wallpaper drawable and its thumbnail drawable.
 */
public class WallpaperModel {

    private int wallpaper_id;
    private int wallpaper_thumb_id;

    public WallpaperModel(int wallpaper_id, int wallpaper_thumb_id) {
        this.wallpaper_id = wallpaper_id;
        this.wallpaper_thumb_id = wallpaper_thumb_id;
    }

    public int getWallpaper_id() {
        return wallpaper_id;
    }

    public int getWallpaper_thumb_id() {
        return wallpaper_thumb_id;
    }
}
