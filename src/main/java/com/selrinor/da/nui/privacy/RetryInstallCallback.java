/*
 * A retry hook that calls AbiManager.k0 with the stored context, app info and callback each time
 * onRetry fires. This is the same call PermissionDialogListener makes when AbiManager.Z returns
 * false.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;

public class RetryInstallCallback implements RetryHelper.RetryCallback {
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final Runnable callback;

    public RetryInstallCallback(Context context, GaltenorAppInfo appInfo, Runnable callback) {
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public void onRetry() {
        AbiManager.k0(context, appInfo, callback);
    }
}
