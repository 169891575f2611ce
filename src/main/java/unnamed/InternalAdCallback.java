/*
 * Receives either the chosen ad's package and display details, or onClosed; showInternalAd calls
 * exactly one of them.
 */
package unnamed;

/**
 * Answer to InternalAdManager.showInternalAd: the ad to show, or onClosed when there is none.
 */
public interface InternalAdCallback {
    void onClosed();

    void onDetailsReady(String packageName, String name, String desc, String icon);
}
