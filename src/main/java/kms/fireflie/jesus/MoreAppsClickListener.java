package kms.fireflie.jesus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {
    final FireFlieLWPMain activity;

    MoreAppsClickListener(FireFlieLWPMain main) {
        super();
        activity = main;
    }

    /**
     * Opens the store's list of the publisher's apps. Without a store app the click does nothing.
     */
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:kms")));
        } catch (ActivityNotFoundException e) {
        }
    }
}
