package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * A launch animation configured for one app. None is configured, so the default one shows.
 */
public class CustomLaunchAnimator {
    private static final CustomLaunchAnimator INSTANCE = new CustomLaunchAnimator();

    public static CustomLaunchAnimator getInstance() {
        return INSTANCE;
    }

    public boolean tryShow(Context context, GaltenorAppInfo appInfo) {
        return false;
    }
}
