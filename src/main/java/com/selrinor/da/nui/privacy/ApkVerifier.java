package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Checks the apk a clone runs from.
 */
public class ApkVerifier {

    /** Whether the clone must be installed again: its apk no longer reads as the package. */
    public static boolean needsInstall(Context context, String packageName, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null || !packageName.equals(info.packageName);
    }
}
