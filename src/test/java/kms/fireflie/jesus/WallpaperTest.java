/*
 * Runs the real engine through a BitmapSurface and judges what it draws by pixel colour alone. The
 * checks cover the dimmed background, lit spots near the flies, the green glow, touch handling,
 * and how the picture sits on narrow and wide surfaces. The run method advances the main looper
 * clock so the engine's frames fire. The centre method turns a picture into a mean position and a
 * pixel count.
 */
package kms.fireflie.jesus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /** Red of the first picture, (200, 60, 40), drawn at alpha 50 over black. */
    static final int DIM_RED = 39;

    static void run(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lit pixels show the picture at full strength, far redder than green; glow is green-white. */
    static boolean lit(int pixel) {
        // Picture red 200 minus green 60 gives 140 and passes. Dimmed to alpha 50, the same pixel
        // is about 39 minus 12, or 27, and fails, as does greenish-white glow.
        return Color.red(pixel) - Color.green(pixel) > 60;
    }

    /** Mean x and y of the lit pixels, or with glow of the glowing ones, and how many there are. */
    static float[] centre(Bitmap bitmap, boolean glow) {
        float[] sum = new float[3];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (glow ? Color.green(pixel) > 100 : lit(pixel)) {
                    sum[0] += x;
                    sum[1] += y;
                    sum[2]++;
                }
            }
        }
        // With no matching pixel the count is 0 and both means are NaN, so a blank picture fails
        // every position check.
        return new float[]{sum[0] / sum[2], sum[1] / sum[2], sum[2]};
    }

    @Test
    public void drawsTheDimmedPictureLitNearTheFliesWhileVisibleOnly() throws Exception {
        BitmapSurface surface = new BitmapSurface(180, 400);
        run(1000);
        // More than 30 frames in one simulated second shows the engine keeps redrawing on its own.
        assertTrue(surface.frames > 30);
        int dim = 0;
        for (int x = 0; x < 180; x++) {
            for (int y = 0; y < 360; y++) {
                int red = Color.red(surface.bitmap.getPixel(x, y));
                dim += Math.abs(red - DIM_RED) <= 2 ? 1 : 0;
            }
        }
        // More than half of the top 360 rows, 32,400 of 64,800 pixels, must lie within 2 of the
        // dimmed red.
        assertTrue(dim > 180 * 360 / 2);
        assertTrue(centre(surface.bitmap, false)[2] > 100);
        assertTrue(centre(surface.bitmap, true)[2] > 10);

        // Hidden, the engine posts no frames, and after onDestroy it posts none even though it was
        // made visible again.
        surface.engine.onVisibilityChanged(false);
        int frames = surface.frames;
        run(1000);
        assertEquals(frames, surface.frames);
        surface.engine.onVisibilityChanged(true);
        surface.engine.onDestroy();
        frames = surface.frames;
        run(1000);
        assertEquals(frames, surface.frames);
    }

    @Test
    public void fliesChaseTheFingerAndScatterOnceWhenItLifts() throws Exception {
        BitmapSurface surface = new BitmapSurface(180, 400);
        surface.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 350, 0));
        run(1500);
        float[] glow = centre(surface.bitmap, true);
        // After 1.5 s with the finger down, the centre of the glow must lie within 60 px of the
        // touch.
        assertTrue(Math.hypot(glow[0] - 150, glow[1] - 350) < 60);

        surface.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 350, 0));
        // Lifting sets touchY to -2. The next frame uses this to scatter the flies once, then
        // resets both coordinates to -1.
        assertEquals(-2, surface.service.swarm.touchY);
        run(20);
        assertEquals(-1, surface.service.swarm.touchY);
        assertEquals(-1, surface.service.swarm.touchX);

        // A setting change drops the swarm; a touch before the next frame rebuilds it is ignored.
        surface.service.getSharedPreferences("myPrefs", 0).edit().putString("quantity", "30").commit();
        surface.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 350, 0));
        run(20);
        assertEquals(-1, surface.service.swarm.touchX);
    }

    @Test
    public void narrowPictureIsCentredAndAWideOneMovesWithTheOffset() throws Exception {
        Bitmap narrow = new BitmapSurface(400, 400).bitmap;
        // The surface is wider than the picture, so both edges stay black while x = 112 shows the
        // dimmed red, within 2.
        assertEquals(Color.BLACK, narrow.getPixel(5, 355));
        assertEquals(Color.BLACK, narrow.getPixel(394, 355));
        assertEquals(DIM_RED, Color.red(narrow.getPixel(112, 355)), 2);

        BitmapSurface wide = new BitmapSurface(100, 400);
        float before = centre(wide.bitmap, false)[0];
        // The arguments are xOffset 0.5, yOffset 0, xOffsetStep 0.25, yOffsetStep 0, xPixels -40
        // and yPixels 0, and drawFrame redraws at once without idling the looper.
        wide.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -40, 0);
        wide.engine.drawFrame();
        float after = centre(wide.bitmap, false)[0];
        // The lit centre must move by the xPixels value, -40, within 8 px.
        assertEquals(-40, after - before, 8);
    }
}
