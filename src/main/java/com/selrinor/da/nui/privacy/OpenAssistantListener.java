/*
 * The left button opens AboutActivity using the stored context. The right button calls
 * AbiManager.S with position -1. Neither button dismisses the dialog.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.selrinor.da.nui.util.LogUtil;

public class OpenAssistantListener implements DialogHelper.DialogListener {
    public final Context context;

    public OpenAssistantListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClickLeft(Dialog dialog) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClickRight(Dialog dialog) {
        LogUtil.d("AbiManager", "onClickRight: ");
        // Always passes the fixed value -1. This listener has no position of its own to supply.
        AbiManager.S(context, -1);
    }
}
