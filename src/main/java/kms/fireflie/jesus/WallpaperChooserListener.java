/*
 * Opens the system screen for setting this app's live wallpaper, falling back to more generic
 * choosers when the device can't handle a request.
 */
package kms.fireflie.jesus;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class WallpaperChooserListener implements View.OnClickListener {
    final FireFlieLWPMain activity;

    WallpaperChooserListener(FireFlieLWPMain main) {
        super();
        activity = main;
    }

    public void onClick(View view) {
        try {
            // Asks for this app's wallpaper directly; the component name is the package name plus
            // ".MyWallpaperService", so the service class must live in the package matching the
            // application id.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity.getPackageName(), activity.getPackageName() + ".MyWallpaperService"));

            activity.startActivity(intent);
        } catch (ActivityNotFoundException e4) {
            try {
                // Falls back to the generic live wallpaper chooser, where the user picks the
                // wallpaper themselves.
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e3) {
                try {
                    // Last resort is a vendor-specific action; if that fails too, the click does
                    // nothing.
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                }
            }
        }
    }
}
