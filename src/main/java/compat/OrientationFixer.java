package compat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 stops a translucent activity that asks for a fixed orientation ("Only fullscreen
 * opaque activities can request orientation"). For such an activity the requested orientation is
 * dropped before onCreate.
 */
public class OrientationFixer {
    /**
     * True for a translucent or floating activity.
     */
    public static boolean canFix(Activity activity) {
        TypedArray array = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return array.getBoolean(0, false) || array.getBoolean(1, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Sets the activity's requested orientation to unspecified; true when that was done.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
