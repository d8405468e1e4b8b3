/*
 * An ApiService task that dismisses the dialog returned by AbiManager.V, but only if it is
 * showing, and then passes null to AbiManager.W. Any exception is printed and swallowed.
 */
package com.selrinor.da.nui.privacy;

import android.content.Context;

import applist.ApiService;

/**
 * 关闭弹窗并清空引用
 */
public class DismissSecondaryDialogTask extends ApiService {
    public DismissSecondaryDialogTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        try {
            if (AbiManager.V() != null && AbiManager.V().isShowing()) {
                AbiManager.V().dismiss();
            }
            // Runs even when no dialog was showing, because it sits outside the isShowing branch.
            AbiManager.W(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
