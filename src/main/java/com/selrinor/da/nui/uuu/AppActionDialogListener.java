/*
 * Confirm-button listener that closes the dialog if it is showing and then hands the stored app
 * info to ATFU.r; cancel does nothing.
 */
package com.selrinor.da.nui.uuu;

import android.app.Dialog;
import android.content.Context;

import com.selrinor.da.nui.privacy.DialogHelper;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

/**
 * 应用操作对话框主按钮监听器。
 * <p>
 * 确认：dismiss 对话框 → ATFU.r(context, info)
 * </p>
 */
public class AppActionDialogListener implements DialogHelper.DialogListener {
    public final Context context;
    public final GaltenorAppInfo info;

    public AppActionDialogListener(Context context, GaltenorAppInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // 取消：不做操作
    }

    @Override
    public void onConfirm(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Unlike the dismiss step, ATFU.r runs even when the dialog is null or already closed.
        ATFU.r(context, info);
    }
}
