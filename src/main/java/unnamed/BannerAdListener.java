/*
 * AdMob listener for one banner AdView, reached through the BannerLoader that created it. It logs
 * each event and keeps the manager's bannerAds slot in step with the view: a load fills the slot,
 * a close empties it, and a failed load schedules a retry.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner 加载回调：记录生命周期并更新 AdManager 中的 Banner 缓存。
 */
public final class BannerAdListener extends AdListener {

    public final AdView view;
    public final BannerLoader loader;

    public BannerAdListener(AdView view, BannerLoader loader) {
        this.view = view;
        this.loader = loader;
    }

    @Override
    public void onAdClicked() {
        loader.manager.log("BannerAd onAdClicked " + loader.adView.getAdUnitId());
    }

    /**
     * Empties the slot and requests a new load. If some banner is current, showBanner runs again
     * so an earlier-ordered loaded banner can take over.
     */
    @Override
    public void onAdClosed() {
        loader.manager.log("BannerAd onAdClosed " + loader.adView.getAdUnitId());
        Map<String, AdView> bannerAdsMap = loader.manager.bannerAds;
        String unitId = view.getAdUnitId();
        Intrinsics.checkNotNullExpressionValue(unitId, "adUnitId");
        bannerAdsMap.put(unitId, null);
        loader.manager.loadBannerAd(loader.adView);
        if (loader.manager.getCurrentBannerUnitId() != null) {
            loader.manager.showBanner();
        }
    }

    /**
     * Leaves the slot unchanged and schedules one reload 5000 ms later through the manager's
     * per-unit banner timer.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        loader.manager.log("BannerAd onAdFailedToLoad " + loader.adView.getAdUnitId() + ": " + loadAdError);
        loader.manager.scheduleBannerRetry(loader.adView);
    }

    @Override
    public void onAdImpression() {
        loader.manager.log("BannerAd onAdImpression " + loader.adView.getAdUnitId());
    }

    /**
     * Fills the slot under the view's unit id, then lets the manager show it if no banner is
     * visible yet.
     */
    @Override
    public void onAdLoaded() {
        loader.manager.log("BannerAd onAdLoaded " + loader.adView.getAdUnitId());
        Map<String, AdView> bannerAdsMap = loader.manager.bannerAds;
        String unitId = view.getAdUnitId();
        Intrinsics.checkNotNullExpressionValue(unitId, "adUnitId");
        bannerAdsMap.put(unitId, loader.adView);
        loader.manager.retryBannerIfNeeded();
    }

    @Override
    public void onAdOpened() {
        loader.manager.log("BannerAd onAdOpened " + loader.adView.getAdUnitId());
    }
}
