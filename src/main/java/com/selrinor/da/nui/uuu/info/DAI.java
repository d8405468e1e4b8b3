package com.selrinor.da.nui.uuu.info;

import android.content.Context;

import com.galtenor.kxqp.info.DualaidApkInfoUser;

/**
 * Base of DualaidApkInfoUser, the holder of install, channel and device data.
 */
public class DAI {

    /** The main channel id the reports send. */
    public static int getApkMainCh(Context context) {
        return DualaidApkInfoUser.getMainChId(context);
    }

    /** The sub channel id the reports send. */
    public static int getApkSubCh(Context context) {
        return DualaidApkInfoUser.getSubChId(context);
    }

    /** The app's version code. */
    public static int getApkVersion(Context context) {
        return DualaidApkInfoUser.getApkVersion(context);
    }

    /** The app's version name. */
    public static String getApkVersionName(Context context) {
        return DualaidApkInfoUser.getApkVersionName(context);
    }

    /** The version of the clone engine's component the build carries. */
    public static int getCompVersion(Context context) {
        return com.galtenor.kxqp.GameUtilExt.getIntance().getCompVersion(context);
    }

    /** The version of the clone engine's main part the build carries. */
    public static int getMainVersion(Context context) {
        return com.galtenor.kxqp.GameUtilExt.getIntance().getMainVersion();
    }
}
