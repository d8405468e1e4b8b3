/*
 * Dialog listener that sends a click report for both buttons, tagged with the dialog name, the
 * button and the app's package name. Only the right button dismisses the dialog and continues,
 * forwarding its stored context, app info, install config, callback and flag to AbiManager.Y. The
 * left button reports the click but leaves dismissal to the dialog itself.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;

import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.model.AppBean;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class InstallDialogListener implements DialogHelper.DialogListener {
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final AppBean.Ext.InstallConfig installInfo;
    public final Runnable callback;
    /**
     * Never read here except to be passed through unchanged to AbiManager.Y.
     */
    public final boolean flag;

    public InstallDialogListener(GaltenorAppInfo appInfo, Context context,
                                 AppBean.Ext.InstallConfig installInfo, Runnable callback, boolean flag) {
        this.appInfo = appInfo;
        this.context = context;
        this.installInfo = installInfo;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onClickLeft(Dialog dialog) {
        // appInfo must be non-null: getAppPackageName is called here without a guard, on both
        // buttons.
        BiReport.builder()
                .putKey("da_dialog", "内置安装提示弹窗")
                .putKey("da_view", "内置安装提示弹窗_忽略")
                .putKey("da_pkg", appInfo.getAppPackageName())
                .apply("da_click");
    }

    @Override
    public void onClickRight(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The report is built after the dismiss but before Y is called, so the click is recorded
        // even if Y later throws.
        BiReport.builder()
                .putKey("da_dialog", "内置安装提示弹窗")
                .putKey("da_view", "内置安装提示弹窗_安装")
                .putKey("da_pkg", appInfo.getAppPackageName())
                .apply("da_click");
        AbiManager.Y(context, appInfo, installInfo, callback, flag);
    }
}
