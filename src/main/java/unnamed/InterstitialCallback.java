/*
 * The two possible endings of an interstitial request, reported back to its caller.
 */
package unnamed;

/**
 * Answer to AdManager.showInterstitial: exactly one of the two, once.
 */
public interface InterstitialCallback {
    void onDismissed();

    /** No ad was shown. */
    void onFailed();
}
