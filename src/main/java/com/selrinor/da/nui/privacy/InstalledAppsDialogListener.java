/*
 * Handles the two buttons of the installed-apps pre-request dialog: both dismiss it and report a
 * click event, refusal passes a denial to the stored callback, and agreement saves the
 * can_get_installed_apps flag and then takes one of three grant paths. Supported devices at API 23
 * and above go to app settings with app-info init deferred. Pending-but-not-ready info is
 * initialised directly, with a grant 200 ms later. Otherwise a floating description view shows
 * while the app list is fetched through an InstalledAppsPermissionCallback, which reads this
 * listener's context and callback fields.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GUB;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.util.AppSettingsUtil;
import com.galtenor.kxqp.util.PermissionBase;
import com.galtenor.kxqp.util.ThreadUtil;

import network.NetworkUtil;

public class InstalledAppsDialogListener implements DialogHelper.DialogListener {

    public final String source;
    /**
     * May be null; every call on it is guarded.
     */
    public final PermissionBase.PermissionCallback callback;
    public final Context context;

    public InstalledAppsDialogListener(String source, PermissionBase.PermissionCallback permissionCallback, Context context) {
        this.source = source;
        this.callback = permissionCallback;
        this.context = context;
    }

    /**
     * Static and null-safe so the delayed task can call it after this click handler has returned.
     */
    public static void notifyCallbackGranted(PermissionBase.PermissionCallback permissionCallback) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionGranted();
        }
    }

    @Override
    public void onRefuseClicked(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        BiReport.builder()
                .putKey("da_activity", source)
                .putKey("da_dialog", source + "-读取应用列表权限预申请弹框")
                .putKey("da_button", "拒绝")
                .apply("da_click");
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }

    @Override
    public void onAgreeClicked(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        BiReport.builder()
                .putKey("da_activity", source)
                .putKey("da_dialog", source + "-读取应用列表权限预申请弹框")
                .putKey("da_button", "同意授权")
                .apply("da_click");
        //读取应用列表 允许
        SpM.putBoolean(context, "app_info", "can_get_installed_apps", true);
        // The flag above is saved before branching, so consent is recorded on every path,
        // including the one that only opens settings.
        if (NetworkUtil.isSupportedDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No grant is reported on this path; the flag makes the next
            // showInstalledAppListDialog run GUB.initLocalAppInfo once access is held.
            PermissionUtil.setNeedsAppInfoInit(true);
            AppSettingsUtil.openAppSettings(context);
        } else {
            // Info pending but not yet ready: initialise it here and report a grant after 200 ms
            // instead of requesting anything.
            if (PermissionBase.isInfoPending(context) && !PermissionBase.isInfoReady(context)) {
                GUB.initLocalAppInfo(context);
                ThreadUtil.runDelayed(() -> notifyCallbackGranted(callback), 200);
            } else {
                // The start time lets InstalledAppsPermissionCallback tell an instant denial from
                // a refusal the user made.
                final long startTime = System.currentTimeMillis();
                final int resId = R.array.get_installed_apps;
                final View floatlayout = PermissionUtil.createPermissionDescView(context, resId);
                LogUtil.log("PermissionUtil",
                        "showDialogForRequestAppInstalledListPermission onClickRight: ");

                PermissionBase.PermissionCallback permissionCallback = new InstalledAppsPermissionCallback(this, floatlayout, startTime);
                PermissionBase.fetchAppList(context, permissionCallback);
                // A null view from a too-short string array makes this a no-op.
                PermissionUtil.addFloatAdView(context, floatlayout);
            }
        }
    }
}
