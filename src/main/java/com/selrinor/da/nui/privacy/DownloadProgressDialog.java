package com.selrinor.da.nui.privacy;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A horizontal progress dialog for a download.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public static class Builder {
        private String message;
        private int max = 100;
        private int progress;
        private boolean cancelable = true;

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

        public DownloadProgressDialog build(Context context) {
            DownloadProgressDialog dialog = new DownloadProgressDialog(context);
            dialog.setMessage(message);
            dialog.setMax(max);
            dialog.setProgress(progress);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
