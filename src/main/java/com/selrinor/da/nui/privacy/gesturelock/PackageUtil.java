package com.selrinor.da.nui.privacy.gesturelock;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed packages' versions.
 */
public class PackageUtil {

    /**
     * The version code of the package, 0 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The version name of the package, "" when it is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
