/*
 * One step of the wallpaper draw loop: each run draws a single frame, and drawFrame reposts this
 * runnable while the wallpaper is visible.
 */
package kms.fireflie.jesus;

class DrawLoopRunnable implements Runnable {
    final FireFlyEngine engine;
    DrawLoopRunnable(FireFlyEngine fireFlyEngine){
        super();
        this.engine = fireFlyEngine;
    }
    public void run(){
        engine.drawFrame();
    }
}
