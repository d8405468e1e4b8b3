package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * A step that may hold a launch and resume it later. Nothing holds one here.
 */
public class LaunchInterceptor {
    /** Apps that start slowly in the engine get the long launch-animation timeout. */
    public static final String[] SLOW_APPS = {"com.tencent.mm"};

    public static boolean intercept(Context context, GaltenorAppInfo appInfo, Runnable resume) {
        return false;
    }

    public static boolean isSlowApp(String pkg) {
        for (String slow : SLOW_APPS) {
            if (slow.equals(pkg)) {
                return true;
            }
        }
        return false;
    }
}
