/*
 * Close button handler that shows the interstitial if one has loaded, then finishes the main
 * activity.
 */
package kms.fireflie.jesus;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final FireFlieLWPMain activity;
    CloseClickListener(FireFlieLWPMain main){
        super();
        activity = main;
    }
    public void onClick(View v){
        activity.showInterstitial();
        activity.finish();
    }
}
