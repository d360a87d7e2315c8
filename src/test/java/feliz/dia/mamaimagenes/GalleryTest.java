package feliz.dia.mamaimagenes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    private static RecyclerView awaitThumbnails(android.app.Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        for (int i = 0; i < 200 && !thumbnailsLoaded(grid); i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        return grid;
    }

    private Gallery200651 gallery;

    private Gallery200651 startGallery() {
        gallery = Robolectric.buildActivity(Gallery200651.class).setup().visible().get();
        return gallery;
    }

    @Test
    public void galleryShowsOneLoadedThumbnailPerPhoto() throws Exception {
        RecyclerView grid = awaitThumbnails(startGallery());
        assertEquals("Feliz día mamá", gallery.getSupportActionBar().getTitle());
        assertEquals(3, grid.getChildCount());
        assertTrue(thumbnailsLoaded(grid));
    }
}
