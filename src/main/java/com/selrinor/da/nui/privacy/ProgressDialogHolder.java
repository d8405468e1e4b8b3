package com.selrinor.da.nui.privacy;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the screens share. init binds it to a screen's context; the dialog
 * itself is made when it is first shown.
 */
public class ProgressDialogHolder {
    private static final ProgressDialogHolder INSTANCE = new ProgressDialogHolder();

    public Context context;
    public ProgressDialog dialog;

    public static ProgressDialogHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (this.context != context) {
            dismiss();
            dialog = null;
        }
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the dialog over the screen of context, making it the first time. */
    public void show(Context context) {
        init(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** The dialog's progress (0 while waiting). */
    public void setState(int state) {
        if (dialog != null) {
            dialog.setProgress(state);
        }
    }
}
