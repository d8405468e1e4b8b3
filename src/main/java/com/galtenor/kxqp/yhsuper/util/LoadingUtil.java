package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;

import com.selrinor.da.nui.gesturelock.LoadingDialog;

/**
 * The loading dialog of the yhsuper screens: one dialog at a time, the app's LoadingDialog.
 */
public class LoadingUtil {

    public static void show(Context context) {
        LoadingDialog.showDialog(context);
    }

    public static void dismiss() {
        LoadingDialog.dismissDialog();
    }
}
