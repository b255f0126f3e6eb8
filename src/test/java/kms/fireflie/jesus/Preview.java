/*
 * Writes PNG pictures of the two screens and of a running wallpaper for viewing by eye; it asserts
 * nothing. Each activity is drawn from its decor view after the main looper is idled. The
 * wallpaper is read from the bitmap behind a BitmapSurface once its frames have run.
 */
package kms.fireflie.jesus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: opens the launcher and the settings screen, runs the wallpaper for about a second and
 * writes what each shows to target/preview. Run it with mvn -q test -Dtest=Preview.
 */
@RunWith(RobolectricTestRunner.class)
public class Preview {
    @Test
    public void writePictures() throws Exception {
        shot(Robolectric.buildActivity(FireFlieLWPMain.class).setup().get(), "launcher.png");
        shot(Robolectric.buildActivity(Prefs.class).setup().get(), "settings.png");
        BitmapSurface surface = new BitmapSurface(360, 640);
        // Advances the main looper's clock by a second so the engine's scheduled frames draw into
        // the bitmap.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        save(surface.bitmap, "wallpaper.png");
    }

    private static void shot(Activity activity, String name) throws Exception {
        // Runs pending posted work first, so the decor is laid out and has a size to copy.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/preview", name);
        // Creates the folder on the first run; on later runs mkdirs returns false, and the result
        // is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
