// Stand-in for the maio SDK's MaioAds (not on Maven Central; no ads are served, and no network is
// used): every answer comes later on the main looper, and a video "plays" at once.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class MaioAds {
    private static final String ZONE = "zone";
    private static final int DURATION = 30;

    private static MaioAdsListener listener;
    private static boolean canShow;

    private MaioAds() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Starts the SDK. Once ready, an ad is in stock unless the system property ads.noFill is true
     * (the AdMob stand-in reads the same switch); then it fails with NO_STOCK.
     */
    public static void init(Activity activity, String mediaId, MaioAdsListener maioAdsListener) {
        listener = maioAdsListener;
        canShow = false;
        post(() -> {
            listener.onInitialized();
            if (Boolean.getBoolean("ads.noFill")) {
                listener.onFailed(FailNotificationReason.NO_STOCK, ZONE);
            } else {
                canShow = true;
                listener.onChangedCanShow(ZONE, true);
            }
        });
    }

    public static boolean canShow() {
        return canShow;
    }

    /** Plays the ad in stock; canShow() is false until it closes. */
    public static void show() {
        if (canShow) {
            canShow = false;
            post(() -> {
                listener.onOpenAd(ZONE);
                listener.onStartedAd(ZONE);
                listener.onFinishedAd(DURATION, false, DURATION, ZONE);
                listener.onClosedAd(ZONE);
                canShow = true;
            });
        }
    }
}
