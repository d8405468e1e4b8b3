package com.selrinor.da.nui.privacy.gesturelock;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Builds and shows the app's dialogs from a layout (the callers only fill it in). The views of the
 * layout are found through the returned dialog's findViewById, so the dialog is created before it
 * is returned.
 */
public class DialogFactory {

    public static AlertDialog createDialog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
