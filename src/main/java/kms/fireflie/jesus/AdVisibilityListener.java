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
     * Reveals the banner when the a() callback fires; the super call keeps the base handling.
     */
    @Override
    public void a() {
        activity.adView.setVisibility(View.VISIBLE);
        super.a();
    }
}
