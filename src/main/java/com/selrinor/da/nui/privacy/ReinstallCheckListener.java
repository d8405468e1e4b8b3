/*
 * When a WaitingDialog is dismissed, runs a reinstall check through ThreadUtil.runAsync. The check
 * asks PMW for the package's ApplicationInfo under the given user id. It calls AbiManager.a0 when
 * the package is absent, when forceCheck is false, or when a forced check finds the package in
 * PMW's unavailable list. The optional callback is then posted to the main thread in every case.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.List;

public class ReinstallCheckListener implements WaitingDialog.DismissListener {
    public final int userId;
    public final String packageName;
    public final boolean forceCheck;
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final Runnable callback;

    public ReinstallCheckListener(int userId, String packageName, boolean forceCheck,
                                  Context context, GaltenorAppInfo appInfo, Runnable callback) {
        this.userId = userId;
        this.packageName = packageName;
        this.forceCheck = forceCheck;
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    /**
     * Worked cases: with applicationInfo null, a0 runs. With an installed package and forceCheck
     * false, a0 runs. With forceCheck true and an unavailable list of ["other", packageName], a0
     * runs. With forceCheck true and a null list, an empty list, or a list without packageName, a0
     * does not run.
     */
    public static void checkNeedReInstall(int userId, String packageName, boolean forceCheck, Context context, GaltenorAppInfo appInfo, Runnable callback) {
        LogUtil.d("AbiManager", "checkNeedReInstall computationAfterSerial: ");
        // Passes 0 as the flags argument, so no extra fields are requested in the lookup.
        final ApplicationInfo applicationInfo = PMW.getInstance().getApplicationInfo(userId, packageName, 0);
        LogUtil.d("AbiManager", "checkNeedReInstall applicationInfo = " + applicationInfo + ", " + userId + ", " + packageName + ", " + forceCheck);
        if (applicationInfo == null || !forceCheck) {
            AbiManager.a0(context, appInfo);
        } else {
            // 获取无效的包
            List<String> unavailblePackages = PMW.getInstance().getUnavailablePackages(userId, packageName);
            // Logs the list size, or "null" when PMW returned no list.
            LogUtil.d("AbiManager", "unavailblePackages = " + (unavailblePackages != null ? unavailblePackages.size() : null));
            if (unavailblePackages != null && unavailblePackages.size() > 0) {
                for (String unavailblePkg : unavailblePackages) {
                    LogUtil.d("AbiManager", " unavailblePkg = " + unavailblePkg);
                }
                // Having other unavailable packages is not enough; only an exact match on
                // packageName triggers a0.
                if (unavailblePackages.contains(packageName)) {
                    AbiManager.a0(context, appInfo);
                }
            }
        }
        // Runs after every branch, including those where a0 was called, so the caller is always
        // told that the check finished.
        if (callback != null) {
            ThreadUtil.postToMainThread(callback);
        }
    }

    @Override
    public void onDismiss() {
        LogUtil.d("AbiManager", "checkNeedReInstall onDismiss: ");
        // Hands the check to ThreadUtil.runAsync instead of running it inline on the thread that
        // delivered onDismiss.
        ThreadUtil.runAsync(() -> checkNeedReInstall(userId, packageName, forceCheck, context, appInfo, callback));
    }
}
