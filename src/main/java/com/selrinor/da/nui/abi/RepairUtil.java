/*
 * Runs an app repair off the main thread behind a progress dialog, and decides when a repair is
 * needed. checkRepairNeeded limits the automatic repair to one package on oppo-brand devices,
 * gated by a stored flag. repairAsync does the work and tells the caller only when the repair
 * succeeds. isInWhitelist checks a package against the preinstalled list.
 */
package com.selrinor.da.nui.abi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.data.PreinstalledAppList;
import com.selrinor.da.nui.device.info.AppInfoUtil;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.List;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * 修复相关逻辑。
 */

public class RepairUtil {
    private static final List<String> whitelist = PreinstalledAppList.PACKAGES;
    /**
     * Holds only the result of the latest isInWhitelist call.
     */
    private static boolean cachedResult;

    /**
     * 修复数据的回调。
     * 如果需要获取修复结果。如：提示是否修复成功、成功后的操作。
     */
    public interface RepairCallback {
        void repairComplete();
    }

    /**
     * A linear scan using equals. A pkgName that matches no entry, including null, returns false.
     */
    public static boolean isInWhitelist(String pkgName) {
        boolean contains = false;
        for (String pkg : whitelist) {
            if (pkg.equals(pkgName)) {
                contains = true;
                break;
            }
        }
        cachedResult = contains;
        return cachedResult;
    }

    /**
     * The progress dialog is shown on the main thread while repair and verification run on the
     * worker thread. Only a verified repair fires the callback and shows the success toast; the
     * dialog is dismissed either way.
     */
    public static void repairAsync(final Context context, final GaltenorAppInfo app,
        final RepairCallback callback) {
        ThreadUtil.runOnWorkerThread(new Runnable() {

            // Written by the first main-thread task and read by the last one. Both run on the main
            // thread, so the worker never touches this field.
            private UpdateChecker checker;

            @Override
            public void run() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        checker = UpdateChecker.getInstance();
                        checker.show(context);
                        checker.setMessage(R.string.repairing);
                    }
                });

                // 调用修复程序
                AppRepairer.repair(context, null, app);

                // Checked on the worker after repair returns, so the verdict reflects the finished
                // repair, not a repair still in progress.
                final boolean repaired = GameUtil.isRepaired(context, app); // 检测是否修复成功

                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 回调修复结果
                        if (repaired) {
                            if (callback != null) {
                                callback.repairComplete();
                            }
                            // 提示是否修复成功
                            if (checker != null) {
                                checker.dismiss();
                            }
                            ToastUtil.showRes(context, R.string.repair_success);
                        } else if (checker != null) {
                            checker.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only when a repair was started. That requires the brand to be oppo in any
     * letter case, the package to match, and the repair_douyin_once flag to still be false. The
     * callback is passed through to repairAsync.
     */
    public static boolean checkRepairNeeded(Context context, GaltenorAppInfo appInfo,
        RepairCallback callback) {
        Log.d("RepairUtil", "checkVivoRepair: " + AppInfoUtil.getBrand()
            + ", " + appInfo.getAppPackageName());
        if ("oppo".equalsIgnoreCase(AppInfoUtil.getBrand())
            && TextUtils.equals("com.ss.android.ugc.aweme", appInfo.getAppPackageName())) {
            boolean repairOnce =
                SpM.getBoolean(context, "app_info", "repair_douyin_once", false);
            Log.d("RepairUtil", "checkVivoRepair: repairOnce=" + repairOnce);
            if (!repairOnce) {
                repairAsync(context, appInfo, callback);
                return true;
            }
        }
        return false;
    }
}
