package feature;

/**
 * Build feature switches.
 */
public class FeatureCheck {

    /** Whether the build reports the DRM id; this build does not. */
    public static boolean isEnabled() {
        return false;
    }

    /** This build sells membership: the VIP screen is BuyMemberActivity. */
    public static boolean isMemberBuild() {
        return true;
    }

    /** This is not the mirror build. */
    public static boolean isMirrorBuild() {
        return false;
    }
}
