/*
 * Handles a click by asking the system to view a fixed web page. If no app can show it, the
 * ActivityNotFoundException is swallowed and the click has no effect.
 */
package kms.fireflie.jesus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final FireFlieLWPMain activity;

    PrivacyPolicyClickListener(FireFlieLWPMain main) {
        super();
        activity = main;
    }

    /**
     * Opens the privacy policy. Without a browser the click does nothing.
     */
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/privacy-policy")));
        } catch (ActivityNotFoundException e) {
        }
    }
}
