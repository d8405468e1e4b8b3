/*
 * Checks whether an app can be launched, and keeps a clone's stored apk path in step with where
 * the system now has that app. makeAppCache gives the engine a cache built from the apk path it
 * finds, then runs checkReinstall. checkReinstall scans the list from NativeInfoStore for the
 * entry with the same uid and package, writes a changed path into both that entry and the passed
 * bean, and saves the list. GameUtil.updateBeanInfo runs at the end whether or not anything
 * matched or was saved.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.util.List;

public class AppInstallUtil {


    /**
     * Counts an app as installed only when the package manager gives it a launch intent, so a
     * package with no launcher activity reports false. Any exception also gives false.
     */
    public static boolean isInstalled(Context context, String pkg) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            installed = (packageManager.getLaunchIntentForPackage(pkg) != null);
        } catch (Exception e) {
        }
        LogUtil.info("Utils", "installed:" + installed);
        return installed;
    }

    /**
     * Gives the engine a fresh cache of the clone's apk (the installed app's) for its user, then
     * records that path for the clone as checkReinstall does.
     */
    public static void makeAppCache(Context context, SkNativeInfoBean2 bean) {
        String apkPath = GameUtil.findApkPath(context, bean.getAppPackageName());
        if (!TextUtils.isEmpty(apkPath)) {
            GameSdk.getInstance().makeAppCache(apkPath, bean.getUid());
        }
        checkReinstall(context, bean);
    }

    /**
     * An entry must match both uid and package. A save is followed by break, so at most one save
     * happens per call. A match whose path is unchanged lets the scan go on to later entries.
     */
    public static void checkReinstall(Context context, SkNativeInfoBean2 bean) {
        try {
            // 更新安装信息
            List list = NativeInfoStore.loadInfoList();
            PackageManager packageManager = context.getPackageManager();
            for (int i = 0; i < list.size(); i++) {
                SkNativeInfoBean2 infoBean = (SkNativeInfoBean2) list.get(i);
                // Stored entries must be both SkNativeInfoBean2 and GaltenorAppInfo, or the
                // cast throws and ends the scan.
                GaltenorAppInfo info = (GaltenorAppInfo) infoBean;
                if (info.getUid() == bean.getUid() && TextUtils.equals(info.getAppPackageName(), bean.getAppPackageName())) {
                    // When the package is missing, getApplicationInfo throws
                    // NameNotFoundException. That lands in the outer catch and ends the scan, but
                    // updateBeanInfo still runs.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(bean.getAppPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        String publicSourceDir = applicationInfo.publicSourceDir;
                        LogUtil.info("Utils", "reInStall: publicSourceDir = " + publicSourceDir + ", " + bean.getApkPath());
                        // Only a non-empty path that differs from the bean's current path is
                        // written. For example, a stored path in one install directory and a
                        // publicSourceDir in another updates the entry and the bean, then saves.
                        // An equal path leaves the store untouched.
                        if (publicSourceDir != null && !TextUtils.isEmpty(publicSourceDir) && !TextUtils.equals(publicSourceDir, bean.getApkPath())) {
                            info.setApkPath(publicSourceDir);
                            bean.setApkPath(publicSourceDir);
                            NativeInfoStore.saveInfoList(list, false);
                            break;
                        }
                    } else {
                        String apkPath = GameUtil.findApkPath(context, bean.getAppPackageName());
                        LogUtil.info("Utils", "reInStall: apkPath = " + apkPath + ", " + bean.getApkPath());
                        // An empty lookup result skips this entry only, and the scan moves on to
                        // the rest of the list.
                        if (apkPath == null || TextUtils.isEmpty(apkPath)) {
                            continue;
                        }
                        if (!TextUtils.equals(apkPath, bean.getApkPath())) {
                            info.setApkPath(apkPath);
                            bean.setApkPath(apkPath);
                            NativeInfoStore.saveInfoList(list, false);
                            break;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the scan even when it threw, so the caller's bean is refreshed in every case.
        GameUtil.updateBeanInfo(context, bean);


    }

}
