package com.selrinor.da.nui.privacy;

import android.content.Context;

/**
 * The splash-ad interval for launches from the app's own icon grid (position 2), kept apart from
 * the shortcut's: the same interval rule on its own day count.
 */
public class IconAdFrequency {
    public static void update(Context context, int position) {
        ShortcutAdFrequency.rollDay(context, "icon_");
    }

    public static boolean isTimeOk(Context context, int intervalSeconds, long lastTime, int minInterSeconds, int position) {
        return ShortcutAdFrequency.isTimeOk(context, intervalSeconds, lastTime, minInterSeconds);
    }
}
