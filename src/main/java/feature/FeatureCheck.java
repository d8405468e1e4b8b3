package feature;

import applist.ActivityHooks;
import login.LoginController;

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

    /** Whether the build shows the alternative permission button labels; this build does not. */
    public static boolean isRestricted() {
        return false;
    }

    /** Whether a clone launch over the free time goes through the new VIP dialog; this build keeps the free-time dialog. */
    public static boolean isNewVipFlow() {
        return false;
    }

    /** Whether the launch checks the account through the VIP dialog helper; this build asks the server directly. */
    public static boolean isAccountCheckEnabled() {
        return false;
    }

    /** Whether the build takes part in the "LE-NEW" ad-removal test layer; this build does not. */
    public static boolean isSupported() {
        return false;
    }

    /** This build lays its screens out for phones, not tablets. */
    public static boolean isTablet() {
        return false;
    }

    public static boolean isLaptop() {
        return false;
    }

    public static boolean isDesktop() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    /** This build does not run in a floating window. */
    public static boolean isFloatingWindow() {
        return false;
    }

    /**
     * The seven features that make a login or account request ask for the ad-free VIP offer
     * ("adVipShow"); this build has none of them.
     */
    public static boolean isFeatureOne() {
        return false;
    }

    public static boolean isFeatureTwo() {
        return false;
    }

    public static boolean isFeatureThree() {
        return false;
    }

    public static boolean isFeatureFour() {
        return false;
    }

    public static boolean isFeatureFive() {
        return false;
    }

    /** Feature six also adds supportCouponV2 to the account request. */
    public static boolean isFeatureSix() {
        return false;
    }

    public static boolean isFeatureSeven() {
        return false;
    }

    /** Whether an account is signed in (the login state LoginController keeps). */
    public static boolean isLoggedIn() {
        return LoginController.Companion.isLoggedIn(ActivityHooks.getApplication());
    }

    /** Whether a clone's start shows the launch animation screen (StartAppsActivity), which the provider's stop broadcast closes. */
    public static boolean isLaunchAnimationEnabled() {
        return true;
    }

    /** Whether the toolbar is light (dark back icon and title); this build's is not. */
    public static boolean hasLightToolbar() {
        return false;
    }

    /** Whether logging out keeps the app-lock data; this build clears it. */
    public static boolean keepsLockDataOnLogout() {
        return false;
    }

    /** Whether logging out skips the app-lock check; this build checks. */
    public static boolean skipsLogoutLockCheck() {
        return false;
    }

    /** Whether the screens use the new style's colours; as FeatureFlags says, this build's are the old style. */
    public static boolean isNewStyle() {
        return com.selrinor.da.nui.abi.FeatureFlags.isNewStyle();
    }

    /** Whether the quit dialog of the privacy dialog titles itself with the app's name; this build keeps the layout's title. */
    public static boolean isShowAppTitle() {
        return false;
    }
}
