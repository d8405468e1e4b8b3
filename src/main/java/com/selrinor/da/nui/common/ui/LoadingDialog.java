package com.selrinor.da.nui.common.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog for the whole app: a screen sets itself as the context, sets the message,
 * and dismisses it when done; setContext(null) lets a finished screen go.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private Context context;
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        if (context != this.context) {
            dismiss();
        }
        this.context = context;
    }

    /**
     * Shows the dialog with that message, or changes the message of the one showing.
     */
    public void setMessage(int resId) {
        if (context == null) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(context.getString(resId));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
