/*
 * Receives the result of the app-list fetch started by InstalledAppsDialogListener, removes the
 * floating description view, and forwards the outcome to the listener's callback. A denial that
 * arrives within one second with no rationale to show is treated as a prompt that never appeared.
 * In that case the installed apps are read directly: three or more entries count as a grant, and
 * otherwise the app detail settings page opens. A grant runs GUB.initLocalAppInfo on the main
 * thread and then reports the grant from a background thread.
 */
package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import applist.InstalledAppHelper;

import com.selrinor.diagnostics.GUB;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.AppSettingsUtil;
import com.galtenor.kxqp.util.PermissionBase;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.List;

public class InstalledAppsPermissionCallback implements PermissionBase.PermissionCallback {

    /**
     * The listener's context and callback are read through this field, so the dialog and this
     * result handler share one callback.
     */
    public final InstalledAppsDialogListener dialogListener;
    public final View view;
    public final long startTime;

    public InstalledAppsPermissionCallback(InstalledAppsDialogListener dialogListener, View view, long startTime) {
        this.dialogListener = dialogListener;
        this.view = view;
        this.startTime = startTime;
    }

    @Override
    public void onPermissionDenied() {
        PermissionUtil.removeFloatView(view);

        // Math.abs also accepts a clock step backwards. A denial 400 ms after startTime passes the
        // 1000 ms test, while one at 1500 ms reaches the callback as a plain denial.
        long diffTime = System.currentTimeMillis() - startTime;
        // The context must be an Activity for this cast.
        boolean result = ActivityCompat.shouldShowRequestPermissionRationale((Activity) dialogListener.context,
                "com.android.permission.GET_INSTALLED_APPS");
        LogUtil.log("PermissionUtil",
                "showDialogForRequestAppInstalledListPermission onPermissionDenied: diffTime = " +
                        diffTime
                        + ", " + result);
        // An instant denial without rationale means the system prompt was not shown
        if (!result && Math.abs(diffTime) <= 1000) {
            // Lets the next showInstalledAppListDialog initialise app info once access is
            // confirmed.
            PermissionUtil.setNeedsAppInfoInit(true);
            List<?> apps = InstalledAppHelper.realGetInstalledApps(dialogListener.context);
            // A null list or fewer than three entries counts as no access.
            if (apps != null && apps.size() >= 3) {
                LogUtil.log("PermissionUtil", "onPermissionDenied: can get installed apps = " + apps.size());
                SpM.putBoolean(dialogListener.context, "app_info", "can_get_installed_apps", true);
                if (dialogListener.callback != null) {
                    dialogListener.callback.onPermissionGranted();
                }
            } else {
                // The wrapped callback gets no answer on this path.
                Intent intent = AppSettingsUtil.getAppDetailIntent(dialogListener.context.getPackageName());
                dialogListener.context.startActivity(intent);
            }
        } else {
            if (dialogListener.callback != null) {
                dialogListener.callback.onPermissionDenied();
            }
        }
    }

    @Override
    public void onPermissionGranted() {
        PermissionUtil.removeFloatView(view);
        LogUtil.log("PermissionUtil", "showDialogForRequestAppInstalledListPermission onPermissionGranted: ");
        LogUtil.log("PermissionUtil", "showDialogForRequestAppInstalledListPermission onPermissionGranted: start");
        // App info is initialised on the main thread first, and only then is the grant reported
        // from a background thread.
        ThreadUtil.runOnMainThread((Runnable) () -> {
            GUB.initLocalAppInfo(dialogListener.context);
            ThreadUtil.runInBackground(() -> {
                if (dialogListener.callback != null) {
                    dialogListener.callback.onPermissionGranted();
                }
            });
        });
        LogUtil.log("PermissionUtil", "showDialogForRequestAppInstalledListPermission onPermissionGranted: end");
    }
}
