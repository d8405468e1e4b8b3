package com.galtenor.kxqp.swipe.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Resources looked up by name in the app's package.
 */
public class ResourceLookup {

    /** The layout of that name, inflated; null when there is none. */
    public static View getLayoutView(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return id != 0 ? LayoutInflater.from(context).inflate(id, null) : null;
    }

    /** The style of that name, 0 when there is none. */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /** The view id of that name, 0 when there is none. */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
