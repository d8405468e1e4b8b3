package com.galtenor.kxqp.util;

import android.content.Context;
import android.view.View;

/**
 * Finds the views of a screen whose clicks go to one listener, tagging each with its index so the
 * listener can tell them apart (Integer.parseInt(v.getTag().toString())).
 */
public class ViewTagHelper {

    private static ViewTagHelper instance;

    public static synchronized ViewTagHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ViewTagHelper();
        }
        return instance;
    }

    /** The view with id under root, tagged with index; null when root or the view is missing. */
    public View findView(View root, int id, int index) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setTag(String.valueOf(index));
        }
        return view;
    }
}
