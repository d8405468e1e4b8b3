package com.selrinor.da.nui.app.platforms;

import android.content.Context;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.AddAppManager;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * Only onConfirm passes onComplete on. After a cancel, onComplete never runs from here.
 */
public class ASM$LoadingDialogCallback implements AddAppManager.AddAppCallback {
    public final ASM appStartupManager;
    public final Context context;
    public final GaltenorAppInfo appInfo;
    public final Runnable onComplete;

    public ASM$LoadingDialogCallback(ASM appStartupManager, Context context, GaltenorAppInfo appInfo, Runnable onComplete) {
        this.appStartupManager = appStartupManager;
        this.context = context;
        this.appInfo = appInfo;
        this.onComplete = onComplete;
    }

    @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
    public void onConfirm() {
        // Whether and when onComplete runs is left to installAppAsync.
        ChannelUtil.installAppAsync(this.context, this.appInfo, this.onComplete);
    }

    @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
    public void onLoading() {
        // This only shows a toast and changes no state.
        ToastUtil.showToast(this.context, R.string.dialog_loading);
    }

    @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
    public void onCancel() {
    }
}
