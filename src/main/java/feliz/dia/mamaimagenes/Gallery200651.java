/*
 * Shows the photos bundled as assets in a thumbnail grid, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or to share it. The wallpaper
 * path runs from the context menu through a write-storage permission check, which may show a
 * rationale dialog and request the permission, and then to applyWallpaper. applyWallpaper either
 * streams the asset into WallpaperManager or exports it to the public Pictures folder, finds or
 * inserts its MediaStore row and hands that content URI to a "set as" chooser. pendingItemId
 * carries the chosen photo across the asynchronous permission request, and wallpaperPending lets
 * the registered wallpaper-changed receiver show one success toast per direct write. Thumbnail
 * size and column count are worked out in onCreate from the display and passed to PhotoAdapter,
 * which loads images through a shared image cache keyed by asset path.
 */
package feliz.dia.mamaimagenes;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements the item click callback so that each view holder reports a tap to this activity with
 * its adapter position.
 */
public class Gallery200651 extends AndromoActivity implements OnItemClickListener {
    /**
     * Evaluated once when the class loads. When false, no wallpaper menu item is added and
     * applyWallpaper returns at once. It is static so the nested view holder can read it.
     */
    private static boolean wallpaperEnabled = !PlatformSupport.isRestricted();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means not yet computed; onCreate fills it from the helper only while it still holds -1.
     */
    int displayMode = -1;
    /**
     * Set to 2 before a storage permission request; onRequestPermissionsResult recognises the
     * wallpaper case by that value.
     */
    int permissionRequestCode;
    /**
     * The photo chosen from the context menu, kept so it can still be applied after the permission
     * result arrives asynchronously.
     */
    private int pendingItemId;
    private int pendingPosition = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the
     * wallpaper-changed broadcast arrives, so the success toast appears only for this activity's
     * own writes.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Both values stay 0 until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a single-column list.
     */
    private int layoutMode = 1;



