package feliz.dia.mamaimagenes;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this app: it shows no ad and hides the
 * banner area.
 */
public final class AdBannerLoader {

    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
