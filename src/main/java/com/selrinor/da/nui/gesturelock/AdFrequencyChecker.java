package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.text.TextUtils;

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

    /**
     * A rewarded video may be offered (watch an ad for a free trial) only when the ad config names
     * a rewarded-video platform and the new-user rule passes for video ads (type 9).
     */
    public static boolean canShowRewardAd(Context context) {
        if (context == null) {
            return false;
        }
        String reward = context.getSharedPreferences("adSwitcher", Context.MODE_PRIVATE)
                .getString("lookActivity", "");
        return !TextUtils.isEmpty(reward) && canShow(context, 9);
    }

    /**
     * Whether a watched rewarded video has unlocked ad-free use; no rewarded video fills here, so
     * nothing is unlocked.
     */
    public static boolean isAdUnlocked(Context context) {
        return false;
    }
}
