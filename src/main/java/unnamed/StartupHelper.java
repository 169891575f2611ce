/*
 * A singleton whose init starts day tracking with the activity and asks AdLoader to fetch the
 * in-house ad list.
 */
package unnamed;

import android.app.Activity;

/**
 * Start-up work of the ad side: the first-use day for analytics and the in-house ad list.
 */
public class StartupHelper {
    private static final StartupHelper INSTANCE = new StartupHelper();

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        DayManager.getInstance().init(activity);
        // The result is ignored; the list is read later through AdLoader.getAds.
        AdLoader.getInstance().fetch(ok -> {
        });
    }
}
