/*
 * Runnable that loadBannerAd posts to the UI thread: it starts the AdView load with the prepared
 * request and attaches a new BannerAdListener, replacing any earlier listener on that view.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class BannerLoader implements Runnable {
    public final AdManager manager;
    public final AdView adView;
    public final AdRequest request;

    public BannerLoader(AdManager adManager, AdView adView, AdRequest adRequest) {
        this.manager = adManager;
        this.adView = adView;
        this.request = adRequest;
    }

    @Override
    public final void run() {
        adView.loadAd(this.request);
        BannerAdListener callback = new BannerAdListener(adView, this);
        adView.setAdListener(callback);
    }
}
