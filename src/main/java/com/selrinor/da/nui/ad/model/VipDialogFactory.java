/*
 * Builds the membership upsell dialog shown when opening multiple copies of an app needs VIP. It
 * creates the dialog from a shared layout, reports an exposure event and fills in the message. It
 * then sets up the buttons by login state: a logged-out user gets a login button and a "go now"
 * button, and a logged-in user gets only the "go now" button. Each button dismisses the dialog and
 * then notifies the optional callback; the back key does the same and calls onCancel. The dialog
 * is returned without this method calling show().
 */
package com.selrinor.da.nui.ad.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.abi.NewLoginActivity;
import com.selrinor.da.nui.abi.VipDialogCallbacks;
import com.selrinor.da.nui.module.login.LoginController;
import com.selrinor.da.nui.report.dialog.ButtonClickListener;
import com.selrinor.da.nui.report.dialog.DialogExposureReporter;

public class VipDialogFactory {
    public static boolean sVipDialogShown;

    public static Dialog createVipDialog(final Context context, final VipDialogCallbacks.Callback callback) {
        // 创建弹窗
        final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view_new);

        // 上报曝光
        DialogExposureReporter.reportDialogExposure(context, "开通会员弹窗");

        // 获取文本视图
        TextView messageView = dialog.findViewById(R.id.tv_basic_dialog_desc);
        messageView.setText("应用多开是会员专享权益\n立即开通VIP会员解锁更多权益");
        messageView.setTextSize(16);

        // 获取按钮
        TextView cancelButton = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        TextView okButton = dialog.findViewById(R.id.tv_basic_dialog_ok);

        // 检查登录状态
        boolean isLogin = LoginController.INSTANCE.isLoggedIn(context);

        if (!isLogin) {
            // 未登录状态，显示登录按钮
            cancelButton.setText("登录");
            // Each ButtonClickListener gets the button label and the same dialog name used in the
            // exposure report.
            cancelButton.setOnClickListener(new ButtonClickListener("登录", "开通会员弹窗") {
                @Override
                public void onButtonClick(View v) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("title", "手机号快捷登录");
                    intent.putExtra("isFoldOtherLogin", true);
                    context.startActivity(intent);
                    dialog.dismiss();
                    if (callback != null) {
                        // Callbacks receive an empty string.
                        callback.onLogin("");
                    }
                }
            });
            okButton.setText("立即前往");
            okButton.setOnClickListener(new ButtonClickListener("立即前往", "开通会员弹窗") {
                @Override
                public void onButtonClick(View v) {
                    CommUtils.openVipPage(context);
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm("");
                    }
                }
            });
        } else {
            // 已登录状态，隐藏登录按钮，确认按钮改为"立即前往"
            cancelButton.setVisibility(View.GONE);
            okButton.setText("立即前往");
            okButton.setOnClickListener(new ButtonClickListener("立即前往", "开通会员弹窗") {
                @Override
                public void onButtonClick(View v) {
                    CommUtils.openVipPage(context);
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onConfirm("");
                    }
                }
            });
        }

        // 返回键监听
        dialog.setOnKeyListener((di, keyCode, event) -> {
            // Only ACTION_DOWN is handled, so one back press calls onCancel once. Returning false
            // still lets the dialog run its default back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
            return false;
        });

        return dialog;
    }
}
