/*
 * Holds the intent extra key that tells the wallpaper grid which set to show.
 */
package com.app.pocolauncherwallpapers;

public class Constants {

    public static String WALLPAPER_TYPE = "Wallpaper_type";

}
