package com.galtenor.kxqp.swipe;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size of the device, read once from the first activity that starts.
 */
public class DeviceConfig {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
