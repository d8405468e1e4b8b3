package com.selrinor.da.nui.common.cloud;

import android.content.Context;

import config.ConfigBootstrap;

/**
 * Whether adds and launches may offer the cloud phone: the app config's "cloud_mode" (1: on), as
 * the server's start config serves it (ConfigBootstrap).
 */
public class CloudModeChecker {
    public static boolean isCloudMode(Context context) {
        return ConfigBootstrap.getConfig().optInt("cloud_mode", 0) == 1;
    }
}
