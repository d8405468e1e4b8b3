package com.galtenor.kxqp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Resource helpers for code that has a context but no parent view.
 */
public class ResUtil {

    /**
     * Inflates layoutId with no parent; null when the layout cannot be inflated.
     */
    public static View inflateView(Context context, int layoutId) {
        try {
            return LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of string resource resId, or "" when there is none.
     */
    public static String getString(Context context, int resId) {
        try {
            return context.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The colour of resource resId. */
    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static Animation loadAnimation(Context context, int resId) {
        return AnimationUtils.loadAnimation(context, resId);
    }
}
