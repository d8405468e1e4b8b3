package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrinor.diagnostics.GameUtil;

import java.io.File;

/**
 * The local apk of an app (the one installed on the device) that a clone can be installed from.
 */
public class AppInstallHelper {

    /** Whether the app has an apk file on the device. */
    public static boolean hasLocalApk(Context context, String packageName) {
        String path = getLocalApkPath(context, packageName);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The path of that apk, null when the app is not installed. */
    public static String getLocalApkPath(Context context, String packageName) {
        return GameUtil.getLocalApkPath(context, packageName);
    }
}
