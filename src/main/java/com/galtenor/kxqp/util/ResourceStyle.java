/*
 * Looks up colors, color lists, drawables, layouts and resource ids by name. Each lookup first
 * tries the name with the current style suffix appended and falls back to the plain name when that
 * returns 0 or null. The suffix lives in one static field shared by every lookup, so setStyle
 * changes the result of all later calls. The int-id helpers turn a 0 id into a logged placeholder
 * instead of a resource lookup failure.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.android.app.util.resource.ResourceUtil;

public class ResourceStyle {

    public final static String STYLE_NORMAL = "";
    public final static String STYLE_BLUE = "_blue";
    public final static String STYLE_PURPLE = "_purple";

    public final static String TEXT = "_text";
    public final static String HINT = "_hint";

    private static final String TAG = "Style";

    /**
     * Defaults to the blue suffix. As a plain static field it returns to that default on each
     * process start unless setStyle is called again.
     */
    private static String STYLE = STYLE_BLUE;

    public static void setStyle(String style) {
        STYLE = style;
    }

    public static int getColor(Context context, int id) {
        int color;
        if (id != 0) {
            color = context.getResources().getColor(id);
        } else {
            Log.e(TAG, "getColor: no exist " + id);
            // 0 is a fully transparent color, so a missing id renders as nothing instead of
            // failing.
            color = 0;
        }

        return color;
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        ColorStateList colorStateList;
        if (id != 0) {
            colorStateList = context.getResources().getColorStateList(id);
        } else {
            Log.e(TAG, "getColor: no exist " + id);
            colorStateList = null;
        }

        return colorStateList;
    }

    public static int getColor(Context context, String key) {
        // For key "btn" with the default style, this tries "btn_blue" first and then "btn".
        int id = ResourceUtil.getIdOfColor(context, key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfColor(context, key);
        }
        return getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, String key) {
        int id = ResourceUtil.getIdOfColor(context, key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfColor(context, key);
        }

        return getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable;
        if (id != 0) {
            // API 21 added the overload that takes a theme, and null means no theme is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawable(id, null);
            } else {
                drawable = context.getResources().getDrawable(id);
            }
        } else {
            // A transparent ColorDrawable spares callers a null check when the id is missing.
            drawable = new ColorDrawable(0);
            Log.e(TAG, "getDrawable: no exist " + id);
        }

        return drawable;
    }

    public static Drawable getDrawable(Context context, String key) {
        int id = ResourceUtil.getIdOfDrawable(context, key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfDrawable(context, key);
        }

        return getDrawable(context, id);
    }

    public static View getLayout(Context context, String key) {
        View view = ResourceUtil.getLayout(context, key + STYLE);
        if (view == null) {
            view = ResourceUtil.getLayout(context, key);
        }
        return view;
    }

    public static int getIdOfDrawable(Context context, String key) {
        int id = ResourceUtil.getIdOfDrawable(context, key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfDrawable(context, key);
        }
        return id;
    }

    public static int getIdOfColor(Context context, String key) {
        int id = ResourceUtil.getIdOfColor(context, key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfColor(context, key);
        }
        return id;
    }

    public static int getidOfDimen(Context context, String key){
        int id = ResourceUtil.getIdOfDimen(context,key + STYLE);
        if (id == 0) {
            id = ResourceUtil.getIdOfDimen(context,key);
        }
        return id;
    }

    public static int getIdOfAnim(Context context, String key){
        // Resolved with getIdentifier in the app's own package, using the same suffix-then-plain
        // fallback, and 0 means neither name exists.
        int style = context.getResources().getIdentifier(key+STYLE,"anim",context.getPackageName());
        if (style == 0) {
            style = context.getResources().getIdentifier(key,"anim",context.getPackageName());
        }
        return style;
    }

    public static boolean isOldStyle() {
        // Compares references, not contents, so it is true only when STYLE holds the STYLE_NORMAL
        // constant itself, for example after setStyle(STYLE_NORMAL).
        return getStyle() == STYLE_NORMAL;
    }

    public static String getStyle() {
        return STYLE;
    }

}
