/*
 * Dialog listener whose left button does nothing at all, so the dialog stays open and no report is
 * sent. The right button dismisses the dialog if it is showing and then passes the context, app
 * info, install config and callback it was built with to AbiManager.X.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;

import com.galtenor.kxqp.model.AppBean;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class ConfirmInstallListener implements DialogHelper.DialogListener {
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final AppBean.Ext.InstallConfig installInfo;
    public final Runnable callback;

    public ConfirmInstallListener(Context context, GaltenorAppInfo appInfo,
                                  AppBean.Ext.InstallConfig installInfo, Runnable callback) {
        this.context = context;
        this.appInfo = appInfo;
        this.installInfo = installInfo;
        this.callback = callback;
    }

    @Override
    public void onClickLeft(Dialog dialog) {

    }

    @Override
    public void onClickRight(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AbiManager.X(context, appInfo, installInfo, callback);
    }

}
