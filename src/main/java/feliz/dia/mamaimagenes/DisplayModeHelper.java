package feliz.dia.mamaimagenes;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayModeHelper {

    /** The screen's size class, one of Configuration's SCREENLAYOUT_SIZE_ values. */
    public static int getDisplayMode(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
