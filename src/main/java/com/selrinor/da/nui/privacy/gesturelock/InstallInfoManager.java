package com.selrinor.da.nui.privacy.gesturelock;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the apps installed on the device, read again on each refresh.
 */
public class InstallInfoManager {
    public static final List<String> installedPackages = new ArrayList<>();

    public static void refreshInstallInfo(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        synchronized (installedPackages) {
            installedPackages.clear();
            for (PackageInfo info : packages) {
                installedPackages.add(info.packageName);
            }
        }
    }
}
