/*
 * Checks that the settings screen is the wallpaper's declared settings activity, and that its
 * choices are stored in the myPrefs file. It also checks that the running engine rebuilds its
 * swarm from those choices within a frame. A change written straight to the stored preferences,
 * not through the screen, is picked up as well.
 */
package kms.fireflie.jesus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.util.List;

import kms.fireflie.swarm.FireFlySwarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void changesRebuildTheRunningWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent picker = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // GET_META_DATA is needed so that WallpaperInfo can read the wallpaper's XML description,
        // which names the settings activity.
        ResolveInfo wallpaper = app.getPackageManager().resolveService(picker, PackageManager.GET_META_DATA);
        assertEquals(Prefs.class.getName(), new WallpaperInfo(app, wallpaper).getSettingsActivity());

        // The engine is started first, so the changes below reach a wallpaper that is already
        // running.
        BitmapSurface surface = new BitmapSurface(180, 400);
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        ((ListPreference) prefs.findPreference("quantity")).setValue("30");
        ((ListPreference) prefs.findPreference("background")).setValue("2");
        // 20 ms lets a frame run after the change, so the swarm is rebuilt before it is inspected.
        WallpaperTest.run(20);

        SharedPreferences stored = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        assertEquals("30", stored.getString("quantity", null));
        assertEquals("2", stored.getString("background", null));
        // The fly list is private, so it is read by reflection; its size must equal the chosen
        // quantity of 30.
        Field flies = FireFlySwarm.class.getDeclaredField("flies");
        flies.setAccessible(true);
        assertEquals(30, ((List) flies.get(surface.service.swarm)).size());
        // Pixel (0, 0) shows the background the rebuilt swarm chose for value "2".
        assertEquals(Color.rgb(50, 90, 210), surface.service.swarm.background.getPixel(0, 0));

        // commit writes at once, so the next frame already sees value "9".
        stored.edit().putString("background", "9").commit();
        WallpaperTest.run(20);
        assertEquals(Color.rgb(200, 60, 40), surface.service.swarm.background.getPixel(0, 0));
    }
}
