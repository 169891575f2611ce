/*
 * Small static helpers for the display size in pixels, a random opaque color and the app's version
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppUtils {

    /**
     * Screen size in pixels under the keys "width" and "height".
     */
    public static Map<String, Integer> getScreenSize() {
        // Resources.getSystem gives the whole display's metrics without needing a Context; a new
        // map is built on every call.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Map<String, Integer> size = new HashMap<>();
        size.put("width", metrics.widthPixels);
        size.put("height", metrics.heightPixels);
        return size;
    }

    /**
     * An opaque color with random red, green and blue.
     */
    public static int getRandomColor() {
        Random random = new Random();
        // Each channel is drawn from 0 to 255 inclusive, and Color.rgb fixes alpha at 255, so the
        // color is never translucent.
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name when the package lookup throws.
            return "";
        }
    }
}
