// Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/**
 * Told by AdView when its ad has loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
