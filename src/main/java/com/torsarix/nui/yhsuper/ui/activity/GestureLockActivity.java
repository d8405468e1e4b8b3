/*
 * Runs the gesture-password screen in one of three modes chosen by intent extras: setting a new
 * pattern, verifying the stored one, or verifying it in order to turn it off. initViews reads the
 * extras, shapes the layout and attaches a GestureLockListener2 whose callbacks update the prompt
 * text and drive the flow. The setting path hands off to SignPwdSafeQuestion and commits the drawn
 * pattern in onActivityResult, while verification ends in routeByTarget. Every outcome is written
 * to PreferenceStore keys that other screens share, and resultPending with startTarget decides
 * whether onDestroy still routes onward.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.GestureLockView;
import com.selrinor.da.nui.gesturelock.GestureLockListener2;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.ui.MainActivity;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.ShortCutActivity;

public class GestureLockActivity extends BaseActivity2 implements View.OnClickListener {
    public View rootView;
    public GestureLockView gestureLockView;
    public TextView handleButton;
    public TextView titleView;
    public LinearLayout contentLayout;
    /**
     * True when launched with "isSetPwd"; it is passed to gestureLockView and makes a back press
     * wipe the half-set password.
     */
    public boolean setPwdMode;
    public TextView notificationView;
    public Handler handler = new Handler();
    public LinearLayout redrawOkLayout;
    public TextView redrawButton, saveButton;
    /**
     * From "isClose"; a successful verification then erases the stored password instead of routing
     * onward.
     */
    public boolean closeMode;
    public TextView forgetPwdView;
    /**
     * From "isForgetPwd", which only routeByTarget sets when it relaunches this screen; onDestroy
     * checks it.
     */
    public boolean forgetPwdMode;
    public TextView hintView;
    /**
     * 1 main screen, 2 shortcut, 3 closing; stays -1 when the extra is absent, and then
     * routeByTarget only finishes.
     */
    public int startTarget = -1;
    /**
     * Starts true and is cleared by a successful verification or safety-number match, so onDestroy
     * does not route a second time.
     */
    public boolean resultPending = true;

    @Override
    public void initViews() {
        // This first report uses the fixed name from getValue; the report further down sends a
        // mode-specific page name.
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");

        contentLayout = rootView.findViewById(R.id.ll_content);
        notificationView = rootView.findViewById(R.id.tv_notification01);
        final ImageView backView = rootView.findViewById(R.id.iv_back);
        handleButton = rootView.findViewById(R.id.tv_handle);
        titleView = rootView.findViewById(cn.smssdk.gui.R.id.tv_title);
        redrawOkLayout = rootView.findViewById(R.id.ll_redrawAndok);
        redrawButton = rootView.findViewById(R.id.tv_signpwd_redraw);
        saveButton = rootView.findViewById(R.id.tv_signpwd_save);
        hintView = rootView.findViewById(R.id.tv_signpwd_hint);
        forgetPwdView = rootView.findViewById(R.id.tv_forget_sign_pwd);

        handleButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        redrawButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);

        setPwdMode = getIntent().getBooleanExtra("isSetPwd", false);
        closeMode = getIntent().getBooleanExtra("isClose", false);
        forgetPwdMode = getIntent().getBooleanExtra("isForgetPwd", false);
        startTarget = getIntent().getIntExtra("START_TARGET", -1);
        boolean isInputSignPwdMode = false;
        // closeMode is tested first, so it wins over setPwdMode when both extras are set.
        if (closeMode) {
            hintView.setVisibility(View.INVISIBLE);
            notificationView.setText("请绘制您的手势密码");
            backView.setVisibility(View.VISIBLE);
            handleButton.setVisibility(View.GONE);
            titleView.setText("关闭密码");
            // Closing overrides any START_TARGET extra, so routeByTarget takes its closing branch.
            startTarget = 3;
            // The forget link appears only when a safety number has been stored.
            if (CommUtils.isNotEmpty(PreferenceStore.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                forgetPwdView.setVisibility(View.VISIBLE);
            }
            isInputSignPwdMode = true;
        } else {
            if (!setPwdMode) {
                // INVISIBLE rather than GONE keeps the hidden content's space in the layout.
                contentLayout.setVisibility(View.INVISIBLE);
                backView.setVisibility(View.GONE);
                handleButton.setVisibility(View.GONE);
                titleView.setText("验证密码");
                if (CommUtils.isNotEmpty(PreferenceStore.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                    forgetPwdView.setVisibility(View.VISIBLE);
                }
                isInputSignPwdMode = true;
            }
        }

        String pageName = titleView.getText().toString();
        // Only set mode leaves the title from the layout, so only that page name gets the "设置"
        // prefix.
        if (!isInputSignPwdMode) {
            pageName = "设置" + pageName;
        }

        BiReport.builder().putKey("da_activity", pageName).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");

        gestureLockView = rootView.findViewById(R.id.gustureLock);
        if (gestureLockView != null) {
            gestureLockView.setIsSetPwd(setPwdMode);
            gestureLockView.setGuestureLockListener(new GestureLockListener2() {
                @Override
                public void onPasswordConfirmed() {
                    // Request code 100 is what onActivityResult matches; only a RESULT_OK reply
                    // commits the pattern.
                    startActivityForResult(new Intent(context, SignPwdSafeQuestion.class), 100);
                }

                @Override
                public void onSaveFailed() {
                    ToastUtil.showToast(context, "保存失败，请重试!!!");
                }

                @Override
                public void onPasswordMismatch() {
                    if (notificationView != null) {
                        notificationView.setText("两次绘制的密码不一样");
                    }
                }

                @Override
                public void onFirstPatternRecorded() {
                    if (notificationView != null) {
                        notificationView.setText("已记录图案");
                        // The 500 ms delay shows the recorded message briefly before switching the
                        // prompt and revealing the redraw/save row.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notificationView.setText("再次绘制图案进行确认");
                                redrawOkLayout.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                }

                @Override
                public void onVerifySuccess() {
                    // Cleared before finishing so onDestroy does not route again.
                    resultPending = false;
                    if (closeMode) {
                        ToastUtil.showToast(context, "您的手势密码已关闭");
                        PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
                        PreferenceStore.putBoolean(context, "SPKEY_PWD", false);
                        PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
                        Intent finishIntent = new Intent();
                        finishIntent.putExtra("click_back", true);
                        setResult(RESULT_OK, finishIntent);
                        finish();
                    } else {
                        // false opens the target itself rather than relaunching this screen.
                        routeByTarget(false);
                    }
                }

                @Override
                public void onVerifyFailed() {
                    ToastUtil.showToast(context, "验证失败");
                }

                @Override
                public void onDrawingStarted() {
                    if (notificationView != null) {
                        notificationView.setText("完成后松开手指");
                    }
                }

                @Override
                public void onTooFewPoints() {
                    if (notificationView != null) {
                        notificationView.setText("至少需要连接四个点，请重试");
                    }
                }

                @Override
                public void onNewPatternDrawn() {
                    if (notificationView != null) {
                        notificationView.setText("您的新手势密码");
                        // Save becomes usable and gets its colour only once a new pattern has been
                        // drawn.
                        saveButton.setEnabled(true);
                        saveButton.setTextColor(Color.parseColor("#2196f3"));
                    }
                }
            });
        }
    }

    @Override
    public View getContentView() {
        // initViews reads every view from rootView, so it is null until this method has run.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_gesture_lock, null);
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other reply leaves the screen open and the draft untouched.
        if (resultCode == RESULT_OK && requestCode == 100) {
            resultPending = true;
            // The draft is read before its key is blanked below; reversing the order would store
            // an empty pattern.
            String drawnPwd = PreferenceStore.getString(context, "SPKEY_DRAW_PWD_CONTENT");
            PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", drawnPwd);
            PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", true);
            PreferenceStore.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
            PreferenceStore.putBoolean(context, "SPKEY_PWD", true);
            ToastUtil.showToast(context, "保存成功");
            Intent finishIntent = new Intent();
            finishIntent.putExtra("click_back", false);
            setResult(RESULT_OK, finishIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In set mode backing out clears the half-set password and returns RESULT_OK with
        // click_back true; other modes finish without setting a result.
        if (setPwdMode) {
            PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
            PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
            Intent finishIntent = new Intent();
            finishIntent.putExtra("click_back", true);
            this.setResult(RESULT_OK, finishIntent);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // In close mode the arrow just finishes, leaving the stored password and result
                // alone; in the other modes it wipes the password like a back press in set mode.
                if (!closeMode) {
                    PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
                    PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
                    Intent finishIntent = new Intent();
                    finishIntent.putExtra("click_back", true);
                    setResult(RESULT_OK, finishIntent);
                }
                finish();
                break;
            }
            case R.id.tv_signpwd_redraw: {
                if (notificationView != null) {
                    notificationView.setText("绘制解锁图案，请至少连接4个点");
                    // Redraw resets the view and blanks the draft, the stored pattern and the
                    // have-password flag, so nothing from the first attempt survives.
                    gestureLockView.prepareDrawing();
                    redrawOkLayout.setVisibility(View.GONE);
                    PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
                    PreferenceStore.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
                    PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
                }
                break;
            }
            case R.id.tv_signpwd_save: {
                if (gestureLockView != null) {
                    // Save and the handle button make the same call.
                    gestureLockView.notifyResult();
                }
                break;
            }
            case R.id.tv_forget_sign_pwd: {
                showSafeNumDialog();
                break;
            }
            case R.id.tv_handle: {
                if (gestureLockView != null) {
                    gestureLockView.notifyResult();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The draft pattern is blanked on every destroy, so an unconfirmed drawing never outlives
        // the screen.
        PreferenceStore.putString(context, "SPKEY_DRAW_PWD_CONTENT", "");
        // Only a screen opened through the safety-number flow whose result was never cleared still
        // routes; with target 2 that opens the shortcut.
        if (resultPending && forgetPwdMode) {
            if (startTarget == 2) {
                routeByTarget(false);
            }
            resultPending = false;
        }
    }

    // Target 1: main screen, 2: shortcut launch, 3: closing the gesture password
    public final void routeByTarget(boolean replaceCurrent) {
        // replaceCurrent is true only after a safety-number reset: target 1 then opens the main
        // screen plus a new set-password screen, and target 2 reopens this screen in set mode with
        // the forget flag instead of the shortcut.
        if (startTarget == 1) {
            Intent intent = new Intent(context, MainActivity.class);
            copyTargetExtras(intent, false);
            startActivity(intent);
            if (replaceCurrent) {
                Intent current = new Intent(this, GestureLockActivity.class);
                current.putExtra("isSetPwd", true);
                startActivity(current);
            }
        } else if (startTarget == 2) {
            if (replaceCurrent) {
                Intent inputPwdIntent = new Intent(context, GestureLockActivity.class);
                inputPwdIntent.putExtra("START_TARGET", 2);
                inputPwdIntent.putExtra("isSetPwd", true);
                inputPwdIntent.putExtra("isForgetPwd", true);
                // Wrapping keeps the bundle under "targetExtras", so the relaunched screen can
                // pass it on again through this same method.
                copyTargetExtras(inputPwdIntent, true);
                startActivity(inputPwdIntent);
            } else {
                Intent shortCutIntent = new Intent(this, ShortCutActivity.class);
                copyTargetExtras(shortCutIntent, false);
                // ShortCutActivity receives isNeedPwd 1 along with the merged caller extras.
                shortCutIntent.putExtra("isNeedPwd", 1);
                startActivity(shortCutIntent);
            }
        } else if (startTarget == 3) {
            // Same cleanup as a verified close: both flags false, pattern blanked and click_back
            // true.
            ToastUtil.showToast(context, "您的手势密码已关闭");
            PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
            PreferenceStore.putBoolean(context, "SPKEY_PWD", false);
            PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
            Intent finishIntent = new Intent();
            finishIntent.putExtra("click_back", true);
            setResult(RESULT_OK, finishIntent);
        }
        // Runs for every target, including -1, so this screen always closes after routing.
        finish();
    }

    // Passes the caller's "targetExtras" bundle on, either nested or merged into the extras
    public final void copyTargetExtras(Intent intent, boolean wrap) {
        // When the caller sent no "targetExtras" bundle the target intent is left unchanged.
        Bundle bundle = getIntent().getParcelableExtra("targetExtras");
        if (bundle != null) {
            if (wrap) {
                intent.putExtra("targetExtras", bundle);
            } else {
                // Merging turns each key of the bundle into a top-level extra of the target.
                intent.putExtras(bundle);
            }
        }
    }

    public final void showSafeNumDialog() {
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_input_sign_safepwd_layout);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText safeNumView = dialog.findViewById(R.id.et_safe_num);
        dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
        // safeNumView is looked up after show, since the dialog's views exist only once it is
        // shown.
        dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_ok).setOnClickListener(v -> verifySafeNum(dialog, safeNumView, v));
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void verifySafeNum(AlertDialog dialog, EditText safeNumView, View v) {
        // Input is trimmed, and blank input is ignored with the dialog left open.
        String safeNum = safeNumView.getText().toString().trim();
        if (CommUtils.isNotEmpty(safeNum)) {
            // A match wipes the stored password and routes with replaceCurrent true so the user
            // draws a new pattern; a mismatch only shows a message.
            if (TextUtils.equals(safeNum, PreferenceStore.getString(context, "SIGN_PWD_SAFE_NUM"))) {
                resultPending = false;
                PreferenceStore.putBoolean(context, "SPKEY_HAVE_PWD", false);
                PreferenceStore.putBoolean(context, "SPKEY_PWD", false);
                PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
                dialog.dismiss();
                routeByTarget(true);
            } else {
                showMessage("密码不匹配");
            }
        }
    }

    @NonNull
    @Override
    public String getValue() {
        // Fixed page name used by the first analytics report in initViews.
        return "手势密码页面";
    }
}
