/*
 * Main screen of the app, with buttons to set the wallpaper, rate, see more apps, read the privacy
 * policy and close, plus a banner and an interstitial ad. Each button gets its own listener object
 * that holds this activity. The close listener calls showInterstitial, so whether an ad appears
 * depends on the interstitial loading during onCreate.
 */
package kms.fireflie.jesus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FireFlieLWPMain extends Activity {

    Button wallButton;
    Button rateButton;
    Button moreButton;
    Button closeButton;

    AdView adView;
    private InterstitialAd interstitial;

    /**
     * Shows the interstitial only once it has loaded; otherwise nothing appears.
     */
    final void showInterstitial() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_flie_lwpmain);

        wallButton = findViewById(R.id.btnWall);
        rateButton = findViewById(R.id.btnRate);
        moreButton = findViewById(R.id.btnMore);
        closeButton = findViewById(R.id.btnClose);

        // The listeners keep a reference to this activity and call back into it, for example to
        // finish it or to start other activities.
        wallButton.setOnClickListener(new WallpaperChooserListener(this));
        rateButton.setOnClickListener(new RateClickListener(this));
        moreButton.setOnClickListener(new MoreAppsClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this));

        // The banner is made visible by AdVisibilityListener only when its ad loads, so a failed
        // load leaves whatever visibility the layout gives it.
        adView = this.findViewById(R.id.adView);
        adView.setAdListener(new AdVisibilityListener(this));
        adView.loadAd(new AdRequest.Builder().build());

        //init interstitial
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));
        this.interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity's own teardown runs.
        adView.destroy();
        super.onDestroy();
    }
}
