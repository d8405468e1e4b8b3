/*
 * An ApiService task that dismisses the dialog returned by AbiManager.T, but only if it is
 * showing, and then passes null to AbiManager.U. Any exception is printed and swallowed, so
 * execute never throws.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import applist.ApiService;

/**
 * 关闭弹窗并清空引用
 */
public class DismissAssistantDialogTask extends ApiService {
    public DismissAssistantDialogTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        try {
            // The isShowing test means dismiss is only called on a visible dialog; a dialog that
            // is null or already hidden is skipped.
            if (AbiManager.T() != null && AbiManager.T().isShowing()) {
                AbiManager.T().dismiss();
            }
            AbiManager.U(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
