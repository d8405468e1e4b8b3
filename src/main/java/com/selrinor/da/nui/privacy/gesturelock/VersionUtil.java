package com.selrinor.da.nui.privacy.gesturelock;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The version code of an installed package; 0 when it is not installed.
 */
public class VersionUtil {
    public static int versionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
