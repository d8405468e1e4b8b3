package com.android.app.content.avds;

/**
 * Loads the ad placement config. The ad networks fill nothing, so there is no config to load.
 */
public class AdNewConfigUtil {
    public static boolean loaded;

    public static void loadAdConfig() {
        loaded = true;
    }
}
