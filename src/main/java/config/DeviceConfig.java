package config;

/**
 * Which ad entries the server's ad config opens on this device: the direct interstitial load and
 * the main screen's own ad. Both stay off until an ad config turns them on. A special device (one
 * the config names) shows icon ads only with the engine's flag.
 */
public class DeviceConfig {
    public static volatile boolean enabled;
    public static volatile boolean mainAdEnabled;
    public static volatile boolean specialDevice;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isMainAdEnabled() {
        return mainAdEnabled;
    }

    public static boolean isSpecialDevice() {
        return specialDevice;
    }
}
