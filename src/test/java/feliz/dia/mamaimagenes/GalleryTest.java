/*
 * Robolectric tests that drive the gallery through its UI. Most of them build the home gallery and
 * wait for the background-decoded thumbnails. They then tap or long-press cells and check the
 * started intents, dialogs, toasts, exported files and the asset provider. The long-press menu has
 * two items, and choose picks one by its list position and then runs the main looper so the work
 * it posts completes. thumbnailsLoaded and awaitImages are shared with StartApp.
 */
package feliz.dia.mamaimagenes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, so decoded photos can be drawn and their pixels
 * read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The same asset folder that Gallery200651_Content prefixes to each photo file name.
     */
    private static final String PHOTOS = "Gallery200651/gallery_965999_472066_200651/";
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery200651 gallery;
    private RecyclerView grid;

    /**
     * Returns true only when the grid has at least one child and every child's thumbnail has a
     * drawable. An empty grid counts as not loaded.
     */
    static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    /** Runs the main looper until the images decoded in the background have reached their views. */
    static void awaitImages(Activity activity, BooleanSupplier loaded) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart. If the images are still missing after that, it
        // returns without failing and leaves the assertions to report it.
        for (int i = 0; i < 200 && !loaded.getAsBoolean(); i++) {
            // The sleep gives the single background decoder thread time to finish. The idle then
            // runs the main-thread runnable it posted, which stores the drawable and sets it on
            // the view.
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
    }

    private void startGallery() throws InterruptedException {
        // visible() attaches the window, so the grid lays out its children and runnables posted to
        // the decor view run.
        gallery = Robolectric.buildActivity(Gallery200651.class).setup().visible().get();
        grid = gallery.findViewById(R.id.recycler);
        awaitImages(gallery, () -> thumbnailsLoaded(grid));
    }

    /** Long-presses a cell and returns the photo menu that shows. */
    private AlertDialog longPress(int cell) throws InterruptedException {
        startGallery();
        // performLongClick returns true only when a long-click listener consumed the press.
        assertTrue(grid.getChildAt(cell).performLongClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(int cell, int menuItem) throws InterruptedException {
        // The menu item is a list position: 0 is "Fondo de pantalla" and 1 is "Compartir", as
        // longPressShowsThePhotoMenu checks.
        shadowOf(longPress(cell).getListView()).performItemClick(menuItem);
        shadowOf(gallery.getMainLooper()).idle();
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Asserts that the started intent is a chooser and returns the intent wrapped inside it.
     */
    private Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void galleryShowsOneLoadedThumbnailPerPhoto() throws Exception {
        startGallery();
        assertEquals("Feliz día mamá", gallery.getSupportActionBar().getTitle());
        // No Up arrow appears on the gallery, because findParent skips the activity's own class
        // and finds no other.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(3, grid.getChildCount());
        assertTrue(thumbnailsLoaded(grid));
    }

    @Test
    public void tapOpensThePhotoAndUpLeadsBack() throws Exception {
        startGallery();
        // Tapping the second cell should open the photo at index 1.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery200651_Content.class.getName(), open.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from a real position 0.
        assertEquals(1, open.getIntExtra("index_position", -1));

        Gallery200651_Content content = Robolectric.buildActivity(Gallery200651_Content.class, open).setup().visible().get();
        ImageView photo = content.findViewById(R.id.photo);
        awaitImages(content, () -> photo.getDrawable() != null);
        // Checks one pixel of the decoded photo against an expected colour, allowing a small
        // difference.
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(300, 400), 0x60606);
        assertEquals("Feliz día mamá", content.getSupportActionBar().getTitle());
        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Home goes through onOptionsItemSelected, which starts the parent with
        // FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(Gallery200651.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressShowsThePhotoMenu() throws Exception {
        AlertDialog menu = longPress(0);
        assertEquals("Foto", shadowOf(menu).getTitle());
        ListView items = menu.getListView();
        assertEquals(2, items.getCount());
        assertEquals("Fondo de pantalla", items.getAdapter().getItem(0).toString());
        assertEquals("Compartir", items.getAdapter().getItem(1).toString());
    }

    @Test
    public void wallpaperExportsThePhotoAndOffersSetAs() throws Exception {
        // Granting the permission first means the export runs without a permission request.
        shadowOf(app).grantPermissions(WRITE);
        choose(1, 0);
        Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        assertEquals("image/*", attach.getType());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "feliz día mamá imágenes");
        // The exported file must match the asset byte for byte, so the photo is copied without
        // being re-encoded.
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        // A second export keeps the first file.
        choose(0, 0);
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperAsksForStorageAndAppliesOnlyWhenGranted() throws Exception {
        choose(0, 0);
        // The storage request is expected to use request code 2, the same code the results below
        // pass back.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Clearing the list makes the null check below see only activities started after the
        // denial.
        shadowOf(gallery).clearNextStartedActivities();

        gallery.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // The grant is made in the app's state as well as in the callback's result.
        shadowOf(app).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(gallery).getNextStartedActivity()).getAction());
    }

    @Test
    public void rationaleDialogOkAsksForStorage() throws Exception {
        // With a rationale due, an explanation dialog comes first and no permission is requested
        // until it is confirmed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        choose(0, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsTheWallpaperManagerSetsItAndOneToastShows() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, ACTION_ATTACH_DATA has no handler to resolve to, so the
        // gallery has to set the wallpaper itself through WallpaperManager.
        shadowOf(app).checkActivities(true);
        choose(2, 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts still produce just one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(gallery.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Fondo de pantalla establecido", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsALinkThatTheProviderServes() throws Exception {
        // The share item is chosen for the first photo.
        choose(0, 1);
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri link = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The link is the provider's authority followed by the asset path, and that path is what
        // FileAssetProvider opens.
        assertEquals("content://feliz.dia.mamaimagenes.provider.FileAssetProvider/" + PHOTOS + "photo_1.jpg", link.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(link));
        try (InputStream in = app.getContentResolver().openInputStream(link)) {
            assertArrayEquals(asset("photo_1.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void providerRefusesAMissingAsset() throws Exception {
        try {
            // A missing asset makes openFd fail, and the provider reports that as
            // FileNotFoundException.
            app.getContentResolver().openInputStream(Uri.parse("content://feliz.dia.mamaimagenes.provider.FileAssetProvider/" + PHOTOS + "none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
