/*
 * Runs a real FireFlyEngine off-screen for the tests. The constructor builds the service and
 * engine, plants this holder inside the engine, and then replays the system's start-up calls in
 * order. From then on, every frame the engine draws lands in one shared bitmap.
 */
package kms.fireflie.jesus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * The system's part for the wallpaper: a surface whose canvas draws on a bitmap, handed to the
 * engine that MyWallpaperService creates. frames counts the posted frames.
 */
class BitmapSurface extends BaseSurfaceHolder {
    final Bitmap bitmap;
    final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
    FireFlyEngine engine;
    int frames = 0;

    BitmapSurface(int width, int height) throws Exception {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine = (FireFlyEngine) service.onCreateEngine();
        // The holder field is private to WallpaperService.Engine, so it is set by reflection,
        // before onCreate, so that every later call draws through this holder.
        Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, this);
        engine.onCreate(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock wraps the same bitmap, so a frame paints over the previous one rather than
        // onto a fresh page.
        return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Nothing is copied on post, because the bitmap already holds the frame; only the count
        // changes.
        frames++;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }
}
