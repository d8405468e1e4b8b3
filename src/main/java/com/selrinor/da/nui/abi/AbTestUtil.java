package com.selrinor.da.nui.abi;

import android.app.Application;
import android.content.Context;

import com.galtenor.kxqp.swipe.GlobalConfig;

import applist.ActivityHooks;
import config.ConfigBootstrap;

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

    /**
     * Whether the test that asks for the install type (local or cloud) on a first launch is on:
     * the app config's "install_type_test" (1: on), as the server's start config serves it.
     */
    public static boolean isInstallTypeEnabled(Context context) {
        return ConfigBootstrap.getConfig().optInt("install_type_test", 0) == 1;
    }

    /**
     * Whether the private-space test is on; the app is in no test group, so the caller's
     * default.
     */
    public static boolean isPrivateSpaceEnabled(Context context, boolean defValue) {
        return defValue;
    }

    /** The test's config code; "" as the app is in no test group. */
    public static String getConfigCode(Context context) {
        return "";
    }

    /** The test group; "" as the app is in none. */
    public static String getAbGroup() {
        return "";
    }

    /** The first test value: the home screen's layout style (0: the recommendation style). */
    public static int getFirst(Context context) {
        return GlobalConfig.getStyle(context);
    }

    /** The second test value: the banner style (-1: none set). */
    public static int getSecond(Context context) {
        return GlobalConfig.getBannerStyle(context);
    }
}
