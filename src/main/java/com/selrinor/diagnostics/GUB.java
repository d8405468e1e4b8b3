package com.selrinor.diagnostics;

import android.content.Context;

import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;

/**
 * Start-time helpers: channel ids, the new-user time and the steps run once the user agreed.
 */
public class GUB {

    private static final String TAG = "GUB";
    private static final String SP_NAME = "hello";
    private static final String KEY_NEW_USER_TIME = "new_user_time";

    /** Records when this user first ran the app, once. */
    public static void initNewUserTime(Context context) {
        if (SpM.getLong(context, SP_NAME, KEY_NEW_USER_TIME, 0L) == 0L) {
            SpM.putLong(context, SP_NAME, KEY_NEW_USER_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Picks the debug server for debug builds. Every host comes from CommonData's one setting,
     * so there is nothing to switch here.
     */
    public static void checkDebugSever() {
        LogUtil.debug(TAG, "checkDebugSever");
    }

    /** Tells the ad side of the privacy answer; the ad networks are stand-ins. */
    public static void initPrivacyForAd(Context context) {
        LogUtil.debug(TAG, "initPrivacyForAd");
    }

    /** Reads the installed packages once the user has agreed. */
    public static void initPkgList(Context context) {
        int count = context.getPackageManager().getInstalledPackages(0).size();
        LogUtil.debug(TAG, "initPkgList: " + count + " packages");
    }

    /** Reads the installed-app list once access to it has been granted. */
    public static void initLocalAppInfo(Context context) {
        initPkgList(context);
    }

    /** Whether launch images are to be loaded ahead; there are none to load. */
    public static void checkNeddPreLoadImg(Context context) {
        LogUtil.debug(TAG, "checkNeddPreLoadImg");
    }

    public static int getMainChId(Context context) {
        return DualaidApkInfoUser.getMainChId(context);
    }

    public static int getSubChId(Context context) {
        return DualaidApkInfoUser.getSubChId(context);
    }
}
