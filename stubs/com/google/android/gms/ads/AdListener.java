// Stand-in for the Google Mobile Ads SDK's AdListener (not on Maven Central; no ads are served).
package com.google.android.gms.ads;

/**
 * Told of an ad's life; each callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
