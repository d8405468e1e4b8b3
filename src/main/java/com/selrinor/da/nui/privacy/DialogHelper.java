package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

/**
 * Two-button message dialog of the permission prompts: an optional title, the message, an
 * optional "don't remind me" checkbox, a left (refuse) and a right (agree) button.
 */
public class DialogHelper {

    public interface DialogListener {
        void onRefuseClicked(Dialog dialog);

        void onAgreeClicked(Dialog dialog);
    }

    /** Runs after the right button's listener. */
    public interface DialogCallback {
        void execute();
    }

    public interface CheckboxListener {
        void onChecked(boolean checked);
    }

    public static class Builder {
        private String title;
        private String message;
        private boolean cancelable;
        private String leftText;
        private String rightText;
        private boolean showCheckbox;
        private String checkboxText;
        private CheckboxListener checkboxListener;
        private DialogListener listener;
        private DialogCallback callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
            return this;
        }

        public Builder setCheckboxText(String checkboxText) {
            this.checkboxText = checkboxText;
            return this;
        }

        public Builder setCheckboxListener(CheckboxListener checkboxListener) {
            this.checkboxListener = checkboxListener;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCallback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /** No dialog (null) for a context that is not a live Activity. */
        public Dialog create(Context context) {
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            if (showCheckbox) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(checkboxText);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (checkboxListener != null) {
                        checkboxListener.onChecked(isChecked);
                    }
                });
                builder.setView(checkBox);
            }
            final Dialog[] created = new Dialog[1];
            builder.setNegativeButton(leftText, (d, which) -> {
                if (listener != null) {
                    listener.onRefuseClicked(created[0]);
                }
            });
            builder.setPositiveButton(rightText, (d, which) -> {
                if (listener != null) {
                    listener.onAgreeClicked(created[0]);
                }
                if (callback != null) {
                    callback.execute();
                }
            });
            created[0] = builder.create();
            return created[0];
        }
    }
}
