package feliz.dia.mamaimagenes;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The system's own wallpaper picker, for platforms without WallpaperManager (before API level 5),
 * where the photo cannot be written to the wallpaper directly.
 */
public final class WallpaperFallback {

    public static boolean prefersChooser() {
        return isAvailable();
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static void show(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
