/*
 * Forwards analytics events unchanged to MobclickAgent.onEvent, choosing its overload by whether a
 * label, a parameter map or nothing comes with the event name.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics events, sent through Umeng's MobclickAgent.
 */
public class AnalyticsUtils {

    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logEventWithLabel(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    /**
     * Makes the same call as logEventWithLabel, just as onSimpleEvent makes the same call as
     * logEvent(context, event).
     */
    public static void onEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    public static void onSimpleEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }
}
