/*
 * Converts sizes from a 540 px design width to device pixels through ResHelper, using a static
 * application context that setContext must set before toDevicePx is called.
 */
package app.screen;

import android.content.Context;

import com.mob.tools.utils.ResHelper;

/**
 * Scales sizes from the design width to the device.
 */
public class ScreenAdapter {
    public static int DESIGN_WIDTH = 540;
    public static Context context;

    public static int toDevicePx(int designPx) {
        return ResHelper.designToDevice(context, DESIGN_WIDTH, designPx);
    }

    public static void setContext(Context context1) {
        if (context == null || context != context1.getApplicationContext()) {
            context = context1.getApplicationContext();
        }
    }

}
