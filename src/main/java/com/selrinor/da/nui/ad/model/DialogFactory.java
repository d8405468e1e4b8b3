package com.selrinor.da.nui.ad.model;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The grid menus' dialogs, built from a layout by the app's dialog builder. createAlertDialog
 * leaves showing to the caller; createDialog also shows it, for menus that are built and shown in
 * one call (AppMenuDialog).
 */
public class DialogFactory {

    public static AlertDialog createAlertDialog(Context context, int layoutId) {
        return com.selrinor.da.nui.privacy.gesturelock.DialogFactory.createDialog(context, layoutId);
    }

    public static AlertDialog createDialog(Context context, int layoutId) {
        AlertDialog dialog = createAlertDialog(context, layoutId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
