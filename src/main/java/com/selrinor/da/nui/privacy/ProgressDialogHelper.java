package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a message and a horizontal progress bar, as the assistant download shows it.
 */
public class ProgressDialogHelper {
    public final Dialog dialog;
    public final ProgressBar progressBar;

    public ProgressDialogHelper(Dialog dialog, ProgressBar progressBar) {
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    public void show() {
        dialog.show();
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        public String message;
        public int max = 100;
        public int progress;
        public boolean cancelable = true;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ProgressDialogHelper create(Context context) {
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(max);
            bar.setProgress(progress);
            Dialog dialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setView(bar)
                    .setCancelable(cancelable)
                    .create();
            return new ProgressDialogHelper(dialog, bar);
        }
    }
}
