/*
 * Gesture password settings screen that shows a "set" or "close" state chosen by the SPKEY_PWD
 * preference. The set/close row requires login and opens GestureLockActivity for result with
 * "isSetPwd" or "isClose". onActivityResult updates SPKEY_PWD from the returned "click_back" flag,
 * and onResume redraws from that preference. The revise row is enabled only in the close state and
 * opens RevisePwdActivity when SPKEY_HAVE_PWD is true.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.example.bytedancebi.BiReport;

import login.LoginController;

/**
 * 手势密码页面
 */

public class SignPwdActivity extends BaseActivity2{
    public RelativeLayout rl_set_pwd;
    public TextView  tv_setpwd;
    public TextView  tv_setpwd_hint;
    public RelativeLayout rl_revise_pwd;
    public TextView tv_revise_pwd;
    /**
     * Inflated in getContentView; initViews finds every view through it, so getContentView must
     * run before initViews.
     */
    public View    contentView;
    public String logTag = SignPwdActivity.class.getSimpleName();


    @Override
    public void initData() {
        rl_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean hasLogin = LoginController.Companion.isLoggedIn(context);
                //判断是否登录

                if(hasLogin){
                    //判断是否设置过手势密码
                    boolean pwdSet = PreferenceStore.getBoolean(context, "SPKEY_PWD");
                    // Without SPKEY_PWD the row starts setup; with it, the same screen is opened
                    // to close the password.
                    if(!pwdSet){
                        //设置手势密码
                        Intent intent = new Intent(context, GestureLockActivity.class);
                        intent.putExtra("isSetPwd",true);
                        // Request code 1 is the only code onActivityResult acts on.
                        startActivityForResult(intent,1);
                    }else {
                        //已经设置过手势密码，则关闭手势密码
                        Intent intent = new Intent(context, GestureLockActivity.class);
                        intent.putExtra("isClose",true);
                        startActivityForResult(intent,1);
                    }
                }else {
                    //提示用户先登录
                    ToastUtil.showToast(context, "请先进行登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }



    @Override
    public void initViews() {

        rl_set_pwd = contentView.findViewById(R.id.rl_setting_pwd);
        tv_setpwd = contentView.findViewById(R.id.tv_settingpwd);
        tv_setpwd_hint = contentView.findViewById(R.id.tv_setting_hint);
        tv_revise_pwd = contentView.findViewById(R.id.tv_revise_pwd);
        //标题栏文字
        TextView tv_toolbar = contentView.findViewById(R.id.tv_toolbar);
        tv_toolbar.setText("手势密码");
        //标题栏返回
        ImageView iv_back = contentView.findViewById(R.id.iv_back);
        //设置标题栏左侧图标可见
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignPwdActivity)context).finish();
            }
        });

        rl_revise_pwd = contentView.findViewById(R.id.rl_revise_pwd);
        rl_revise_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean haspwd = PreferenceStore.getBoolean(context, "SPKEY_HAVE_PWD");
                //将修改手势密码的标志存进去
                if(haspwd){
                    // The revise flag is written before RevisePwdActivity starts, so it is already
                    // set when that screen reads it.
                    PreferenceStore.putBoolean(context, "SPKEY_REVISE_PWD", true);
                    Intent intent = new Intent(context, RevisePwdActivity.class);
                    startActivity(intent);
                }else {
                  //提示用户需要先设置手势密码
                    ToastUtil.showToast(context,"请先设置手势密码");
                }
            }
        });
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_sign_pwd, null);
//大数据的统计
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        return contentView;
    }

    /**
     * 添加返回页面刷新
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes, cancelled results and a null result intent leave the state
        // unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            if(intent != null){
                boolean clickBack = intent.getBooleanExtra("click_back",false);
                // A returned "click_back" of true switches to the set state and clears SPKEY_PWD;
                // false shows the close state and sets it.
                if(clickBack){
                    resetGesturePwd();
                } else {
                    showClosePwdState();
                    PreferenceStore.putBoolean(context, "SPKEY_PWD", true);
                }

            }
        }
    }

    //重新加载
    @Override
    public void onResume() {
        super.onResume();
        // onResume reruns after onActivityResult, so the screen always matches the preference
        // written there.
        boolean setPwdState = PreferenceStore.getBoolean(context, "SPKEY_PWD");
        //是否已经设置过手势密码
        if(setPwdState){
            showClosePwdState();
        }else {
            showSetPwdState();
        }
    }


    public final void showSetPwdState() {
        tv_setpwd.setText("设置手势密码");
        tv_revise_pwd.setTextColor(Color.parseColor("#d8d8d8"));
        // Disabling the row keeps its revise listener from firing while no gesture password is
        // set.
        rl_revise_pwd.setEnabled(false);
        tv_setpwd_hint.setVisibility(View.VISIBLE);
    }

    public final void showClosePwdState() {
        tv_setpwd.setText("关闭手势密码");
        tv_revise_pwd.setTextColor(Color.parseColor("#4a4a4a"));
        rl_revise_pwd.setEnabled(true);
        tv_setpwd_hint.setVisibility(View.GONE);
    }

    public void resetGesturePwd() {
        // If views are not bound yet, nothing happens, and SPKEY_PWD is not written either.
        if(tv_setpwd_hint != null){
            showSetPwdState();
            PreferenceStore.putBoolean(context, "SPKEY_PWD", false);
        }
    }



    @NonNull
    @Override
    public String getValue() {
        return "手势密码";
    }
}
