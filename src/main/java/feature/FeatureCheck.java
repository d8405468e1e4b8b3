package feature;

/**
 * Build feature switches.
 */
public class FeatureCheck {

    /** Whether the build reports the DRM id; this build does not. */
    public static boolean isEnabled() {
        return false;
    }
}
