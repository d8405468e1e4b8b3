/*
 * Verifies a phone number by SMS code for the privacy safe lock, in one of two modes chosen by the
 * "isSetting" extra. In first-time setup the user types a number, and on success the password
 * passed in as "pwd" is saved and the private space opens. In re-verification the stored safe
 * phone is used, and on success the saved password is cleared and SafeLockActivity opens with
 * "revise". The get-code tap calls sendSmsCode, which requests a code, caches the returned code
 * and send time per phone number in codePrefs, and starts a 60-second countdown. The confirm tap
 * calls verifyCode, which checks input against that cache.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.gesturelock.LoginApi;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.privacy.gesturelock.PhoneValidator;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.privacy.AccountHelper;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;

import network.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 安全手机相关的页面
 *
 */
public class SafePhoneActivity extends BaseActivity2 implements View.OnClickListener {

    public RelativeLayout rl_inputPhone;
    public TextView tv_safeDesc;
    public EditText et_inputPhoneNum;
    public ImageView cancel_cleanPhoneNum;
    public TextView tv_safePhoneNum;
    public EditText et_sms_code;
    public TextView tv_getsmscode;
    public TextView tv_toolbar;
    public ImageView iv_back;
    public Button bt_safephone_affirm;

    public boolean isSetting;
    public String password;

    /**
     * Seconds left before the get-code button is usable again; it is reset to 60 when it runs out,
     * so the next send starts a full countdown.
     */
    public int countdown = 60;

    /**
     * Each what==0 message lowers countdown once and posts itself again one second later, so the
     * single sendEmptyMessage(0) in sendSmsCode drives the whole countdown; the first tick shows
     * "59s", and the sixtieth restores the button text and makes it clickable.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                countdown--;
                if (countdown <= 0) {
                    tv_getsmscode.setText("重新获取");
                    countdown = 60;
                    tv_getsmscode.setClickable(true);
                    // Drops any extra tick still queued, so the reset countdown is not lowered
                    // again before the next send.
                    handler.removeMessages(0);
                } else {
                    tv_getsmscode.setText(countdown + "s");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    /**
     * Cache of issued codes, keyed "MSG_CODE_" plus the phone number for the code and "MSG_TIME_"
     * plus the phone number for the send time; sendSmsCode writes it and verifyCode reads it.
     */
    public SharedPreferences codePrefs;

