package com.android.app.content.avds.control.cache;

import adswitch.AdSwitchConfig;

/**
 * The switch-app ad cache: closed unless the ad config turned it on.
 */
public class AdCacheHelper {
    public static boolean isCacheClosed() {
        return !AdSwitchConfig.isCacheOn();
    }
}
