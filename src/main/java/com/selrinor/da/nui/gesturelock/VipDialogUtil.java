/*
 * Builds the open-membership dialog and the list of member rights. createVipDialog reports the
 * show event first, then wires the buttons: a login button appears only for logged-out users, and
 * a confirm button opens the member page. Each button dismisses the dialog and notifies the
 * optional MemberPrompt.Listener, and the back key does the same through handleBackKey. The dialog
 * is returned to the caller with no show call made here.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.MemberPrompt;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.galtenor.kxqp.info.DualaidApkInfoUser;

import java.util.ArrayList;

import login.LoginController;
import app.dialog.DialogEventReporter;
import app.dialog.TrackedClickListener;
import app.vip.VipRightBean;

public class VipDialogUtil {
    /**
     * listener may be null; each callback is guarded.
     */
    public static Dialog createVipDialog(Context context, MemberPrompt.Listener listener) {
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view_new);
        // The same id string is passed to the show report and to both tracked click listeners.
        String dialogId = "开通会员弹窗";
        DialogEventReporter.reportShow(context, dialogId);
        TextView desc = dialog.findViewById(R.id.tv_basic_dialog_desc);
        desc.setText("应用多开是会员专享权益\n立即开通VIP会员解锁更多权益");
        desc.setTextSize(16);
        boolean isLogin = LoginController.Companion.isLoggedIn(context);
        TextView cancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        // Logged-out users get the cancel slot reused as a login button; logged-in users get it
        // hidden, leaving only the confirm button.
        if (!isLogin) {
            cancel.setText("登录");
            cancel.setOnClickListener(new TrackedClickListener("登录", "开通会员弹窗") {
                @Override
                public void handleClick(@NonNull View v) {
                    // The login screen starts before the dialog is dismissed, and the listener
                    // then receives onLogin with an empty string.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("title", "手机号快捷登录");
                    intent.putExtra("isFoldOtherLogin", true);
                    context.startActivity(intent);
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onLogin("");
                    }
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
        TextView ok = dialog.findViewById(R.id.tv_basic_dialog_ok);
        ok.setText("立即前往");
        ok.setOnClickListener(new TrackedClickListener("立即前往", "开通会员弹窗") {
            @Override
            public void handleClick(@NonNull View v) {
                CommUtils.openMemberPage(context);
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm("");
                }
            }
        });
        // Key handling is delegated so back-press behaviour lives in one place.
        dialog.setOnKeyListener((d, keyCode, event) ->
                handleBackKey(dialog, listener, d, keyCode, event));
        return dialog;
    }
    /**
     * Returns a new list with four rights in the order added: app_multi, remove_ad,
     * member_change_app, member_private_space.
     */
    public static ArrayList<VipRightBean> getVipRights(Context context) {
        ArrayList<VipRightBean> rights = new ArrayList<>();

        //多开
        rights.add(new VipRightBean(R.drawable.vip_right_unlimited_multi, context.getString(R.string.app_multi)));
        //去广告
        rights.add(new VipRightBean(R.drawable.vip_right_no_ad, context.getString(R.string.remove_ad)));
        DualaidApkInfoUser.getFirstApkVersion(context);
        //应用转换
        rights.add(new VipRightBean(R.drawable.vip_right_app_change, context.getString(R.string.member_change_app)));
        //隐私空间
        rights.add(new VipRightBean(R.drawable.vip_right_app_lock, context.getString(R.string.member_private_space)));

        return rights;
    }

    /**
     * Acts only on the back key's ACTION_DOWN, so the matching ACTION_UP does nothing. It
     * dismisses the dialog, calls onDismiss, and returns false in every case, so the event is
     * never marked consumed.
     */
    public static boolean handleBackKey(AlertDialog dialog, MemberPrompt.Listener listener, DialogInterface d, int keyCode, KeyEvent event) {
        boolean isInterceptKeyUp = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isInterceptKeyUp = false;
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
        return isInterceptKeyUp;
    }
}