    private Uri exportToPictures(int itemId, boolean forWallpaper) {
        // Does it exist in assets?
        String assetFileName = getPhotoAssetPath(itemId);
        if (assetFileName != "") {
            Uri assetUri = Uri.parse(assetFileName);
            if (assetUri != null) {

                // Extract file extension.
                String fileNameWithExt = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so an asset named rose.png gives ".png".
                String extension = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("."));
                if (forWallpaper) {
                    // Use a recognizable file name for wallpaper photos.
                    if (fileNameWithExt != null && !"".equals(fileNameWithExt)) {
                        extension = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("."));
                        fileNameWithExt = "wallpaper";
                    } else {
                        fileNameWithExt = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // Fall back to a default file name.
                    if (fileNameWithExt == null || "".equals(fileNameWithExt)) {
                        fileNameWithExt = "image";
                        extension = ".jpg";
                    }
                }

                // Does the Pictures directory exist yet?
                File picturesDirectory;
                // From API 8 on, the platform supplies the public Pictures directory. Older
                // releases build the same path by hand under the external storage root, so both
                // end in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "feliz día mamá imágenes");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "feliz día mamá imágenes");
                }
                if (!picturesDirectory.exists()) {
                    // Creates the subfolder and any missing parents on the first export.
                    picturesDirectory.mkdirs();
                }

                // Find a unique fileUrl in the Pictures dir.
                String fileUrl = picturesDirectory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, fileNameWithExt, extension);
                }

                Uri fileUri = null;
                File file = null;

                // Parse the file URL we have just obtained.
                if (fileUrl != null) {
                    fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                // The URI is returned even when the copy throws; a partly written file is deleted,
                // so callers check that the file exists before using it.
                if (file != null) {
                    try {
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetFileName);
                        copyAssetToFile(assetDescriptor, file);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // the MediaStore lookup in applyWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String prefix, String nameWithoutExtension, String extension) {
        String fileName = nameWithoutExtension + extension;
        File file = new File(prefix, fileName);
        int fileNameSuffix = 0;
        while (file.exists()) {
            fileNameSuffix++;
            fileName = nameWithoutExtension + fileNameSuffix + extension;
            file = new File(prefix, fileName);
        }
        return "file://" + prefix + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. A read or write error is logged and rethrown
     * so that exportToPictures can delete the partial file. Both streams are closed in finally,
     * and an error while closing is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at the end of the asset; writing only the count just read keeps the
            // last, shorter chunk from carrying stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {

            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex2) {
                ioex2.printStackTrace();
                throw ioex2;
            }
        }
    }



    /**
     * itemId indexes the photo file array directly, so it must be a valid position. Adapter
     * positions come from the thumbnail array, so the two arrays must list the same photos in the
     * same order. An empty entry yields "", which every caller treats as "no photo".
     */
    private String getPhotoAssetPath(int itemId) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery200651_photo_files);
        if (photoFiles[itemId] != "") {
            return "Gallery200651" + "/" + "gallery_965999_472066_200651" + "/" + photoFiles[itemId];
        } else {
            return "";
        }
    }

    /**
     * Sets the wallpaper in one of two ways. On releases before API 9, unless the fallback prefers
     * a chooser, it writes the asset straight into WallpaperManager. Otherwise it exports the
     * photo, gets a MediaStore content URI for it, and lets the user pick an app through an
     * ACTION_ATTACH_DATA chooser.
     */
    private void applyWallpaper(int itemId) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
            String assetFileName = getPhotoAssetPath(itemId);
            if (assetFileName != "") {
                try {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast,
                    // if it follows, finds it set and shows the success toast.
                    wallpaperPending = true;
                    // Set the wallpaper through the wallpaper manager.
                    InputStream stream = getResources().getAssets().open(assetFileName);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(stream);
                    stream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    // On a read or set failure the flag is dropped again, so a later wallpaper
                    // change made elsewhere does not produce a false success toast.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        if (wallpaperEnabled) {
            String assetFileName = getPhotoAssetPath(itemId);
            if (assetFileName != "") {

                // wallpaperEnabled is true on this path, so the export always uses the "wallpaper"
                // file name.
                Uri wallpaperFileUri = exportToPictures(itemId, wallpaperEnabled);

                File wallpaperFile = new File(wallpaperFileUri.getPath());

                // Make sure that the exported wallpaper image has been added to the user's media gallery.
                Uri contentUri = null;
                String path = wallpaperFile.getAbsolutePath();
                // Looks up an existing MediaStore row whose DATA column equals the exported path.
                // If the scanner has already indexed the file, its _ID is reused instead of adding
                // a second row.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    // A row is inserted only when the copy actually produced a file. If the copy
                    // failed, contentUri stays null and the failure toast below is shown.
                    if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        // No wallpaper apps can handle the ACTION_ATTACH_DATA intent.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.show(this);
                            return;
                        }
                        try {
                            wallpaperPending = true;
                            // Set the wallpaper through the wallpaper manager.
                            InputStream stream = getResources().getAssets().open(assetFileName);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(stream);
                            stream.close();
                            getActivityTitleForAnalytics();
                        } catch (IOException e1) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException npe) {
                            // Ignored; the wallpaper is left unchanged.
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int itemId) {

        String targetClassName = "feliz.dia.mamaimagenes.Gallery200651_Content";
        try {
            Class<?> clazz = Class.forName(targetClassName);
            Intent i = new Intent(this, clazz);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", itemId);
            ActivityStarter.start(this, i);
        } catch (ClassNotFoundException e) {
            // do nothing
        }
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200651_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }



    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3 is
     * share. The item id carries the adapter position of the long-pressed photo. Group 2 is
     * consumed without action, and id -1 or any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() != -1) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper

                    if (wallpaperEnabled) {



                        // Must match the case in onRequestPermissionsResult, which resumes the
                        // wallpaper step once the permission is granted.
                        permissionRequestCode = 2;
                        pendingItemId = item.getItemId();
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // If the user has already refused once, the rationale dialog comes
                            // first. OK requests the permission again, while Cancel leaves the
                            // wallpaper unapplied.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show explanation to user.
                                // Wait for user interaction before re-trying.
                                String permissionRequestStr = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case Dialog.BUTTON_POSITIVE:
                                                requestPermission();
                                                break;

                                            case Dialog.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }

                                    private void requestPermission() {
                                        ActivityCompat.requestPermissions(Gallery200651.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).
                                        setMessage(permissionRequestStr).
                                        setPositiveButton(android.R.string.ok, listener).
                                        setNegativeButton(android.R.string.cancel, listener).
                                        create().
                                        show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied at once
                            // without a round trip.
                            applyWallpaper(pendingItemId);
                        }



                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The shared stream is a content URI made of the app's asset provider
                            // authority plus the asset path, so the receiving app reads the photo
                            // straight from the assets without an export. The MIME type is always
                            // image/jpeg.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(item.getItemId());
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://feliz.dia.mamaimagenes.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Registers the wallpaper receiver, which onDestroy unregisters, then sizes the grid from the
     * display and attaches the adapter. It loads the banner last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if (displayMode == -1) {
            displayMode = DisplayModeHelper.getDisplayMode(this);
        }

        setToolbarTitle(R.string.Gallery200651_activity_title);

        recyclerView = findViewById(R.id.recycler);

        // Layouts without a recycler view skip all grid setup; the banner is still loaded.
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side and rounds the column count up so the
            // columns fill the width, then recomputes the size to split the width evenly. At
            // 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, and the size stays 360. At
            // 1920x1080: the base size is 360 and 1920/360 = 5, but 5 < 5.33, so there are 6
            // columns and the size becomes 1920/6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth()/ (double) thumbnailSize) {
                spanCount++;
            }
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The final square size goes to the adapter, and each view holder applies it to its
            // thumbnail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load from onCreate when the base activity signals a delayed ad load.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. A denial, or an empty result array when the request is
     * cancelled, leaves the wallpaper unapplied and pendingItemId unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: // Write storage permission for wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // This layout supplies the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only while a direct write is pending, then clears the flag so each
     * attempt toasts at most once. The chooser path never sets the flag, so wallpapers set through
     * another app produce no toast here.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * Binds one square thumbnail per entry of the thumbnail file array, loading each image through
     * the shared cache, and hands taps and long presses to the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu listener is registered only when at least one menu item would
                // be added.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbnailSize × thumbnailSize square, so it fills
                    // one grid column computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The current adapter position is sent as the item id. It can be
                    // RecyclerView.NO_POSITION (-1) while the layout is being updated.
                    int itemId = getAdapterPosition();
                    clickListener.onItemClick(itemId);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The adapter position becomes each menu item's id, and the group ids 1 and 3
                    // are what onContextItemSelected switches on.
                    int itemId = getAdapterPosition();
                    menu.setHeaderTitle(R.string.photo_context_menu_title);

                    // Add a "Wallpaper" item to the menu.
                    if (wallpaperEnabled) {
                        menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                    }

                    // Add a "Share" item to the menu.
                    if (shareEnabled) {
                        menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                    }
            }


        }

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int thumbnailFilesArrayId = R.array.Gallery200651_photo_index_files;
        Resources resources;
        String[] thumbnailFileNames;
        private int thumbnailSize;
        private OnItemClickListener itemClickListener;

        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);

            // Takes the cache's shared instance, so thumbnails cached here are reused across
            // adapters.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The count of names in this array sets getItemCount, so positions range from 0 to
            // length - 1.
            thumbnailFileNames = resources.getStringArray(thumbnailFilesArrayId);

            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return thumbnailFileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Builds the same folder prefix as getPhotoAssetPath, but takes the file name from
                // the thumbnail array instead of the photo array.
                String assetPath = "Gallery200651" + "/" + "gallery_965999_472066_200651" + "/" + thumbnailFileNames[position];
                final ThumbnailCallback callback = new ThumbnailCallback(photoHolder.thumbnail,
                        assetPath);
                // The tag records which asset this view is waiting for. It is cleared when the
                // cache returns a drawable straight away, so no load is left pending for the view.
                photoHolder.thumbnail.setTag(assetPath);
                // Returns the drawable when it is already cached; otherwise it returns null and
                // the callback receives the image later.
                final BitmapDrawable cachedDrawable = imageCache.getDrawable(assetPath, callback);
                if (cachedDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the entry gets proper layout params. attachToRoot is false
            // because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.PhotoViewHolder(view, thumbnailSize, itemClickListener);
        }
    }

}
