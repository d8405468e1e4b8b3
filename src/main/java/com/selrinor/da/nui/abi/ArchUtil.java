package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Whether an app really runs as 64-bit: the device supports arm64 and the app is not pinned to a
 * 32-bit ABI (an app with no native code runs as the device's primary ABI).
 */
public class ArchUtil {
    public static boolean isRealArm64(Context context, String packageName) {
        if (Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS.length == 0) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            String nativeDir = info.nativeLibraryDir;
            return TextUtils.isEmpty(nativeDir) || nativeDir.endsWith("64");
        } catch (Exception e) {
            return false;
        }
    }
}
