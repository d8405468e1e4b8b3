package config;

/**
 * Which ad entries the server's ad config opens on this device: the direct interstitial load and
 * the main screen's own ad. Both stay off until an ad config turns them on. A special device (one
 * the config names) shows icon ads only with the engine's flag. It also holds the purchase
 * screen's layout styles for the device; none is on by default.
 */
public class DeviceConfig {
    public static volatile boolean enabled;
    public static volatile boolean mainAdEnabled;
    public static volatile boolean specialDevice;
    /** The purchase screen's layouts for this device: compact items, large prices, the Ln style. */
    public static volatile boolean compactStyle;
    public static volatile boolean largePriceStyle;
    public static volatile boolean lnStyle;
    /** The free-trial entry on the purchase screen's user card. */
    public static volatile boolean trialEntryEnabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isMainAdEnabled() {
        return mainAdEnabled;
    }

    public static boolean isSpecialDevice() {
        return specialDevice;
    }

    public static boolean isCompactStyle() {
        return compactStyle;
    }

    public static boolean isLargePriceStyle() {
        return largePriceStyle;
    }

    public static boolean isLnStyle() {
        return lnStyle;
    }

    public static boolean isTrialEntryEnabled() {
        return trialEntryEnabled;
    }
}
