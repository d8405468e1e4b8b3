/*
 * Dialog listener that flips the ad_debug boolean in the user_phone_info preferences on confirm,
 * and only closes the dialog on cancel.
 */
package com.selrinor.da.nui.uuu;

import android.app.Dialog;
import android.content.Context;

import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.DialogHelper;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * 广告调试开关对话框按钮监听器。
 * <p>
 * 确认：取 ATFU.w 的当前值，取反后写入 ad_debug，并 Toast 提示
 * </p>
 */
public class AdDebugToggleListener implements DialogHelper.DialogListener {
    public final Context context;

    public AdDebugToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // 取消：仅关闭对话框
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // A null dialog skips the whole toggle, not just the dismiss, so nothing is written and no
        // toast is shown.
        if (dialog != null) {
            dialog.dismiss();
            Boolean debug = ATFU.w(context);
            SpM.setBoolean(
                    context,
                    "user_phone_info",
                    "ad_debug",
                    !debug.booleanValue()
            );
            // The toast uses the value read before the write, so true from ATFU.w means the switch
            // has just been turned off.
            ToastUtil.show(context, debug.booleanValue() ? "广告调试开关关闭" : "广告调试开关打开");
        }
    }
}
