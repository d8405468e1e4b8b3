package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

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

    /** A dialog with no title showing the layout; returned unshown. */
    public static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }
}
