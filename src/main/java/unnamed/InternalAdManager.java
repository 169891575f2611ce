/*
 * A process-wide singleton. On every call it filters AdLoader's current list through PackageUtils,
 * then rotates through the result with a counter, so nothing is cached between calls.
 */
package unnamed;

import com.ad.manager.model.bean.Ad;
import com.zenvonia.pro.base.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen in-house ads, taken in turn from AdLoader's list. Apps already on the device (this
 * app among them) are left out unless asked for.
 */
public class InternalAdManager {
    private static final InternalAdManager INSTANCE = new InternalAdManager();

    /**
     * Goes up by one for each ad shown. Taken modulo the current candidate count, it picks the
     * slot: next 5 with 3 candidates gives index 2. The index stays valid even when the list
     * shrinks between calls.
     */
    private int next;

    public static InternalAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * With includeInstalled true every loaded ad counts. This can report an ad as available while
     * showInternalAd, which always leaves installed apps out, closes at once.
     */
    public boolean isAvailable(boolean includeInstalled) {
        return !candidates(includeInstalled).isEmpty();
    }

    /**
     * Hands the next ad to the callback, or closes at once when there is none.
     */
    public void showInternalAd(InternalAdCallback callback) {
        List<Ad> ads = candidates(false);
        if (ads.isEmpty()) {
            callback.onClosed();
            return;
        }
        Ad ad = ads.get(next++ % ads.size());
        callback.onDetailsReady(ad.getPackageName(), ad.getName(), ad.getDesc(), ad.getIcon());
    }

    private List<Ad> candidates(boolean includeInstalled) {
        List<Ad> result = new ArrayList<>();
        for (Ad ad : AdLoader.getInstance().getAds()) {
            // Asks the package manager once per ad on every call.
            if (includeInstalled || !PackageUtils.isAppInstalled(MyApp.getInstance(), ad.getPackageName())) {
                result.add(ad);
            }
        }
        return result;
    }
}
