package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.android.app.resource.R;

/**
 * Tells the user the free multi-open time is used up. Confirm goes on to open a membership;
 * closing it ends the launch.
 */
public class FreeTimeoutDialog {
    public static final String MESSAGE = "freeOne";

    public interface Listener {
        void onShow();

        void onClose(String msg);

        void onConfirm(String msg);
    }

    public static Dialog show(Context context, Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.free_timeout_dialog)
                .setNegativeButton(R.string.dialog_cancel, (d, which) -> listener.onClose(MESSAGE))
                .setPositiveButton(R.string.add_dialog_sure, (d, which) -> listener.onConfirm(MESSAGE))
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(d -> listener.onShow());
        dialog.show();
        return dialog;
    }
}
