/*
 * Dialog listener that does nothing on show and dismisses the dialog on close, skipping a null
 * dialog.
 */
package com.selrinor.da.nui.coupon;

import android.app.Dialog;

import com.selrinor.da.nui.privacy.DialogHelper;

public class DialogCallback implements DialogHelper.DialogListener {

    @Override
    public void onShow(Dialog dialog) {}

    @Override
    public void onClose(Dialog dialog) {
        if (dialog != null) dialog.dismiss();
    }
}
