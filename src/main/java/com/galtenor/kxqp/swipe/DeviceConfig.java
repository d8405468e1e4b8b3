package com.galtenor.kxqp.swipe;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size of the device, read once from the first activity that starts, and the display
 * modes of this build.
 */
public class DeviceConfig {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Whether the app runs in the free-time mode; this build does not. */
    public static boolean isFreeMode() {
        return false;
    }

    /** Whether the app shows its blue theme; it does. */
    public static boolean isBlueTheme(Context context) {
        return true;
    }
}
