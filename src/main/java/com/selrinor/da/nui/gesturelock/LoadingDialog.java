/*
 * Shows and hides one app-wide loading dialog held in a static field. showDialog builds a
 * transparent dialog from a layout, plays a GIF in it and swallows the back key. dismissDialog
 * closes whatever dialog that field currently holds.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.app.resource.R;
import com.selrinor.da.nui.util.LogUtil;

import imageloader.ImageLoader;

import imagetarget.GifImageTarget;

public class LoadingDialog {
    /**
     * Only the most recent dialog is kept here. dismissDialog clears it so that a second dismiss
     * does nothing.
     */
    public static AlertDialog dialog;

    public static void showDialog(Context context) {
        LogUtil.info("LoadDiaLog", "showDialog: " + context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Transparent);
        dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        // The custom content is set on the window after the first show() and before the second.
        // findViewById on the next lines looks for the GIF view inside that content.
        dialog.show();
        if (dialogWindow != null && contentView != null) {
            dialogWindow.setContentView(contentView);
        }
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.iv_loadGIF);
        ImageLoader.with(context).load(R.raw.loading_gif).into(new GifImageTarget(imageView));
        //点击返回事件
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> isBackKey(dialogInterface,keyCode,keyEvent));
    }
    /**
     * Returning true marks the key event as consumed, so back presses neither cancel nor dismiss
     * the dialog. Every other key falls through to normal handling.
     */
    public static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
    public static void dismissDialog() {
        LogUtil.debug("LoadDiaLog", "dismissDialog: ");

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }
}
