package com.selrinor.da.nui.module.support;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of an installed package.
 */
public class AppVersionUtil {

    /** The package's version name, "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
