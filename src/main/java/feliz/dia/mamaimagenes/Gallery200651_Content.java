/*
 * Shows one photo of the gallery at full size. The intent's "index_position" picks an entry of the
 * photo_files array, and that entry is joined to the gallery's asset folder to form the asset
 * path. The ImageView is tagged with that path before ImageCache is asked for the image. A cached
 * drawable is shown at once. Otherwise ThumbnailCallback sets the drawable once it is decoded, but
 * only if the tag still names the same path.
 */
package feliz.dia.mamaimagenes;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** One photo of the gallery, full size; "index_position" is its place in photo_files. */
public class Gallery200651_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery200651_activity_title);

        // A missing extra means position 0. A position outside the photo_files array throws when
        // the array is indexed.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = "Gallery200651" + "/" + "gallery_965999_472066_200651" + "/"
                + getResources().getStringArray(R.array.Gallery200651_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag has to be set before getDrawable, because the callback compares it with
        // assetPath.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(assetPath, new ThumbnailCallback(photo, assetPath));
        // Null means the decode is still running in the background.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200651_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }
}
