/*
 * Counts the app's days of use for analytics tags: init records the local day of the first start
 * in preferences once, and getDateAndDayTag measures today against it. Without init it falls back
 * to day 1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Analytics "day" tag: today's date and the how-manyth day of use it is.
 */
public class DayManager {
    private static final DayManager INSTANCE = new DayManager();
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** Local day number of the first start, -1 until init ran. */
    private long firstDay = -1;

    public static DayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the day of the first start once and reads it back.
     */
    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if (!sp.contains("first_day")) {
            sp.edit().putLong("first_day", today()).apply();
        }
        // Read back rather than taking today(), so a day stored at an earlier start wins.
        firstDay = sp.getLong("first_day", today());
    }

    /**
     * E.g. "2024-05-03_d3" on the third day since the first start (the first day is d1).
     */
    public String getDateAndDayTag() {
        long today = today();
        // Counts whole local days: a first start two days ago gives 2 + 1 = 3.
        long day = today - (firstDay < 0 ? today : firstDay) + 1;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "_d" + day;
    }

    private static long today() {
        long now = System.currentTimeMillis();
        // Shifting by the zone offset before dividing makes the day number change at local
        // midnight, not at UTC midnight.
        return (now + TimeZone.getDefault().getOffset(now)) / DAY_MS;
    }
}
