package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.app.resource.R;

/**
 * The app's two-button message dialog: an optional title, a message or a view of the caller's,
 * an optional checkbox, a left (refuse/cancel) and a right (agree/confirm) button.
 */
public class DialogHelper {

    /**
     * The buttons' listener. Callers name the same two clicks in several ways; each name hands on
     * to the next, so a listener overrides whichever pair it uses: left is onRefuseClicked ->
     * onNegativeClick -> onClickLeft -> onCancel -> onClose, right is onAgreeClicked ->
     * onPositiveClick -> onClickRight -> onConfirm. onShow runs when the dialog shows.
     */
    public interface DialogListener {
        default void onRefuseClicked(Dialog dialog) {
            onNegativeClick(dialog);
        }

        default void onAgreeClicked(Dialog dialog) {
            onPositiveClick(dialog);
        }

        default void onNegativeClick(Dialog dialog) {
            onClickLeft(dialog);
        }

        default void onPositiveClick(Dialog dialog) {
            onClickRight(dialog);
        }

        default void onClickLeft(Dialog dialog) {
            onCancel(dialog);
        }

        default void onClickRight(Dialog dialog) {
            onConfirm(dialog);
        }

        default void onCancel(Dialog dialog) {
            onClose(dialog);
        }

        default void onConfirm(Dialog dialog) {
        }

        default void onClose(Dialog dialog) {
        }

        default void onShow(Dialog dialog) {
        }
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
        private View contentView;
        private boolean cancelable;
        private String leftText;
        private String rightText;
        private boolean showLeftButton = true;
        private int rightBackground;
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

        public Builder setContent(String content) {
            return setMessage(content);
        }

        /** Shown in place of the message. */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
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

        public Builder setPositiveText(String positiveText) {
            return setRightText(positiveText);
        }

        public Builder setShowLeftButton(boolean showLeftButton) {
            this.showLeftButton = showLeftButton;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            return setShowLeftButton(!singleButton);
        }

        public Builder setRightBackground(int drawableRes) {
            this.rightBackground = drawableRes;
            return this;
        }

        public Builder setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
            return this;
        }

        public Builder setShowCheckBox(boolean showCheckbox) {
            return setShowCheckbox(showCheckbox);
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
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_helper_layout);
            dialog.setCancelable(cancelable);

            TextView titleView = dialog.findViewById(R.id.tv_dialog_helper_title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            TextView messageView = dialog.findViewById(R.id.tv_dialog_helper_message);
            if (contentView != null) {
                messageView.setVisibility(View.GONE);
                FrameLayout content = dialog.findViewById(R.id.fl_dialog_helper_content);
                content.addView(contentView);
                content.setVisibility(View.VISIBLE);
            } else {
                messageView.setText(message);
            }

            CheckBox checkBox = dialog.findViewById(R.id.cb_noToast);
            if (showCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(checkboxText);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (checkboxListener != null) {
                        checkboxListener.onChecked(isChecked);
                    }
                });
            }

            TextView left = dialog.findViewById(R.id.tv_left);
            left.setText(leftText);
            left.setVisibility(showLeftButton ? View.VISIBLE : View.GONE);
            left.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRefuseClicked(dialog);
                }
            });
            TextView right = dialog.findViewById(R.id.tv_right);
            right.setText(rightText);
            if (rightBackground != 0) {
                right.setBackgroundResource(rightBackground);
            }
            right.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAgreeClicked(dialog);
                }
                if (callback != null) {
                    callback.execute();
                }
            });
            dialog.setOnShowListener(d -> {
                if (listener != null) {
                    listener.onShow(dialog);
                }
            });
            return dialog;
        }
    }
}
