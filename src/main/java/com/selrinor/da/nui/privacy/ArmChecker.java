package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Whether an app's native code suits this process: a 64-bit process runs APKs with 64-bit or no
 * native libraries, a 32-bit process APKs with 32-bit or no native libraries.
 */
public class ArmChecker {

    /** The installed app of pkg suits this process; false when it is not installed. */
    public static boolean checkArmMatch(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return isApkMatch(info.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The clone's APK at apkPath suits this process. */
    public static boolean isArmMatch(Context context, String pkg, String apkPath) {
        return isApkMatch(apkPath);
    }

    public static boolean isApkMatch(String apkPath) {
        boolean has32 = false;
        boolean has64 = false;
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/arm64-v8a/") || name.startsWith("lib/x86_64/")) {
                    has64 = true;
                } else if (name.startsWith("lib/armeabi") || name.startsWith("lib/x86/")) {
                    has32 = true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        if (!has32 && !has64) {
            return true;
        }
        return Process.is64Bit() ? has64 : has32;
    }
}
