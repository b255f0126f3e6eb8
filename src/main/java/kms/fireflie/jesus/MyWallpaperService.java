/*
 * Creates a FireFlyEngine for each wallpaper instance and holds the swarm and settings those
 * engines read, so every engine of this service shares one swarm.
 */
package kms.fireflie.jesus;

import android.service.wallpaper.WallpaperService;

import kms.fireflie.swarm.FireFlySwarm;

public class MyWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new FireFlyEngine(this);
    }

    FireFlySwarm swarm;

    public boolean drawEnabled = true;
    public boolean touchEnabled = true;
    public int refreshDelay = 15;
    int backgroundIndex = 0;
    int flyCount = 20;//default = 20

}
