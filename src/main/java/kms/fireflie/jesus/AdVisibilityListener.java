package kms.fireflie.jesus;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdVisibilityListener extends AdListener {
    final FireFlieLWPMain activity;
    AdVisibilityListener(FireFlieLWPMain main){
        super();
        activity = main;
    }
    /**
     * Reveals the banner once its ad has loaded; the super call keeps the base handling.
     */
    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
