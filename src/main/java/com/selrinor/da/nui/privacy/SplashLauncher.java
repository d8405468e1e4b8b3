package com.selrinor.da.nui.privacy;

import android.app.Activity;

import com.android.app.content.avds.SplashAvd;

import core.SplashAdManager;

/**
 * Shows the best waiting splash ad over the activity.
 */
public class SplashLauncher {
    public static void start(Activity activity) {
        SplashAdManager manager = SplashAdManager.getInstance();
        SplashAvd avd = manager != null ? manager.findBestSplash() : null;
        if (avd != null) {
            avd.show(activity);
            manager.getSplashAds().remove(avd);
        }
    }
}
