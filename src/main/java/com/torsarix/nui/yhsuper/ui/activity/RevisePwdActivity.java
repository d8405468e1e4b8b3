/*
 * Runs the screen for changing or resetting the gesture password and keeps its progress in
 * PreferenceStore flags. initViews reads SPKEY_REVISE_PWD to choose the verify-first wording and
 * registers a listener on ReviseGestureLockView. That listener updates the notice text, reveals
 * the redraw/save row, and on save success moves SPKEY_NEW_PWD_CONTENT into SPKEY_PWD_CONTENT. The
 * forgot-password dialog checks a stored safe number, clears the password and opens
 * GestureLockActivity. onDestroy resets the temporary flags and the pending pattern.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.selrinor.da.nui.gesturelock.GestureLockListener;
import com.selrinor.da.nui.gesturelock.ReviseGestureLockView;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.example.bytedancebi.BiReport;

public class RevisePwdActivity extends BaseActivity2 implements View.OnClickListener{

    public View rootView;
    public TextView noticeText;
    public ImageView backButton;
    public TextView handleText;
    public TextView titleText;
    public ReviseGestureLockView gestureLockView;
    public LinearLayout buttonLayout;//底部按钮区域
    public TextView redrawText;//重绘
    public TextView saveText;//保存
    public TextView hintText;//提示文字
    public TextView forgetText;//密码丢失
    /**
     * Created during activity construction, so it posts to the main thread; it is used only for
     * the delayed prompt after the first pattern.
     */
    public Handler handler = new Handler();
    /**
     * Copy of SPKEY_REVISE_PWD read in initViews; here it only changes the notice and title text.
     */
    public boolean reviseMode;

    /**
     * Page name sent as da_activity in the creation event logged in initViews.
     */
    @NonNull
    @Override
    public String getValue() {
        return "修改手势密码页面";
    }

    /**
     * Looks up every view through rootView, so getContentView must have run first.
     */
    @Override
    public void initViews() {
        BiReport.builder()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");

        noticeText = rootView.findViewById(R.id.tv_notification012);
        backButton = rootView.findViewById(R.id.iv_back2);
        handleText = rootView.findViewById(R.id.tv_handle2);
        titleText = rootView.findViewById(R.id.tv_title2);
        gestureLockView = rootView.findViewById(R.id.gustureLock2);
        buttonLayout = rootView.findViewById(R.id.ll_redrawAndok);
        redrawText = rootView.findViewById(R.id.tv_signpwd_redraw);
        saveText = rootView.findViewById(R.id.tv_signpwd_save);
        hintText = rootView.findViewById(R.id.tv_signpwd_hint);
        forgetText = rootView.findViewById(R.id.tv_forget_sign_pwd);

        backButton.setOnClickListener(this);
        handleText.setOnClickListener(this);
        redrawText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        forgetText.setOnClickListener(this);

        //判断重绘还是修改
        reviseMode = PreferenceStore.getBoolean(context,"SPKEY_REVISE_PWD");
        if (reviseMode){
            noticeText.setText("请先验证密码");
            titleText.setText("修改密码");
        }

        // The listener is attached only when the layout contains the lock view; without it no
        // callback, and so no save, can happen.
        if (gestureLockView != null) {
            gestureLockView.setGuestureLockListener(new GestureLockListener() {
                @Override
                public void onSaveSuccess() {
                    // Copies the pending pattern into the active password key, then blanks the
                    // pending key and clears SPKEY_IS_REVISE_PWD before finishing.
                    String newPwd = PreferenceStore.getString(context, "SPKEY_NEW_PWD_CONTENT");
                    PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", newPwd);
                    PreferenceStore.putString(context, "SPKEY_NEW_PWD_CONTENT", "");
                    PreferenceStore.putBoolean(context, "SPKEY_IS_REVISE_PWD", false);
                    ToastUtil2.showToastText(context, "修改成功");
                    RevisePwdActivity.this.finish();
                }

                @Override
                public void onSaveFailed() {
                    ToastUtil2.showToastText(context,"保存失败，请重试!!!");
                }

                @Override
                public void onPatternMismatch() {
                    noticeText.setText("两次绘制的密码不一样");
                }

                @Override
                public void onFirstPatternRecorded() {
                    noticeText.setText("已记录图案");
                    // Leaves "recorded" visible for 500 ms before prompting for the confirming
                    // draw and revealing the redraw/save row.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            noticeText.setText("再次绘制密码确认");
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    },500);
                }

                @Override
                public void onVerifySuccess() {
                    ToastUtil2.showToastText(context,"验证成功");
                    noticeText.setText("绘制新解锁图案，请至少连接4个点");
                    hintText.setVisibility(View.VISIBLE);
                    // Stores the verification result in SPKEY_IS_PROOF_SUCCESS; onVerifyFailed
                    // sets it false and onDestroy resets it.
                    PreferenceStore.putBoolean(context,"SPKEY_IS_PROOF_SUCCESS",true);
                }

                @Override
                public void onVerifyFailed() {
                    ToastUtil2.showToastText(context,"验证失败");
                    PreferenceStore.putBoolean(context,"SPKEY_IS_PROOF_SUCCESS",false);
                    noticeText.setText("验证失败，请重新绘制");

                }

                @Override
                public void onDrawing() {
                    noticeText.setText("完成后松开手指");
                }

                @Override
                public void onTooFewPoints() {
                    noticeText.setText("至少需要连接四个点，请重试");
                }

                @Override
                public void onNewPatternConfirmed() {

                    noticeText.setText("您的新手势密码");
                    // Save stays disabled until this callback; the redraw button disables it
                    // again.
                    saveText.setEnabled(true);
                    saveText.setTextColor(Color.parseColor("#2196f3"));
                }
            });
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Inflates with the activity as context and keeps the root for initViews.
     */
    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_gesture_lock2,null);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back2://返回
                finish();
                break;
            case R.id.tv_forget_sign_pwd://忘记密码
                showForgetPwdDialog();
                break;
            case R.id.tv_signpwd_redraw://重新绘制
                // Returns to the first-draw state. It hides the button row, disables save, and
                // discards both the pending pattern and SPKEY_IS_REVISE_PWD.
                if (noticeText != null) {
                    noticeText.setText("绘制解锁图案，请至少连接4个点");
                    gestureLockView.showError();
                    buttonLayout.setVisibility(View.GONE);
                    saveText.setEnabled(false);
                    PreferenceStore.putString(context,"SPKEY_NEW_PWD_CONTENT", ""); //清除新输入密码
                    PreferenceStore.putBoolean(context,"SPKEY_IS_REVISE_PWD", false);
                }
                break;
            case R.id.tv_signpwd_save://保存
                if (gestureLockView != null) {
                    // Hands the save action to the lock view's notifyResult; nothing in this class
                    // writes the password directly on click.
                    gestureLockView.notifyResult();
                }
                break;
        }
    }

    /**
     * Clears SPKEY_REVISE_PWD, the proof flag, the revise flag and the pending pattern whether or
     * not the change was saved.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceStore.putBoolean(context,"SPKEY_REVISE_PWD", false);
        PreferenceStore.putBoolean(context,"SPKEY_IS_PROOF_SUCCESS", false);
        PreferenceStore.putBoolean(context,"SPKEY_IS_REVISE_PWD", false);
        PreferenceStore.putString(context,"SPKEY_NEW_PWD_CONTENT", ""); //清除新输入密码
    }

    /**
     * Trims the input, and an empty value does nothing, not even a message. A match with
     * SIGN_PWD_SAFE_NUM turns off both password flags, blanks SPKEY_PWD_CONTENT, then opens
     * GestureLockActivity with isSetPwd true and finishes this screen. Any other value only shows
     * a mismatch message.
     */
    private void verifySafeNum(EditText et,View v) {
        String safePwd = et.getText().toString().trim();
        if (CommUtils.isNotEmpty(safePwd)){
            if (TextUtils.equals(safePwd, PreferenceStore.getString(context, "SIGN_PWD_SAFE_NUM"))){
                PreferenceStore.putBoolean(context,"SPKEY_HAVE_PWD", false);
                PreferenceStore.putBoolean(context,"SPKEY_PWD", false);
                PreferenceStore.putString(context, "SPKEY_PWD_CONTENT", "");
                showMessage("已为你清除密码,请重新设置");
                Intent intent = new Intent(context,GestureLockActivity.class);
                intent.putExtra("isSetPwd",true);
                startActivityForResult(intent,1);
                finish();
            }else{
                showMessage("密码不匹配");
            }
        }

    }

    /**
     * Cancel handler for the forgot-password dialog.
     */
    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public final void showForgetPwdDialog() {
        AlertDialog dialog = DialogFactory.createDialog(context, com.android.app.resource.R.layout.dialog_input_sign_safepwd_layout);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the safe-number field.
        // The dialog can be dismissed by tapping outside and is shown before its views are looked
        // up.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        EditText et = dialog.findViewById(com.android.app.resource.R.id.et_safe_num);
        View negative = dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_cancel);
        View positive = dialog.findViewById(com.leyou.sdk.ads.R.id.tv_dialog_ok);
        negative.setOnClickListener(v -> dismissDialog(dialog, v));
        positive.setOnClickListener((v) -> {
            verifySafeNum(et,v);
        });

    }
}
