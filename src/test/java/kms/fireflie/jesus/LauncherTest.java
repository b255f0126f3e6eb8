/*
 * Checks the launcher screen under Robolectric: its buttons, its ad banner, and what each click
 * starts. The click helper presses a button and takes the next activity the application recorded,
 * so each assertion sees only what that one press started. Calling checkActivities(true) makes the
 * shadow resolve intents against the package manager. An unresolvable intent then throws
 * ActivityNotFoundException, the listeners swallow it, and click returns null, which is how the
 * "else does nothing" cases are tested.
 */
package kms.fireflie.jesus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * JUnit builds a fresh test object for each method, so each test gets its own created, started
     * and resumed launcher.
     */
    private final FireFlieLWPMain main = Robolectric.buildActivity(FireFlieLWPMain.class).setup().get();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Null when the press started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsFiveButtonsAndTheBannerOnceItsAdLoads() {
        // The package's launch intent must resolve to this activity.
        assertEquals(FireFlieLWPMain.class.getName(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        int[] ids = {R.id.btnWall, R.id.btnRate, R.id.btnMore, R.id.btnPrivacyPolicy, R.id.btnClose};
        String[] words = {"Set wallpaper", "Rate", "More apps", "Privacy policy", "Close"};
        for (int i = 0; i < ids.length; i++) {
            Button button = main.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            assertTrue(button.isShown());
        }
        AdView banner = main.findViewById(R.id.adView);
        // The banner stays hidden until its ad listener hears of a loaded ad, which the test
        // triggers by hand.
        assertEquals(View.GONE, banner.getVisibility());
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void setWallpaperPreviewsThisOneElseOpensTheChooserElseDoesNothing() {
        Intent preview = click(R.id.btnWall);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName("kms.fireflie.jesus", "kms.fireflie.jesus.MyWallpaperService"),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // With resolving switched on and no matching activity registered, neither the preview nor
        // the chooser can start, so the press starts nothing.
        shadowOf(app).checkActivities(true);
        assertNull(click(R.id.btnWall));

        ComponentName chooser = new ComponentName("android", "LiveWallpaperChooser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        // The default category is needed for an implicit startActivity to match this filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(R.id.btnWall).getAction());
    }

    @Test
    public void rateMoreAppsAndPrivacyPolicyViewTheirAddressesElseDoNothing() {
        int[] ids = {R.id.btnRate, R.id.btnMore, R.id.btnPrivacyPolicy};
        String[] addresses = {"market://details?id=kms.fireflie.jesus", "market://search?q=pub:kms",
                "https://example.com/privacy-policy"};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = click(ids[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
        shadowOf(app).checkActivities(true);
        for (int id : ids) {
            assertNull(click(id));
        }
    }

    @Test
    public void closeFinishesWhenNoInterstitialHasLoaded() {
        // No interstitial is loaded in this test, so the close button finishes the activity
        // itself.
        click(R.id.btnClose);
        assertTrue(main.isFinishing());
    }
}
