/*
 * A singleton that shows one non-cancellable spinner dialog in the current Activity. setContext
 * dismisses the old dialog when the context changes. show builds the dialog lazily and reuses it
 * afterwards. dismiss cancels the dialog and drops it so the next show rebuilds it. The stored
 * context is cast to Activity, so it must be one.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.resource.R;

public class ProgressDialogHelper {
    public Dialog dialog = null;
    public static ProgressDialogHelper instance;

    private ProgressDialogHelper() {

    }

    public static ProgressDialogHelper getInstance() {
        if (instance == null) {
            synchronized (ProgressDialogHelper.class) {
                if (instance == null) {
                    instance = new ProgressDialogHelper();
                }
            }
        }
        return instance;
    }

    public Context context;

    public void setContext(Context context) {
        if (this.context != context) {
            dismiss();
        }
        this.context = context;
    }

    /**
     * msgId is a string resource. The text is set only while the dialog is being built, so a later
     * show with a different id keeps the first message until dismiss.
     */
    public void show(int msgId) {
        if (dialog == null) {
            // With no context or a finishing Activity, nothing is built and the show step below is
            // skipped.
            if (context == null || ((Activity) context).isFinishing()) {
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                View contentView = inflater.inflate(R.layout.custom_progress_dialog, null, false);
                ImageView spinnerImage = contentView.findViewById(R.id.custom_progress_dialog_img);
                spinnerImage.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
                Animation spinnerAnim = AnimationUtils.loadAnimation(context,
                        R.anim.progress_animator);
                spinnerImage.startAnimation(spinnerAnim);
                ((TextView) contentView.findViewById(R.id.progress_note)).setText(msgId);
                dialog = new Dialog(context, R.style.custom_dialog_theme);
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_transparent_bg));
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(false);
                // Consuming the back key keeps the dialog from closing on back. Together with the
                // outside-touch setting, only dismiss can close it.
                dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                    if (isBackKey(dialogInterface, i, keyEvent)) {
                        return true;
                    }
                    return false;
                });
            }
        }

        // The Activity's finishing state is checked again here, and any exception thrown by show
        // is printed instead of propagated.
        try {
            if ((dialog != null) && !dialog.isShowing()
                    && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_BACK == i) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.cancel();
                // Nulling the dialog forces show to build a new one, bound to whatever context is
                // current.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
