package com.selrinor.da.nui.abi;

/**
 * Feature switches of the app.
 */
public class FeatureFlags {

    /** Ads are on in this app; what they show depends on the ad networks. */
    public static boolean isAdEnabled() {
        return true;
    }

    /** Whether this is a build of the high-version line; it is not. */
    public static boolean isHighVersionFlavor() {
        return false;
    }

    /** Whether the channel is one of the high-version line's; the channels of this build are not. */
    public static boolean isHighVersionChannel() {
        return false;
    }

    /** Whether resources are left as the layouts give them, with no skin over them; this build carries no skins. */
    public static boolean isSkinDisabled() {
        return true;
    }

    /** Whether the screens use the new style's colours; this build's layouts are the old style. */
    public static boolean isNewStyle() {
        return false;
    }
}
