/*
 * Permission-prompt listener. The left button only closes the dialog. The right button closes it,
 * persists the current "not remind" flag, reports an install statistic, and then calls
 * AbiManager.Z, falling back to AbiManager.k0 when Z returns false.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.statistic.StatisticUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class PermissionDialogListener implements DialogHelper.DialogListener {
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final Runnable callback;

    public PermissionDialogListener(Context context, GaltenorAppInfo appInfo, Runnable callback) {
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public void onClickLeft(Dialog dialog) {
        // 关闭弹窗
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClickRight(Dialog dialog) {
        // 关闭弹窗
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtil.d("AbiManager", "onClickRight: mStartAssistantPkgPermissionNotRemind=" + AbiManager.startAssistantNotRemind);
        // Writes whatever AbiManager.startAssistantNotRemind holds at click time, so that flag
        // must already be set by the time the user confirms.
        SpM.setBoolean(context, "abi_config", "start_assistant_pkg_permission_not_remind", AbiManager.startAssistantNotRemind);
        // Needs a non-null appInfo, because its package name and uid are read without a guard.
        StatisticUtil.reportInstall(context, appInfo.getAppPackageName(), appInfo.getUid());
        // k0 runs only on a false result from Z. For example, when Z returns true, k0 is skipped
        // and nothing else happens in this method.
        if (!AbiManager.Z(context, appInfo, callback)) {
            AbiManager.k0(context, appInfo, callback);
        }
    }
}
