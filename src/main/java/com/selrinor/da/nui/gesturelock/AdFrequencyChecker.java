package com.selrinor.da.nui.gesturelock;

import android.content.Context;

import com.android.app.content.avds.AdConfigUtil;

/**
 * The ad config's new-user protection: a position shows ads only once the user has launched
 * clones at least new_user_launch_&lt;position&gt; times (AdConfigUtil's launch count).
 */
public class AdFrequencyChecker {
    public static boolean canShow(Context context, int position) {
        if (context == null) {
            return false;
        }
        int need = context.getSharedPreferences("adSwitcher", Context.MODE_PRIVATE)
                .getInt("new_user_launch_" + position, 0);
        return AdConfigUtil.getHistoryAppLaunchCount(context) >= need;
    }
}
