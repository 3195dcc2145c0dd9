// Stand-in for the maio SDK's MaioAdsListener (not on Maven Central; no ads are served).
package jp.maio.sdk.android;

/**
 * Told of the SDK's start and of each video ad's life in a zone.
 */
public interface MaioAdsListener {
    void onInitialized();

    void onChangedCanShow(String zoneEid, boolean newValue);

    void onOpenAd(String zoneEid);

    void onStartedAd(String zoneEid);

    void onFinishedAd(int playtime, boolean skipped, int duration, String zoneEid);

    void onClosedAd(String zoneEid);

    void onClickedAd(String zoneEid);

    void onFailed(FailNotificationReason reason, String zoneEid);
}
