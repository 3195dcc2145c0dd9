// Stand-in for the maio SDK's FailNotificationReason (not on Maven Central; no ads are served).
package jp.maio.sdk.android;

/**
 * Why the SDK failed: the stand-in reports only that it has no ad in stock.
 */
public enum FailNotificationReason {
    NO_STOCK
}
