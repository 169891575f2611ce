package unnamed;

import android.util.Log;

/**
 * Writes debug messages to logcat under the fixed tag LogUtil.
 */
public class LogUtil {

    public static void log(String msg) {
        Log.d("LogUtil", msg);
    }
}
