package android.app.wallpaper;

/**
 * Empty, for the test host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
 * type, which android-all 15 lacks, and without it WallpaperManager cannot initialise.
 */
public class WallpaperDescription {
}
