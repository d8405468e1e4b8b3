package com.android.app.content.avds;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

/**
 * Ad settings: the launch counters the ad rules read and the ad platforms this build supports.
 */
public class AdConfigUtil {

    private static final String SP_NAME = "ad_config";

    public static int getOtherAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "other_app_launch_count", 0);
    }

    public static int getHistoryAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "history_app_launch_count", 0);
    }

    public static int getLast3DaysAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "last3days_app_launch_count", 0);
    }

    public static int getMMAppLaunchCount(Context context) {
        return SpM.getInt(context, SP_NAME, "mm_app_launch_count", 0);
    }

    /**
     * Stores the ad platforms this build carries. The ad networks here are stand-ins that fill
     * nothing, so the list is empty.
     */
    public static void initSupportAdPlat(Context context) {
        SpM.putString(context, SP_NAME, "support_ad_plat", "");
    }
}
