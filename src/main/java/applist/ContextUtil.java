package applist;

import android.content.Context;

import com.selrinor.da.nui.privacy.AdSuppressionChecker;

/**
 * Which variant of a screen the app shows.
 */
public class ContextUtil {

    /**
     * Whether the VIP page is the newer pay page; this build opens the member page instead
     * (see GameUtil.getVipIntent).
     */
    public static boolean isNewPayEnabled(Context context) {
        return false;
    }

    /** Another name of isNewPayEnabled. */
    public static boolean useNewPayPage(Context context) {
        return isNewPayEnabled(context);
    }

    /** Whether this build shows the dialog of clones that belong to the special app family; it does. */
    public static boolean supportsFfh(Context context) {
        return true;
    }

    /** Whether the user is a VIP now (the grade rule: above 0 and not 5). */
    public static boolean isVip(Context context) {
        return AdSuppressionChecker.isVip(context);
    }
}
