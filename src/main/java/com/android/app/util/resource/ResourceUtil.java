package com.android.app.util.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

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

    public static int getScreenWidth(Context context) {
        return com.selrinor.da.nui.privacy.DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.selrinor.da.nui.privacy.DensityUtil.getScreenHeight(context);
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

    /**
     * The drawable named name, or 0 when there is none.
     */
    public static int getIdOfDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The dimen named name, or 0 when there is none.
     */
    public static int getIdOfDimen(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    /**
     * The layout named name, inflated with no parent; null when there is none.
     */
    public static View getLayout(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return resId == 0 ? null : LayoutInflater.from(context).inflate(resId, null);
    }

    /** Another name for {@link #getLayout}. */
    public static View inflateLayout(Context context, String name) {
        return getLayout(context, name);
    }

    /**
     * The color value of the color named name, or 0 when there is none.
     */
    public static int getColor(Context context, String name) {
        int resId = getIdOfColor(context, name);
        return resId == 0 ? 0 : context.getResources().getColor(resId);
    }

    /**
     * The drawable named name, or null when there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int resId = getIdOfDrawable(context, name);
        return resId == 0 ? null : context.getResources().getDrawable(resId);
    }

    /** Another name for {@link #getColor}. */
    public static int getcolor(Context context, String name) {
        return getColor(context, name);
    }

    /**
     * The style named name, or 0 when there is none.
     */
    public static int getIdOfStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
