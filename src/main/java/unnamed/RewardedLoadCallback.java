/*
 * Receives the result of one RewardedAd.load call started by RewardedLoader and updates the
 * manager's rewardedAds map under that unit id. A loaded ad fills the slot; a failure empties it
 * and arms a 5000 ms retry.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 激励广告加载回调：把结果存入 {@link AdManager}，失败时安排重试。
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedLoader loader;

    public RewardedLoadCallback(RewardedLoader rewardedLoader) {
        this.loader = rewardedLoader;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        loader.manager.log("RewardedAd onAdFailedToLoad " + loader.adId + ": " + loadAdError);
        // An empty slot keeps hasAnyRewarded, and with it canShowRewardedAd, false for this unit
        // until a retry succeeds.
        loader.manager.rewardedAds.put(loader.adId, null);
        loader.manager.scheduleRewardedRetry(loader.adId);
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        Intrinsics.checkNotNullParameter(rewardedAd, "ad");
        loader.manager.log("RewardedAd onAdLoaded " + loader.adId + ": " + rewardedAd);
        // A success overwrites whatever the slot held for this id.
        loader.manager.rewardedAds.put(loader.adId, rewardedAd);
    }
}
