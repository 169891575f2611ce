/*
 * Receives the result of one InterstitialAd.load call started by InterstitialLoader and writes it
 * into the manager's interstitialAds map under that loader's unit id. A loaded ad fills the slot;
 * a failure empties it and arms a 5000 ms retry.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 插屏广告加载回调：缓存加载结果，失败时安排重试。
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialLoader loader;

    public InterstitialLoadCallback(InterstitialLoader interstitialLoader) {
        this.loader = interstitialLoader;
    }

    /**
     * Emptying the slot keeps hasAnyInterstitial from counting this unit until a retry succeeds.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        loader.manager.log("InterstitialAd onAdFailedToLoad " + loader.adId + ": " + loadAdError);
        loader.manager.interstitialAds.put(loader.adId, null);
        loader.manager.scheduleInterstitialRetry(loader.adId);
    }

    /**
     * A later success for the same id overwrites the slot, which may still hold an earlier unshown
     * ad.
     */
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Intrinsics.checkNotNullParameter(interstitialAd, "ad");
        loader.manager.log("InterstitialAd onAdLoaded " + loader.adId + ": " + interstitialAd);
        loader.manager.interstitialAds.put(loader.adId, interstitialAd);
    }
}
