/*
 * Process-wide holder for a single modal loading dialog tied to the current Activity. setContext
 * dismisses the dialog when the context changes. show builds the dialog on first use, with a
 * spinning image and a message, then shows it unless the Activity is finishing. dismiss cancels
 * the dialog and drops it, so the next show rebuilds it. The context is cast to Activity, so it
 * must be one.
 */
package com.selrinor.da.nui.ad.model;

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
    //Context
    private Context context;

    private static ProgressDialogHelper instance = null;
    private Dialog dialog = null;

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

    private ProgressDialogHelper() {
    }

    /**
     * Switching to another context cancels the dialog built for the old one.
     */
    public void setContext(Context context) {
        if (this.context != context) {
            dismiss();
        }
        this.context = context;
    }


    /**
     * resourceId is used only when the dialog is built, so later calls keep the first text until
     * dismiss. With a null context, nothing is built or shown.
     */
    public void show(int resourceId) {
        //Create dialog
        if (dialog == null) {
            if (context != null && !((Activity) context).isFinishing()) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View progressLayout = layoutInflater.inflate(R.layout.custom_progress_dialog, null, false);
                ImageView progressImg = progressLayout.findViewById(R.id.custom_progress_dialog_img);
                progressImg.setImageDrawable(context.getResources().getDrawable(R.drawable.spinner));
                //img anim start...
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.progress_animator);
                progressImg.startAnimation(animation);

                TextView tips = progressLayout.findViewById(R.id.progress_note);
                tips.setText(resourceId);
                dialog = new Dialog(context, R.style.custom_dialog_theme);
                dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_transparent_bg));
                dialog.setContentView(progressLayout);
                dialog.setCanceledOnTouchOutside(false);
                // Returning true for the back key consumes it. Together with
                // setCanceledOnTouchOutside(false), this leaves dismiss as the only way to close
                // the dialog.
                dialog.setOnKeyListener((di, keyCode, event) -> isBackKey(di, keyCode, event));
            }
        }
        if (dialog != null && !dialog.isShowing()) {
            // Checked again because an existing dialog can outlive a finishing Activity.
            if (((Activity) context).isFinishing()) {
                return;
            }
            dialog.show();
        }
    }

    /**
     * Exceptions from cancel are printed; in that case the reference is kept.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    private static boolean isBackKey(DialogInterface di, int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode;
    }
}
