package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import constants.PackageConstants;

/**
 * Placeholder: a step that may hold a launch and resume it later. The sources hold no such step,
 * so nothing holds a launch here.
 */
public class LaunchInterceptor {
    /**
     * Apps that start slowly in the engine get the long launch-animation timeout. Their names are
     * in the hidden string table, so this holds its placeholder (see constants.PackageConstants).
     */
    public static final String[] SLOW_APPS = {PackageConstants.WECHAT_PACKAGE};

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
