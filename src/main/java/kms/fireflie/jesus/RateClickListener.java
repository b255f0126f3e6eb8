package kms.fireflie.jesus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {
    final FireFlieLWPMain activity;

    RateClickListener(FireFlieLWPMain main) {
        super();
        activity = main;
    }

    /**
     * Opens this app's page in the store. Without a store app the click does nothing.
     */
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
}
