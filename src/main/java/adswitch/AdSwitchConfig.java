package adswitch;

/**
 * The server's ad switches for the interstitial caches: the switch-app cache (position 6) and the
 * high-price pool (position 7). Both stay off until an ad config turns them on.
 */
public class AdSwitchConfig {
    public static volatile boolean switchOn;
    public static volatile boolean cacheOn;

    public static boolean isSwitchOn() {
        return switchOn;
    }

    public static volatile boolean kaOn;

    /** Whether KA ad clicks are counted (off until an ad config turns it on). */
    public static boolean isKaEnabled() {
        return kaOn;
    }

    public static boolean isCacheOn() {
        return cacheOn;
    }
}
