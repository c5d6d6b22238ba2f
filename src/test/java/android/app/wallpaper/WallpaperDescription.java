package android.app.wallpaper;

/**
 * Host fix: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, so
 * WallpaperManager fails to load on Android 15 without it. Nothing calls it here.
 */
public final class WallpaperDescription {
}
