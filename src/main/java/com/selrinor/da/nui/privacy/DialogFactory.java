package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A message dialog with a left and a right button.
 */
public class DialogFactory {

    public interface DialogListener {
        void onClickLeft(Dialog dialog);

        void onClickRight(Dialog dialog);
    }

    /**
     * singleButton (or a null left text) leaves the left button out. The dialog is returned
     * unshown.
     */
    public static Dialog createDialog(Context context, String content, boolean singleButton, String left, String right,
                                      DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content);
        AlertDialog[] holder = new AlertDialog[1];
        if (!singleButton && left != null) {
            builder.setNegativeButton(left, (d, which) -> listener.onClickLeft(holder[0]));
        }
        builder.setPositiveButton(right, (d, which) -> listener.onClickRight(holder[0]));
        holder[0] = builder.create();
        return holder[0];
    }
}
