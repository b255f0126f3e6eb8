package kms.fireflie.jesus;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings screen. Every preference change shows an interstitial if one is ready.
 */
public class Prefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private InterstitialAd interstitial;

    /**
     * After showing an ad, a new one is requested so the next change can show one too. When none has
     * loaded, nothing is reloaded.
     */
    private void showInterstitial() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();


            //prepare interstitial for the next preference change
            this.interstitial.loadAd(new AdRequest.Builder().build());

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This name must match the one FireFlyEngine reads, or the wallpaper never sees these
        // settings.
        getPreferenceManager().setSharedPreferencesName("myPrefs");
        addPreferencesFromResource(R.xml.prefs); //load preferences
        findViewById(android.R.id.list).setBackgroundColor(Color.BLACK);//black background for loaded preferences

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        //initialize interstitial
        this.interstitial = new InterstitialAd(this);
        this.interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_interstitial));

        // Begin loading your interstitial.
        this.interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the closed screen gets no more callbacks.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        //per each changed preferences show interstitial.
        this.showInterstitial();
    }
}
