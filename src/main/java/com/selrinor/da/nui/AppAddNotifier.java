package com.selrinor.da.nui;

import android.content.Context;

import java.util.List;

/**
 * Tells the one listener that waits for an add (a screen that asked for it) which packages were
 * added; each added package also goes to GameNotifier.
 */
public class AppAddNotifier {
    public interface Callback {
        void onAdded(List<String> packages);
    }

    private static Callback callback;

    public static void setCallback(Context context, Callback cb) {
        callback = cb;
    }

    public static void notifyAdded(Context context, List<String> packages) {
        for (String pkg : packages) {
            GameNotifier.notifyAdded(context, pkg);
        }
        Callback cb = callback;
        if (cb != null) {
            cb.onAdded(packages);
        }
    }
}
