// Stand-in for the Google Mobile Ads SDK's AdRequest (not on Maven Central; no ads are served,
// and no network is used).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A request for an ad. A load answers later on the main looper, as the SDK answers after the
 * call returns: it fills, or fails with no fill while the system property ads.noFill is true
 * (the maio stand-in reads the same switch).
 */
public final class AdRequest {
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    static void answer(Runnable filled, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(Boolean.getBoolean("ads.noFill") ? failed : filled);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
