package com.selrinor.da.nui.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.alone.AloneManager;
import com.android.app.resource.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.model.PopupTipsModel;
import com.galtenor.kxqp.model.WcTipsBean;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.DialogUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.google.gson.Gson;

import feature.FeatureCheck;

import app.tracking.ValueProvider;

import callback.ActionCallback;
import callback.ContinueCallback;

import constants.PackageConstants;

import app.api.PayInfoManager;

/**
 * Gates launches of a cloned app behind an optional notice dialog and an optional per-package tips
 * dialog, then hands control back through the supplied callbacks.
 */
public class SpecialAppDialogUtil {
    public static String TAG = "SpecialAppDialogUtil";

    /**
     * Shows the notice dialog at most once per app uid. Every path that reaches onSuccess, or
     * shows the dialog, first stores the per-uid not-remind flag as true.
     */
    @SuppressLint("SetTextI18n")
    public static void showWcmmTips(Context context, GaltenorAppInfo appInfo,
            WcTipsBean bean, Runnable onSuccess) {
        LogUtil.debug(TAG, "checkWcmmStart: tipsBean=" + bean);
        Boolean notRemind = SpM.getBoolean(context, "user_phone_info",
                "wcmm_tips_not_remind_" + appInfo.getUid(), false);
        // A null bean, for example from cached JSON that failed to parse, is treated like "already
        // reminded", so the launch continues without a dialog. When onSuccess is null, nothing is
        // stored or run.
        if (bean == null || notRemind) {
            if (onSuccess != null) {
                SpM.putBoolean(context, "user_phone_info",
                        "wcmm_tips_not_remind_" + appInfo.getUid(), true);
                onSuccess.run();
            }
            return;
        }
        String title = context.getString(R.string.notice_wcmm_login_title);
        String contentMsg =
                context.getResources().getString(R.string.hint_wcmm_login_notice);
        if (!TextUtils.isEmpty(bean.getTitle())) {
            title = bean.getTitle();
        }
        if (!TextUtils.isEmpty(bean.getDesc())) {
            contentMsg = bean.getDesc();
            if (contentMsg != null) {
                // '#' is not a regex metacharacter, so every '#' in the served text becomes a line
                // break.
                contentMsg = contentMsg.replaceAll("#", "\n");
            }
        }
        // Any showFlag other than 1 suppresses the dialog. It still marks the uid as reminded and
        // continues.
        if (bean.getSwitch() != 1) {
            if (onSuccess != null) {
                SpM.putBoolean(context, "user_phone_info",
                        "wcmm_tips_not_remind_" + appInfo.getUid(), true);
                onSuccess.run();
            }
            return;
        }
        // Analytics label for the hosting screen. Contexts that do not implement ValueProvider get
        // a fixed default label.
        final String currentActivityValue =
                context instanceof ValueProvider ? ((ValueProvider) context).getValue() : "主界面";
        final TextView tvContent = new TextView(context);
        tvContent.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.color_333333));
        tvContent.setTextSize(16);
        tvContent.setText(contentMsg);
        tvContent.setLineSpacing(15, 1);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtil.dp2px(context, 10.0f);
        params.leftMargin = DensityUtil.dp2px(context, 10.0f);
        params.rightMargin = DensityUtil.dp2px(context, 10.0f);
        tvContent.setLayoutParams(params);
        final String confirm = context.getString(R.string.mutli_wcmm_continue_launch);
        // A one-element array so the listener and the dismiss handler can share one mutable flag.
        final boolean[] hasClicked = {false};
        Dialog dialog = new DialogHelper.Builder().setTitle(title).setContentView(tvContent).setShowLeftButton(false).setListener(new DialogHelper.DialogListener() {
            @Override
            public void onShow(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog) {
                hasClicked[0] = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
                BiReport.builder()
                        .putKey("da_activity", currentActivityValue)
                        .putKey("da_dialog", currentActivityValue + "-分身注意事项弹窗")
                        .putKey("da_uid", appInfo.getUid())
                        .putKey("da_view", currentActivityValue + "-分身注意事项弹窗-" + confirm)
                        .apply("da_click");
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        }).setShowCheckBox(true).setRightText(confirm).setRightBackground(R.drawable.user_button_bg_selector).create(context);
        final TextView confirmButton = dialog.findViewById(R.id.tv_right);
        ((CheckBox) dialog.findViewById(R.id.cb_noToast)).setTextSize(14);
        // The confirm button stays disabled until the countdown ends
        confirmButton.setEnabled(false);
        // Five one-second ticks. onTick shows (remaining / 1000) + 1, so 4999 ms reads "5s" and
        // 999 ms reads "1s". The button is enabled only in onFinish.
        final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onFinish() {
                confirmButton.setEnabled(true);
                confirmButton.setText(confirm);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                confirmButton.setText(confirm + " " + ((millisUntilFinished / 1000) + 1) + "s");
            }
        };
        countDownTimer.start();
        // Together with the key listener, this leaves confirm or Back as the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        // Dismissal cancels the countdown, so onFinish cannot touch the button after the dialog is
        // gone.
        dialog.setOnDismissListener(dialogInterface -> {
            SpecialAppDialogUtil.onWcmmDialogDismiss(countDownTimer, hasClicked, context, dialogInterface);
        });
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            return SpecialAppDialogUtil.onWcmmDialogKey(currentActivityValue, appInfo, dialogInterface, keyCode, keyEvent);
        });
        // Stored before showing, so the dialog is not offered again for this uid even if it is
        // closed with Back.
        SpM.putBoolean(context, "user_phone_info",
                "wcmm_tips_not_remind_" + appInfo.getUid(), true);
        DialogUtil.show(dialog);
        BiReport.builder()
                .putKey("da_activity", currentActivityValue)
                .putKey("da_uid", appInfo.getUid())
                .putKey("da_dialog", currentActivityValue + "-分身注意事项弹窗")
                .apply("da_dialog_exposure");
    }

    /**
     * Closing the dialog without pressing confirm finishes a ShortCutActivity host, and the launch
     * stops there. Other hosts stay open.
     */
    public static void onWcmmDialogDismiss(CountDownTimer countDownTimer, boolean[] hasClicked, Context context, DialogInterface dialogInterface) {
        countDownTimer.cancel();
        if (!hasClicked[0] && (context instanceof ShortCutActivity)) {
            ((Activity) context).finish();
        }
    }

    public static boolean onWcmmDialogKey(String currentActivityValue, GaltenorAppInfo appInfo, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN counts, so each Back press is reported once.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            BiReport.builder()
                    .putKey("da_activity", currentActivityValue)
                    .putKey("da_dialog", currentActivityValue + "-分身注意事项弹窗")
                    .putKey("da_uid", appInfo.getUid())
                    .putKey("da_view", currentActivityValue + "-分身注意事项弹窗-Back")
                    .apply("da_click");
            // Returning false in both branches leaves Back to the dialog's default handling.
            return false;
        }
        return false;
    }

    public static void doNothing() {
    }

    public static void launchAloneApp(Context context, GaltenorAppInfo appInfo) {
        AloneManager.INSTANCE.prepareApp(context, appInfo, 0);
    }

    public static void continueAfterTips(Context context, GaltenorAppInfo appInfo,
            ContinueCallback onContinue, ActionCallback onNothing) {
        startCheck(context, appInfo, onContinue, onNothing);
    }

    public static void fetchWcmmTips(Context context) {
        PayInfoManager.INSTANCE.loadWcmmTips(context);
    }

    public static void continueAfterDialog(Context context, GaltenorAppInfo appInfo,
            ContinueCallback onContinue, ActionCallback onNothing) {
        startCheck(context, appInfo, onContinue, onNothing);
    }

    public static void showTipsThenContinue(Context context, GaltenorAppInfo appInfo,
            WcTipsBean bean, ContinueCallback onContinue, ActionCallback onNothing) {
        // The follow-up tips check runs only after the notice step calls onSuccess.
        showWcmmTips(context, appInfo, bean, () -> {
            SpecialAppDialogUtil.continueAfterDialog(context, appInfo, onContinue, onNothing);
        });
    }

    public static void loadTipsAndCheck(Context context, GaltenorAppInfo appInfo,
            ContinueCallback onContinue, ActionCallback onNothing) {
        // Loads on the calling background thread. The dialog itself must then be built on the UI
        // thread.
        WcTipsBean tipsBean = PayInfoManager.INSTANCE.loadWcmmTips(context);
        ThreadUtil.runOnUiThread(() -> {
            SpecialAppDialogUtil.showTipsThenContinue(context, appInfo, tipsBean, onContinue, onNothing);
        });
    }

    public static void startWithCheck(Context context, GaltenorAppInfo appInfo,
            @NonNull ContinueCallback onContinue) {
        handleLaunch(context, appInfo, onContinue, () -> doNothing());
    }

    public static void handleLaunch(Context context, GaltenorAppInfo appInfo,
            @NonNull ContinueCallback onContinue, @NonNull ActionCallback onNothing) {
        // An install type of -1 starts background preparation, and the check below still runs in
        // parallel.
        if (appInfo.getAppInstallType() == -1) {
            ThreadUtil.runOnBackground(() -> {
                SpecialAppDialogUtil.launchAloneApp(context, appInfo);
            });
        }
        // The notice applies only to the target package while the feature is enabled. Everything
        // else goes straight to the tips check.
        if (!FeatureCheck.isEnabled() || !TextUtils.equals(PackageConstants.TARGET_PACKAGE, appInfo.getAppPackageName())) {
            startCheck(context, appInfo, onContinue, onNothing);
            return;
        }
        String json = SpM.getString(context, "user_phone_info", "wcmm_start_tips", "");
        // With no cached tips, the launch waits for a network load. Otherwise the cached copy is
        // shown at once.
        if (TextUtils.isEmpty(json)) {
            ThreadUtil.runOnBackground(() -> {
                SpecialAppDialogUtil.loadTipsAndCheck(context, appInfo, onContinue, onNothing);
            });
        } else {
            WcTipsBean tipsBean = null;
            try {
              tipsBean = new Gson().fromJson(json, WcTipsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh below does not affect this dialog. New tips only take effect on a later
            // launch.
            showWcmmTips(context, appInfo, tipsBean, () -> {
                SpecialAppDialogUtil.continueAfterTips(context, appInfo, onContinue, onNothing);
            });
            // Refresh the cached tips when they are older than two hours
            long timeStamp = SpM.getLong(context, "user_phone_info", "wcmm_tips_time", 0L);
            if (System.currentTimeMillis() - timeStamp > 7200000) {
                ThreadUtil.runOnBackground(() -> {
                    SpecialAppDialogUtil.fetchWcmmTips(context);
                });
            }
        }
    }

    /**
     * Shows the per-package tips dialog when one is configured. The dialog's own buttons then
     * decide between onContinue and onNothing.
     */
    public static void startCheck(Context context, GaltenorAppInfo appInfo,
            @NonNull ContinueCallback onContinue, @NonNull ActionCallback onNothing) {
        PopupTipsModel.TipsModelHolder.TipBean tipBean = AppTipsHelper.getTipBean(context, appInfo.getAppPackageName());
        LogUtil.debug(TAG, "startCheck: tipBean = " + tipBean);
        if (tipBean != null) {
            Dialog dialog = AppTipsHelper.createDialogBuilder(tipBean, context, onContinue::onContinue, onNothing::onAction,
                    null, appInfo.getAppPackageName()).create(context);
            // If no dialog can be built from the tip, the launch continues as if no tip existed.
            if (dialog != null) {
                dialog.show();
            } else {
                onContinue.onContinue();
            }
        } else {
            onContinue.onContinue();
        }
    }
}
