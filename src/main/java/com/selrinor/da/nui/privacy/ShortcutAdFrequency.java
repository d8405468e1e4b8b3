package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * The splash-ad interval for launches from a shortcut (and every position but the icon's): an ad
 * shows once the configured interval has passed since the last one. An interval the ad config
 * does not give (-1) shows none.
 */
public class ShortcutAdFrequency {
    public static final String SP_NAME = "adSwitcherTime";

    /**
     * Starts a new day's count of shown ads when the day has changed.
     */
    public static void update(Context context, int position) {
        rollDay(context, "shortcut_");
    }

    /**
     * @param intervalSeconds the configured interval, -1 when none
     * @param lastTime        when the last ad showed, in milliseconds
     * @param minInterSeconds the least gap to any other ad
     */
    public static boolean isTimeOk(Context context, int intervalSeconds, long lastTime, int minInterSeconds) {
        if (intervalSeconds < 0) {
            return false;
        }
        long diff = Math.abs(System.currentTimeMillis() - lastTime);
        return diff >= Math.max(intervalSeconds, minInterSeconds) * 1000L;
    }

    static void rollDay(Context context, String prefix) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!DateUtils.isToday(sp.getLong(prefix + "day", 0L))) {
            sp.edit().putLong(prefix + "day", System.currentTimeMillis()).putInt(prefix + "count", 0).apply();
        }
    }
}
