package com.android.app.util.resource;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets view backgrounds built in code; tag names the background in the logs.
 */
public class BackgroundUtil {
    public static void setBgDrawable(View view, Drawable drawable, String tag) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        setBgDrawable(view, drawable, null);
    }
}
