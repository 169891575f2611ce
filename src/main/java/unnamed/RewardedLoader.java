/*
 * Runnable that loadRewardedAd posts to the UI thread. It loads one rewarded ad for its unit id,
 * using the manager's activity as context, and routes the result to a new RewardedLoadCallback.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.jvm.internal.Intrinsics;

/**
 * 在 UI 线程加载激励广告。
 */
public final class RewardedLoader implements Runnable {
    public final AdManager manager;
    public final String adId;
    public final AdRequest request;

    public RewardedLoader(AdManager adManager, String adUnitId, AdRequest request) {
        this.manager = adManager;
        this.adId = adUnitId;
        this.request = request;
    }

    @Override
    public final void run() {
        Activity activity = manager.activity;
        // activity was non-null when this was posted; the check throws if it has since become
        // null.
        Intrinsics.checkNotNull(activity);
        RewardedAd.load(activity, this.adId, this.request, new RewardedLoadCallback(this));
    }
}
