package com.android.app.cloud;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The account-unblock entry of the grid: explains that a blocked chat account can be unblocked in
 * the cloud phone, and goes on when the user agrees.
 */
public class AccountUnblockDialog extends DialogFragment {
    public interface OnUnblockListener {
        void onUnblock();
    }

    private OnUnblockListener listener;

    public void setOnUnblockListener(OnUnblockListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("账号解封")
                .setMessage("在云手机中登录被封的账号，按提示完成解封。")
                .setPositiveButton("去解封", (d, w) -> {
                    if (listener != null) {
                        listener.onUnblock();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
