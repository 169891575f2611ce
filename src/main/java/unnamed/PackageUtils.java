/*
 * Checks whether a package is installed by asking the package manager for its info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Whether the app pkg is installed (from Android 11 only packages named in the manifest's
     * queries are visible).
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        // getPackageInfo throws NameNotFoundException for a package that is missing or not
        // visible; that exception becomes false.
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
