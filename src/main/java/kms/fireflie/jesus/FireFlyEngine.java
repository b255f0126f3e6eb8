/*
 * Runs one live wallpaper instance: it draws a faint background image with a firefly swarm on top
 * and redraws on a handler loop while the wallpaper is visible. The swarm and its background
 * bitmap live on the service and are built lazily by the first frame that finds them missing. A
 * preference change only discards them, so the next frame rebuilds them with the new fly count and
 * image. Launcher scrolling sets the pan offset, and touches steer the swarm.
 */
package kms.fireflie.jesus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import kms.fireflie.swarm.FireFlySwarm;

class FireFlyEngine extends WallpaperService.Engine
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MyWallpaperService service;
    /**
     * Gates rescheduling: frames repost themselves only while this is true, so drawing stops once
     * the wallpaper is hidden or its surface is destroyed.
     */
    private boolean visible = false;
    private final Handler handler = new Handler();
    private final Runnable drawLoop = new DrawLoopRunnable(this);
    Paint paint = new Paint();

    private SharedPreferences prefs;
    int bitmapWidth = 0;
    int bitmapHeight = 0;
    float offset = 0;

    FireFlyEngine(MyWallpaperService service) {
        // Engine is an inner class of WallpaperService, so its constructor must be invoked on the
        // given service instance.
        service.super();
        this.service = service;
        // Background drawing uses this alpha of 50; drawFrame switches to 255 for the black fill
        // and then back to 50.
        paint.setAlpha(50);
        // The settings screen writes to the same preferences file name, so its changes reach this
        // listener.
        prefs = service.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // A null key makes the listener read both settings now, so the count and background are
        // set before the first frame.
        onSharedPreferenceChanged(prefs, null);
    }

    /**
     * Draws one frame and, if the wallpaper is visible, schedules the next one after
     * service.refreshDelay milliseconds.
     */
    final void drawFrame() {
        final SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                if (service.swarm == null) {
                    // The swarm is built here from the current canvas size, so it always matches
                    // the surface it first draws on.
                    loadBitmap(canvas.getWidth(), canvas.getHeight());
                }
                paint.setColor(Color.BLACK);
                paint.setAlpha(255);
                // An opaque black fill wipes the previous frame; the background is then drawn at
                // alpha 50 on top of it.
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setAlpha(50);
                // Pans a wider image by the launcher offset: with an image 1600 wide, a canvas
                // 1080 wide and an offset of 0.5, the image is drawn at -260, which shows its
                // middle.
                int offsetXBitmap = (int) (offset * (service.swarm.background.getWidth() - canvas.getWidth()));
                offsetXBitmap *= -1;
                // An image no wider than the canvas is centered instead, for example (1080 - 900)
                // / 2 = 90.
                if (service.swarm.background.getWidth() <= canvas.getWidth())
                    offsetXBitmap = (canvas.getWidth() - service.swarm.background.getWidth()) / 2;
                canvas.drawBitmap(service.swarm.background, offsetXBitmap, 0, paint);
                service.swarm.drawFlies(canvas, offsetXBitmap);
            }
        } finally {
            // Unlocking in finally releases the surface even if drawing throws.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
        // drawFrame is also called from onSurfaceChanged and onVisibilityChanged, so the pending
        // frame is removed first to keep at most one queued.
        handler.removeCallbacks(drawLoop);
        if (visible) {
            handler.postDelayed(drawLoop, service.refreshDelay);
        }
    }

    /**
     * Creates the swarm with service.flyCount flies and speed 10, then decodes the chosen
     * background; an index outside 0 to 4 falls back to the first image.
     */
    private void loadBitmap(int canvasWidth, int canvasHeight) {
        service.swarm = new FireFlySwarm(new ArrayList(), service.flyCount, 10, canvasWidth, canvasHeight);

        Bitmap bitmapTemp = null;
        switch (service.backgroundIndex) {
            case 0:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus1);
                break;
            case 1:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus2);
                break;
            case 2:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus3);
                break;
            case 3:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus4);
                break;
            case 4:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus5);
                break;
            default:
                bitmapTemp = BitmapFactory.decodeResource(this.service.getResources(), R.drawable.jesus1);
                break;
        }

        bitmapWidth = canvasWidth;
        // The image is scaled to 90% of the canvas height and keeps its aspect ratio: for a 1080 x
        // 1920 canvas and a 1000 x 1500 source, the height is 1728 and the width is 1000 * 1728 /
        // 1500 = 1152.
        bitmapHeight = (int) (canvasHeight * 0.9F);//.9 is for fit into canvas
        int sourceBitmapWidth = bitmapTemp.getWidth();
        int sourceBitmapHeight = bitmapTemp.getHeight();
        //do proportional resize
        bitmapWidth = (int) (((float) (sourceBitmapWidth * bitmapHeight)) / sourceBitmapHeight);
        service.swarm.background = Bitmap.createScaledBitmap(bitmapTemp, bitmapWidth, bitmapHeight, true);
        // The full-size decoded source is recycled once the scaled copy exists.
        bitmapTemp.recycle();
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        setTouchEventsEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        visible = false;
        handler.removeCallbacks(drawLoop);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
        try {
            // xOffset is the launcher's horizontal scroll position and is used by drawFrame to pan
            // the background.
            offset = xOffset;
        } catch (Exception e) {
            offset = 0;
        }
        super.onOffsetsChanged(xOffset, yOffset,
                xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both settings are stored as strings and must parse as integers; otherwise
        // Integer.valueOf throws.
        service.flyCount = Integer.valueOf(sharedPreferences.getString("quantity", "20"));
        service.backgroundIndex = Integer.valueOf(sharedPreferences.getString("background", "0"));
        // Any key change discards the swarm and its bitmap, so the next frame rebuilds them with
        // the new count and image.
        if (service.swarm != null) {
            service.swarm.background.recycle();//memory leak prevention
            service.swarm.background = null;//clear references
            service.swarm = null;//rebuilt on the next frame
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // Draws at once for the new size; the loop continues only if the wallpaper is already
        // visible.
        drawFrame();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Without a surface there is nothing to draw on, so the pending frame is cancelled.
        visible = false;
        handler.removeCallbacks(drawLoop);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // On lift, touchX -1 with touchY -2 makes FireFlySwarm scatter the flies once and then
        // reset touchY to -1. Touches before the next frame builds the swarm are dropped.
        if (service.swarm == null)
            return;
        // The action is compared without masking, so secondary-pointer events fall into the
        // default case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://touch finger down
            case MotionEvent.ACTION_MOVE://scrolling
                //update target to new coordinates
                service.swarm.touchX = (int) event.getX();
                service.swarm.touchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP://user take the finger away
                service.swarm.touchX = -1;
                service.swarm.touchY = -2;//give orders to disengage target and recalculate
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        // Becoming visible restarts the loop with an immediate frame, and hiding it cancels the
        // queued frame.
        if (visible) {
            drawFrame();
        } else {
            handler.removeCallbacks(drawLoop);
        }
    }
}
