package applist;

import android.content.Context;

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
}
