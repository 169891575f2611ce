/*
 * Runnable that loadInterstitialAd posts to the UI thread. It loads one interstitial for its unit
 * id, using the manager's activity as context, and routes the result to a new
 * InterstitialLoadCallback.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

/**
 * 在 UI 线程加载插屏广告。
 */
public final class InterstitialLoader implements Runnable {
    public final AdManager manager;
    public final String adId;
    public final AdRequest request;

    public InterstitialLoader(AdManager adManager, String adUnitId, AdRequest adRequest) {
        this.manager = adManager;
        this.adId = adUnitId;
        this.request = adRequest;
    }

    @Override
    public final void run() {
        Activity activity = this.manager.activity;
        // activity was non-null when this was posted; the check throws if it has since become
        // null.
        Intrinsics.checkNotNull(activity);
        InterstitialAd.load(activity, this.adId, this.request, new InterstitialLoadCallback(this));
    }
}
