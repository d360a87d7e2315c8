/*
 * Starts the app the way a launcher would. The package manager's launch intent names the start
 * activity, and Robolectric builds and shows it with that intent. The run waits until the grid's
 * thumbnails have loaded, draws the window into a bitmap and saves it as a PNG, then prints the
 * title and the photo count.
 */
package feliz.dia.mamaimagenes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on these machines, not a test: Robolectric hosts the launcher activity that the
 * manifest names, the window is written to target/screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the launch intent is loaded and narrowed with asSubclass, so
        // buildActivity accepts it. A name that is not an Activity throws ClassCastException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().visible().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        GalleryTest.awaitImages(activity, () -> GalleryTest.thumbnailsLoaded(grid));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which visible() provides. A zero width
        // or height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + ": title \"" + activity.getSupportActionBar().getTitle()
                + "\", " + grid.getAdapter().getItemCount() + " photos in the grid; window written to target/screen.png");
    }
}
