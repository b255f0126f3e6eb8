/*
 * Tests single flies and the swarm directly on a 400 by 400 canvas, with no engine. A fly advances
 * one frame per call to draw, and its fields are read afterwards. The swarm is steered by setting
 * touchX and touchY before calling drawFlies.
 */
package kms.fireflie.swarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwarmRulesTest {
    {
        // Seeded, so that no new random target falls on the old one by chance.
        FireFlySwarm.random = new Random(1);
    }
    /**
     * Instance initialisers run in text order, so the seed above is set before this swarm is
     * built.
     */
    private final FireFlySwarm swarm = new FireFlySwarm(new ArrayList(), 5, 10, 400, 400);
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

    @Test
    public void flyKeepsAlphaAndAngleInRangeAndStepsSpeedByOneTowardItsTarget() {
        Firefly fly = new Firefly(200, 200);
        fly.targetSpeed = 4.5;
        for (int i = 0; i < 300; i++) {
            double speed = fly.currentSpeed;
            fly.draw(canvas);
            assertTrue(fly.alpha >= 100 && fly.alpha <= 255);
            assertTrue(Math.abs(fly.angle) <= Math.PI);
            // Each frame moves the speed by exactly one toward 4.5. From 4 it goes to 5, and from
            // 5 back to 4, so a whole-number speed swings around the target without settling.
            assertEquals(Math.signum(4.5 - speed), fly.currentSpeed - speed, 0);
        }
    }

    @Test
    public void flyTakesANewTargetOnlyOnceItHasArrived() {
        Firefly fly = new Firefly(200, 200);
        fly.setTarget(260, 200);
        // lastDistance is set as a square. With 70*70 recorded and the fly 60 px from its target,
        // the target stays unchanged.
        fly.lastDistance = 70 * 70;
        fly.draw(canvas);
        assertEquals(260, fly.targetX, 0);

        fly.posX = 230;
        fly.posY = 200;
        // Now the fly is 30 px off with 40*40 recorded, and the next draw picks a fresh target.
        fly.lastDistance = 40 * 40;
        fly.draw(canvas);
        assertNotEquals(260, fly.targetX, 0);
    }

    @Test
    public void swarmChasesTheFingerFastThenScattersAtBaseSpeedForOneFrame() {
        swarm.background = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        swarm.touchX = 300;
        swarm.touchY = 50;
        swarm.drawFlies(canvas, 0);
        for (Firefly fly : swarm.flies) {
            assertEquals(300, fly.targetX, 0);
            assertEquals(50, fly.targetY, 0);
            // While chasing the finger, every fly aims at it with a speed from 15 up to, but not
            // including, 20.
            assertTrue(fly.targetSpeed >= 15 && fly.targetSpeed < 20);
        }

        swarm.touchX = -1;
        // touchY -2 is the lift signal: for one frame every fly drops to its base speed and takes
        // a new target, after which touchY is back to -1.
        swarm.touchY = -2;
        swarm.drawFlies(canvas, 0);
        for (Firefly fly : swarm.flies) {
            assertEquals(fly.baseSpeed, fly.targetSpeed, 0);
            assertNotEquals(300, fly.targetX, 0);
        }
        assertEquals(-1, swarm.touchY);
    }
}
