package com.android.app.util.resource;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class ResourceUtil {

    public static int getStatusBarHeight(Context context) {
        return dimen.DimenUtil.getStatusBarHeight(context);
    }

    /** dp in pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        return dimen.DimenUtil.dp2px(context, dp);
    }

    /**
     * The id named name, or 0 when there is none.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The text of the string named name, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? "" : context.getString(resId);
    }

    /**
     * The color named name, or 0 when there is none.
     */
    public static int getIdOfColor(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * The height of the status bar, which on a notched screen also covers the notch; 0 when the
     * system gives none.
     */
    public static int getNotchStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
