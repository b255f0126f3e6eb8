/*
 * Firefly swarm that lights up the background image around each fly and steers the flies toward
 * touches. The constructor places every fly at the canvas center and renders a shared glow texture
 * that all flies draw. Each frame, drawFlies builds a light mask from the current fly positions,
 * draws it, applies any pending touch target and then lets each fly draw and move. touchX and
 * touchY are written from outside and read here: a touch position pulls the flies, and touchY ==
 * -2 requests a single scatter.
 */
package kms.fireflie.swarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FireFlySwarm {
    List<Firefly> flies = new ArrayList<>();
    double speed;
    public static Bitmap glowTexture;
    public Bitmap background;

    public int touchX = -1;
    public int touchY = -1;

    public FireFlySwarm(List backgrounds, int quantity, double speed, int width, int height) {
        this.speed = speed;

        for (int i = 0; i < quantity; i++) {
            flies.add(new Firefly(width / 2, height / 2));
        }

        // The glow texture is static, so building a new swarm replaces it for every fly; it is a
        // tenth of the canvas in each dimension.
        glowTexture = Bitmap.createBitmap((int) (width / 10f), (int) (height / 10f), Bitmap.Config.ARGB_8888);
        int radius = glowTexture.getWidth() / 2;
        Canvas glowCanvas = new Canvas(glowTexture);
        Paint glowPaint = new Paint();
        glowPaint.setColor(Color.argb(18, 255, 255, 255));
        // Concentric circles drawn from the rim inward stack up, and alpha grows toward the
        // center: with a radius of 54, the circle at i = 54 has alpha 0 and the one at i = 2 has
        // 255 * 52 / 54 / 2 = 122.
        for (int i = radius; i > 1; i--) {
            glowPaint.setColor(Color.argb((255) * (radius - i) / radius / 2, 219, 255, 168));
            glowCanvas.drawCircle(radius, radius, i, glowPaint);
        }
        Firefly.bounds = new Rect(0, 0, glowTexture.getWidth(), glowTexture.getHeight());
    }

    /**
     * Returns a new bitmap the size of the background that shows the background only around each
     * fly, fading out with distance.
     */
    public Bitmap buildLightMask() {
        Bitmap light = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(light);
        canvas.drawARGB(0, 0, 0, 0);

        Paint p = new Paint();
        p.setColor(Color.BLACK);

        for (int i = 0; i < flies.size(); i++) {
            RectF rect = flies.get(i).getRect();
            int x = (int) rect.left;
            int y = (int) rect.top;
            int w = (int) Math.abs(rect.width()) * 2;
            // Each fly gets a black-to-transparent radial gradient at its rect's top-left corner,
            // with a radius equal to the rect width.
            RadialGradient rG = new RadialGradient(x, y, w / 2, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            p.setShader(rG);
            canvas.drawCircle(x, y, w / 2, p);
        }

        // SRC_IN keeps the background only where the gradients left alpha, scaled by that alpha,
        // so unlit areas stay transparent.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(background, 0, 0, p);

        return light;
    }

    public void drawFlies(Canvas canvas, int offsetX) {
        Bitmap light = buildLightMask();
        canvas.drawBitmap(light, offsetX, 0, null);

        for (int i = 0; i < flies.size(); i++) {
            if (touchX != -1) {//finger is down or sliding
                // While a finger is down, each frame retargets every fly to it at a random speed
                // between 15 and 20.
                flies.get(i).targetSpeed = 15 + random.nextDouble() * (20 - 15);
                flies.get(i).setTarget(touchX, touchY);
            } else if (touchY == -2) {//finger lifted, scatter to random targets
                flies.get(i).targetSpeed = flies.get(i).baseSpeed;
                // On lift, the flies go back to their own base speeds and head to random points on
                // the canvas.
                flies.get(i).setTarget(random.nextInt(canvas.getWidth()), random.nextInt(canvas.getHeight()));
            }
            flies.get(i).draw(canvas);
        }
        // Resetting touchY makes the scatter happen on this frame only.
        if (touchY == -2) {
            touchY = -1;
        }
    }

    public static Random random = new Random();
}
