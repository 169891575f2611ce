/*
 * Keeps the two flags that together decide whether in-house ads are off: removeAd, which is set
 * directly or copied from AdManager, and subscribed, which is only set directly. AdLoader asks
 * isAdFree on every loadAds call, so a change takes effect on the next load.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvonia.pro.base.MyApp;

/**
 * App-wide state of the in-house ads: off while ads are removed or a subscription runs. Also opens
 * store pages and names the Firebase Storage bucket of the ad icons.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private boolean removeAd;
    private boolean subscribed;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Takes over the removed-ads state AdManager keeps.
     */
    public void refreshAdState() {
        // Overwrites only removeAd; subscribed keeps whatever value it had.
        removeAd = AdManager.Companion.getInstance().isAdRemoved();
    }

    public boolean isAdFree() {
        // Either flag alone turns the ads off.
        return removeAd || subscribed;
    }

    /**
     * Opens the package's page in the Play Store app, or in the browser when there is none.
     */
    public void openGooglePlay(String packageName) {
        Context context = MyApp.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, flag included, is reused with the web page as its data.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public String getStorageBucket() {
        return "gs://YOUR_FIREBASE_PROJECT.appspot.com";
    }
}
