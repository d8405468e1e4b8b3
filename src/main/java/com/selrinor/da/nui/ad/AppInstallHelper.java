package com.selrinor.da.nui.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.selrinor.da.nui.privacy.ArmChecker;

/**
 * Checks of a clone's apk before the private space's repair copies the device's apk in its place.
 */
public class AppInstallHelper {

    /** Whether the file at apkPath is an apk of the package. */
    public static boolean isApkValid(Context context, String packageName, String apkPath) {
        PackageInfo info = TextUtils.isEmpty(apkPath) ? null : context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && TextUtils.equals(info.packageName, packageName);
    }

    /** Whether the installed app's native code suits this process. */
    public static boolean isArmMatch(Context context, String packageName) {
        return ArmChecker.checkArmMatch(context, packageName);
    }
}
