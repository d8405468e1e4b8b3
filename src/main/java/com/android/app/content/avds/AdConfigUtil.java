package com.android.app.content.avds;

import android.content.Context;

import android.text.TextUtils;

import com.galtenor.kxqp.ads.FactoryData;
import com.google.gson.Gson;
import com.selrinor.da.nui.common.SpM;

/**
 * Ad settings: the launch counters the ad rules read and the ad platforms this build supports.
 */
public class AdConfigUtil {

    private static final String SP_NAME = "ad_config";
    private static final AdConfigUtil INSTANCE = new AdConfigUtil();

    public static AdConfigUtil getInstance() {
        return INSTANCE;
    }

    /** Reads the ad platforms again from the ad switches the server's config saved. */
    public void queryAdSwitcherNew(Context context) {
        FactoryData.getFactoryData(true, context);
    }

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

    /**
     * Whether the ad config blacklists ads for the clone's package at the position. The config
     * here lists no package.
     */
    public static boolean inBlackList(Context context, String packageName, int position, int type) {
        return false;
    }

    /** The stored ad-to-no-ad config, null when there is none or it does not parse. */
    public static AdToNoAdBean getAdToNoAdBean(Context context) {
        String json = SpM.getString(context, SP_NAME, "ad_to_no_ad", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdToNoAdBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
