package feliz.dia.mamaimagenes;

import android.os.Build;

public final class PlatformSupport {

    /** Amazon's Fire OS keeps the wallpaper out of apps' reach. */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
