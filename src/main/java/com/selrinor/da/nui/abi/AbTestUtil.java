package com.selrinor.da.nui.abi;

import android.app.Application;
import android.content.Context;

import applist.ActivityHooks;

/**
 * A/B test state of the app.
 */
public class AbTestUtil {

    /** Set in the main process's attach step. */
    public static boolean enabled;

    /** The app's Application, null before the application's attach step. */
    public static Application getApplication() {
        Context context = ActivityHooks.getContext();
        return context instanceof Application ? (Application) context : null;
    }

    /**
     * Whether the test that marks clones installed independently in the grid is on. The app is in
     * no test group, so it is off.
     */
    public static boolean isIndependentEnabled(Context context) {
        return false;
    }
}
