package com.selrinor.da.nui.abi;

/**
 * Feature switches of the app.
 */
public class FeatureFlags {

    /** Ads are on in this app; what they show depends on the ad networks. */
    public static boolean isAdEnabled() {
        return true;
    }
}
