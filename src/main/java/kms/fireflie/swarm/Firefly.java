/*
 * One firefly: a glow sprite that pulses in alpha and steers toward a target point with limited
 * turning. draw both renders the fly and advances its state by one frame, so it must be called
 * once per frame. setTarget changes where the fly heads; the fly also picks a new random target by
 * itself once it gets close. The sprite comes from FireFlySwarm.glowTexture, which must exist
 * before any call to draw or getRect.
 */
package kms.fireflie.swarm;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class Firefly {
    public float scale;
    public float posX;
    public float posY;
    public float targetX;
    public float targetY;
    double baseSpeed;
    double currentSpeed;
    double angle = 1.57f;
    double targetSpeed;
    double targetAngle = 0;
    public static Rect bounds;
    Paint fillPaint = new Paint();
    int alphaStep = 0;
    float lastDistance = 0;
    float distance = 0;
    Paint strokePaint = new Paint();
    int alpha;
    int alphaDelta;
    int alphaDirection;

    public Firefly(int x, int y) {
        // The scale is in [0.25, 0.5), and baseSpeed is in [1, 21); with a 3 in 4 chance,
        // baseSpeed is divided by 4 into [0.25, 5.25).
        scale = 0.25f + FireFlySwarm.random.nextFloat() * (0.5f - 0.25f);
        baseSpeed = 1 + FireFlySwarm.random.nextDouble() * 20;
        if (FireFlySwarm.random.nextDouble() * 4 < 3)
            baseSpeed /= 4;
        targetSpeed = baseSpeed;
        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
        angle = FireFlySwarm.random.nextFloat() * Math.PI - 2 * Math.PI;
        alpha = 105 + FireFlySwarm.random.nextInt(150);
        // alphaDelta is 5 to 9, and the pulse direction starts as +1 or -1 with equal odds.
        alphaDelta = 5 + FireFlySwarm.random.nextInt(10 - 5);
        alphaDirection = FireFlySwarm.random.nextInt(2);
        if (alphaDirection == 0) {
            alphaDirection = -1;
        }
    }

    /**
     * The rect grows with the current alpha, so a fly's light circle pulses with it: scale 0.4,
     * texture width 108 and alpha 200 give a width of 0.4 * 108 * 200 / 50 = 172.8.
     */
    public RectF getRect() {
        return new RectF(posX, posY, posX + (scale * FireFlySwarm.glowTexture.getWidth() * alpha / 50), posY + (scale * FireFlySwarm.glowTexture.getHeight() * alpha / 50));
    }

    public Boolean draw(Canvas canvas) {
        Matrix m = new Matrix();
        // The texture is shifted, scaled by scale, rotated to face the heading and then moved to
        // posX, posY.
        m.preTranslate(-scale * FireFlySwarm.glowTexture.getWidth(), -scale * FireFlySwarm.glowTexture.getHeight());
        m.postScale(scale, scale);
        m.postRotate((float) (-angle * 180 / Math.PI + 90));
        m.postTranslate(posX, posY);

        fillPaint.setAlpha(alpha);
        canvas.drawBitmap(FireFlySwarm.glowTexture, m, fillPaint);
        // Alpha bounces between 100 and 255: at 252 with a step of +5, it would reach 257, so the
        // direction flips and alpha returns to 252.
        alpha = alpha + (alphaDelta * alphaDirection);
        if (alpha > 255 || alpha < 100) {
            alphaDirection = -1 * alphaDirection;
            alpha = alpha + (alphaDelta * alphaDirection);
        }

        // The angle convention matches the movement step below, where x moves by minus cos and y
        // by plus sin, so this angle points from the fly toward the target.
        targetAngle = Math.atan2(targetY - posY, posX - targetX);
        distance = ((posX - targetX) * (posX - targetX)) + ((posY - targetY) * (posY - targetY));
        // distance holds the squared distance, so 50 * 50 means within 50 pixels; once the fly
        // gets that close while still closing in, it picks a random target.
        if (lastDistance > distance && lastDistance < 50 * 50) {
            setTarget(FireFlySwarm.random.nextInt(canvas.getWidth()), FireFlySwarm.random.nextInt(canvas.getHeight()));
        }
        lastDistance = distance;

        double delta = angle - targetAngle;
        if (!(Math.abs(delta) < Math.PI)) {
            delta -= Math.signum(delta) * 360;
        }

        double acceleration = 1;

        // Speed moves by 1 per frame toward targetSpeed.
        currentSpeed -= Math.signum(currentSpeed - targetSpeed) / acceleration;

        // The fly turns by currentSpeed degrees per frame, for example 5 degrees at speed 5, and
        // snaps to the target angle once the remaining turn is smaller than that.
        if (Math.abs(delta) > currentSpeed * Math.PI / 180) {
            angle += -currentSpeed * Math.signum(delta) * Math.PI / 180;
        } else {
            angle = targetAngle;
        }
        // Keeps the angle in [-PI, PI] before it is compared and used next frame.
        while(angle > Math.PI)
            angle -= 2* Math.PI;
        while(angle < -Math.PI)
            angle += 2 * Math.PI;

        posX -= (float) (currentSpeed * Math.cos(angle));
        posY += (float) (currentSpeed * Math.sin(angle));

        return true;
    }

    public void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
        // Only distance is refreshed, so the near-target check in draw still compares against the
        // previous frame's lastDistance.
        distance = ((posX - targetX) * (posX - targetX)) + ((posY - targetY) * (posY - targetY));
    }
}