    @Override
    public void initData() {
        // 获取是否含有标题
        String title = getIntent().getStringExtra("title");
        //判断是不是设置的安全锁界面
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        //获取初次设置的安全密码
        password = getIntent().getStringExtra("pwd");
        // The toolbar keeps its layout text when no "title" extra is given.
        if (null != title) {
            tv_toolbar.setText(title);
        }

        //设置标题栏左侧图标可见
        iv_back.setVisibility(View.VISIBLE);

        //判断是否是初次设置密码，默认false,进入输入手机号界面
        if (!isSetting) {
            tv_safeDesc.setText("首次使用需要验证手机号码，方便忘记密码时找回");
            rl_inputPhone.setVisibility(View.VISIBLE);
            tv_safePhoneNum.setVisibility(View.GONE);
        } else {
            tv_safeDesc.setText("为了您的隐私安全，请验证手机号码");
            tv_safePhoneNum.setVisibility(View.VISIBLE);
            rl_inputPhone.setVisibility(View.GONE);
            // Shows the stored safe phone number in blue after a grey label; the user cannot edit
            // it in this mode because the input row is hidden.
            String str = "<font size='15' color='#4a4a4a' >您的安全手机     </font><font size='15' color='#2196f3' >"+PreferenceStore.getString(context, "SPKEY_SAFE_LOCK_PHONENUM")+"</font>";
            tv_safePhoneNum.setText(Html.fromHtml(str));

        }

        iv_back.setOnClickListener(this);
        tv_getsmscode.setOnClickListener(this);
        cancel_cleanPhoneNum.setOnClickListener(this);
        bt_safephone_affirm.setOnClickListener(this);

        //监听输入框输入时，出现清空号码的x
        et_inputPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards against text events arriving before initViews has bound the clear icon.
                if (cancel_cleanPhoneNum == null) {
                    return;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    cancel_cleanPhoneNum.setVisibility(View.VISIBLE);
                } else {
                    cancel_cleanPhoneNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initViews() {
        tv_safeDesc = findViewById(R.id.tv_safe_disc);
        rl_inputPhone = findViewById(R.id.rl_input_safephone);
        et_inputPhoneNum = findViewById(R.id.et_safephone_number);
        cancel_cleanPhoneNum = findViewById(R.id.iv_clean_phone_number);
        tv_safePhoneNum = findViewById(R.id.tv_safe_phone_num);
        et_sms_code = findViewById(R.id.et_sms_code);
        tv_getsmscode = findViewById(R.id.tv_get_sms_code);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        iv_back = findViewById(R.id.iv_back);
        bt_safephone_affirm = findViewById(R.id.bt_safephone_affirm);
    }

    @Override
    public View getContentView() {
        //软键盘弹出时平移布局
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // codePrefs must be assigned here, before any click can reach sendSmsCode or verifyCode.
        codePrefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_MULTI_PROCESS);
        //大数据的统计
        BiReport.builder().putKey("da_activity", getValue()).putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        return LayoutInflater.from(context).inflate(R.layout.activity_safe_phone, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_sms_code) {
            // Only sending needs the network; confirming does not, because verifyCode checks
            // against the local cache.
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (!isSetting) { //进行获取验证码
                    String phoneNum = et_inputPhoneNum.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNum)) {
                        //判断号码是否正确
                        if (PhoneValidator.isValid(phoneNum)) {
                            sendSmsCode(phoneNum);
                        } else {
                            showMessage("请输入正确的手机号码!");
                            return;
                        }
                    } else {
                        showMessage("手机号码不能为空");
                        return;
                    }
                } else {
                    //进行获取验证码
                    String safePhoneNumber = PreferenceStore.getString(context, "SPKEY_SAFE_LOCK_PHONENUM");
                    sendSmsCode(safePhoneNumber);
                }
            } else {
                showMessage("当前无网络连接");
            }

        } else if (id == R.id.iv_clean_phone_number) {
            // Clearing the text also hides the clear icon through the TextWatcher.
            et_inputPhoneNum.getText().clear();
        } else if (id == R.id.bt_safephone_affirm) {
            if (!isSetting) {
                String inputPhoneNum = et_inputPhoneNum.getText().toString().trim();
                String inputCode = et_sms_code.getText().toString().trim();
                if (!TextUtils.isEmpty(inputPhoneNum) && !TextUtils.isEmpty(inputCode)) {
                    if (PhoneValidator.isValid(inputPhoneNum)) {
                        // verifyCode reads the code field itself; the phone number only selects
                        // the cache keys.
                        verifyCode(inputPhoneNum);
                    } else {
                        showMessage("请输入正确的手机号码!");
                        return;
                    }
                } else {
                    showMessage("手机号码或验证码不能为空");
                    return;
                }

            } else {
                String inputCode = et_sms_code.getText().toString().trim();
                if (!TextUtils.isEmpty(inputCode)) {
                    // Uses the stored number so the cache key matches the one sendSmsCode wrote in
                    // this mode.
                    String inputPhoneNum = PreferenceStore.getString(context, "SPKEY_SAFE_LOCK_PHONENUM");
                    verifyCode(inputPhoneNum);
                } else {
                    showMessage("验证码不能为空");
                    return;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick touches views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @NonNull
    @Override
    public String getValue() {
        return "安全手机界面";
    }

    /**
     * 检查验证码是否正确
     */
    public final void verifyCode(String phoneNumber) {
        String inputCode = et_sms_code.getText().toString().trim();
        // With no cached entry for this number the code defaults to empty and the time to 0.
        String code = codePrefs.getString("MSG_CODE_" + phoneNumber, "");
        long saveTime = codePrefs.getLong("MSG_TIME_" + phoneNumber, 0);
        long currentTime = System.currentTimeMillis();

        // Elapsed time in whole minutes, truncated: a code sent 31.5 minutes ago gives 1890000 /
        // 60000 = 31 and is expired, while 30.9 minutes gives 30 and is still checked.
        int diffTime = (int) ((currentTime - saveTime) / (1000 * 60));
        LogUtil.verbose("SafePhoneActivity", "diffTime = " + diffTime);
        // A saveTime of 0 means no send was recorded for this number, so the expiry check is
        // skipped and only the comparison below decides.
        if (diffTime > 30 && saveTime != 0) {
            showMessage("您输入的验证码已过期，请重新获取验证码！");
            return;
        }

        if (TextUtils.equals(inputCode, code)) {
            if (!isSetting) {
                //保存安全密码
                PreferenceStore.putString(context, "SPKEY_SAFE_LOCK_PWD", password);
                //将设置安全密码成功的标志存进去 true 为设置成功
                PreferenceStore.putBoolean(context, "SPKEY_ISSETTING_SAFE_PWD", true);
                // 保存手机号码
                PreferenceStore.putString(context, "SPKEY_SAFE_LOCK_PHONENUM", et_inputPhoneNum.getText().toString().trim());
                //进入隐私空间页面
                Intent willIntent = new Intent(context, PrivSpacActivity.class);
                startActivity(willIntent);
                showMessage("设置成功");
                finish();
            } else {
                //重新修改密码，清空原来密码
                PreferenceStore.putString(context, "SPKEY_SAFE_LOCK_PWD", "");
                PreferenceStore.putBoolean(context, "SPKEY_ISSETTING_SAFE_PWD", false);
                Intent revise = new Intent(context, SafeLockActivity.class);
                revise.putExtra("revise", true);
                context.startActivity(revise);
                finish();
            }
        } else {
            showMessage("验证码错误");
        }
    }

    /**
     * 获取短信验证码
     */
    public final void sendSmsCode(String phoneNumber) {
        String postData = AccountHelper.getInstance().buildPhoneMsgParams(phoneNumber, 4, this.context);
        Call<PhoneMsgBean> phoneMsgCall = LoginApi.getInstance().getPhoneMsg(postData);

        // The request runs asynchronously; a code is cached only when the body reports 200,
        // carries data, and that data has a non-empty code.
        phoneMsgCall.enqueue(new Callback<PhoneMsgBean>() {
            @Override
            public void onResponse(Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                if (response.isSuccessful()) {
                    PhoneMsgBean phoneMsgBean = response.body();
                    LogUtil.verbose("SafePhoneActivity", "pwdLoginBean = " + phoneMsgBean.toString());
                    int code = phoneMsgBean.getCode();
                    switch (code) {
                        case 200:
                            PhoneMsgBean.DataBean dataBean = phoneMsgBean.getData();
                            if (dataBean != null) {
                                String authCode = dataBean.getCode();
                                if (!TextUtils.isEmpty(authCode)) {
                                    showMessage("验证码已发送");
                                    //缓存验证码
                                    codePrefs.edit().putString("MSG_CODE_" + phoneNumber,authCode).apply();
                                    codePrefs.edit().putLong("MSG_TIME_" + phoneNumber,System.currentTimeMillis()).apply();
                                } else {
                                    LogUtil.verbose("SafePhoneActivity", "code is empty");
                                }

                            } else {
                                //返回数据异常--系统异常
                                showMessage("服务器异常,请重试");
                            }
                            break;
                        case 1001:
                            //短信接口调用超过上限
                            showMessage("今日获取验证码次数已达上限");
                            break;
                        case 1000:
                            //验证码获取失败
                            showMessage("获取失败，请稍后再试");
                            break;
                        // A 1002 reply is only logged; no message is shown.
                        case 1002:
                            //手机号已被注册
                            LogUtil.verbose("SafePhoneActivity", "已被注册。。。");
                            break;
                        default:
                            // 系统异常
                            showMessage(phoneMsgBean.getError());
                            break;
                    }
                } else {
                    LogUtil.verbose("SafePhoneActivity", "2222222");
                    //系统错误
                    showMessage("服务器异常,请重试");
                }

            }

            @Override
            public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                LogUtil.verbose("SafePhoneActivity", "onFailure " + t);
                //报异常
                showMessage("网络错误,请重试");
            }
        });
        // The countdown, disabled button and focus on the code field start right after enqueue,
        // whatever the reply, so the button stays disabled for 60 seconds even when the request
        // fails.
        handler.sendEmptyMessage(0);
        tv_getsmscode.setClickable(false);
        et_sms_code.setFocusable(true);
        et_sms_code.setFocusableInTouchMode(true);
        et_sms_code.requestFocus();
    }
}
