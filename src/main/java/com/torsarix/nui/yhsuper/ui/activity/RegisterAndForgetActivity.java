/*
 * Drives one screen that serves both account creation and password reset, chosen by the "type"
 * intent extra. The user asks for an SMS code. The server returns that code, and the screen stores
 * it in shared preferences under the phone number, together with the time it was sent. A
 * one-second Handler countdown keeps the get-code button locked while it runs. On submit, the
 * inputs are checked and the typed code is compared with the stored one, and codes older than
 * thirty whole minutes are refused. A public key is then fetched, the password is RSA-encrypted,
 * and the register or reset call runs. On success the screen hands the account and plain password
 * back to its caller and finishes.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.UiExposureReport;

import applist.ActivityHooks;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.AccountHelper;
import com.selrinor.da.nui.privacy.PermissionPrivacyDialog;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.privacy.gesturelock.ApiClient;
import com.selrinor.da.nui.privacy.gesturelock.PackageUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.gesturelock.RsaEncryptor;
import com.selrinor.da.nui.gesturelock.JsonUtil;
import com.selrinor.da.nui.privacy.gesturelock.PhoneValidator;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.RegisterNumberBean;

import login.LoginStatsReporter;

import network.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sms.SmsEventListener;
import sms.SmsEventRegistry;

/**
 * Acts as the single click listener, so every wired view reaches onClick and is told apart by view
 * id. Views are found in initViews and then read by initData, the click handlers and the network
 * callbacks. mode decides the labels, the SMS type, the endpoint and whether analytics are sent.
 */
public class RegisterAndForgetActivity extends BaseActivity2 implements View.OnClickListener {
    public Button submitButton;
    public EditText accountInput;
    public EditText smsCodeInput;
    public EditText passwordInput;
    public ImageView visibilityButton;
    public ImageView clearAccountButton;
    public TextView getCodeButton;
    public LinearLayout agreementLayout;
    public TextView agreementText;
    public CheckBox protocolCheckBox;
    public ProgressDialog progressDialog;
    /**
     * Seconds shown on the get-code button. timerHandler lowers it on each tick and sets it back
     * to 60 when it reaches zero, so every new request starts from a full 60.
     */
    public int countdown = 60;
    public TextView toolbarTitle;
    public ImageView backButton;

    // 短信事件回调
    public SmsEventListener eventListener = new SmsEventListener() {
        @Override
        public void onSmsResult(int event, int result, Object data) {
            //result=-1:成功   0：异常
            if (result == -1) {
                if (event == 2) {
                    ToastUtil2.show(context, "发送验证码成功");
                }
            } else {
                ((Throwable) data).printStackTrace();
                // Only result 0 is decoded further. Its message text is read as JSON, and the code
                // found there picks a toast.
                if (result == 0) {
                    String msg = ((Throwable) data).getMessage();
                    LogUtil.log("RegAndForgetActivity", "afterEvent: msg = " + msg);
                    // With no message there is nothing to parse, so the failure stays silent apart
                    // from the stack trace printed above.
                    if (msg == null || TextUtils.isEmpty(msg)) return;
                    try {
                        // Codes not listed below show no toast. A parse failure is only printed by
                        // the catch.
                        ErrorBody er = JsonUtil.fromJson(msg, ErrorBody.class);
                        switch (er.getCode()) {
                            case 400:
                                ToastUtil2.show(context, "客户端请求不能被识别");
                                break;
                            case 462:
                                ToastUtil2.show(context, "每分钟发送短信的数量超过限制");
                                break;
                            case 463:
                                ToastUtil2.show(context, "手机号码每天发送次数超限");
                                break;
                            case 464:
                                ToastUtil2.show(context, "每台手机每天发送次数超限");
                                break;
                            case 465:
                                ToastUtil2.show(context, "号码在App中每天发送短信的次数超限");
                                break;
                            case 477:
                                ToastUtil2.show(context, "当前手机号发送短信的数量超过限额");
                                break;
                            case 478:
                                ToastUtil2.show(context, "当前手机号发送超过限额");
                                break;
                            case 472:
                                ToastUtil2.show(context, "客户端请求发送短信验证过于频繁");
                                break;
                            case 500:
                                ToastUtil2.show(context, "服务器内部错误,请重试");
                                break;
                            case 600:
                                ToastUtil2.show(context, "请求太频繁,请稍后重试");
                                break;
                            case 601:
                                ToastUtil2.show(context, "短信发送受限");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * True while the password field shows plain text. It starts false and only
     * togglePasswordVisibility changes it.
     */
    public boolean passwordVisible = false;
    /**
     * Assigned in initData from the "type" extra. Every later branch on register versus reset
     * reads it.
     */
    public Mode mode;
    /**
     * Store named MSG_INDENTIFY_CODE, opened in getContentView. It holds MSG_CODE_ and MSG_TIME_
     * entries per phone number, written when a code arrives and read by attemptSubmit.
     */
    public SharedPreferences prefs;

    /**
     * Registers the SMS listener, resolves mode and the title from the intent, sends a page
     * exposure report and wires the listeners. It then keeps the submit button's clickable state
     * and background tied to whether the account field has text. It uses views assigned in
     * initViews, so those must already be set.
     */
    @Override
    public void initData() {
        //短信事件监听
        SmsEventRegistry.register(eventListener);
        //获取模式
        String type = getIntent().getStringExtra("type");//REGISTER FORGET
        // Only the exact strings REGISTER and FORGET select a mode. Any other value is just logged
        // and mode is not assigned.
        if (type.equals("REGISTER")) {//注册模式
            mode = Mode.REGISTER;
        } else if (type.equals("FORGET")) {//忘记密码模式
            mode = Mode.FORGER;
        } else {
            Log.d("---","-==-=");
        }
        //设置TITLE
        String title=getIntent().getStringExtra("title");
        // Without a title extra, the toolbar keeps whatever text its layout gives it.
        if (title!=null){
            toolbarTitle.setText(title);
        }
        // Register mode shows the agreement row, whose checkbox attemptSubmit then requires. Reset
        // mode hides it, and attemptSubmit skips that check.
        switch (mode) {
            case REGISTER:
                agreementLayout.setVisibility(View.VISIBLE);
                submitButton.setText("立即注册");
                break;
            case FORGER:
                agreementLayout.setVisibility(View.GONE);
                submitButton.setText("修改密码");
                break;
        }
        //打点上报页面曝光
        new UiExposureReport().setActivity(getValue())
                .setAppVersionCode(PackageUtil.getVersionCode(this, getPackageName()))
                .setAbTestGroup(ActivityHooks.getAbTestGroup(this))
                .send();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        visibilityButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        //根据账号输入设置提交按钮状态
        if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        }

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the starting check above, this test does not trim. Text made only of
                // spaces still enables submit and shows the clear button, and attemptSubmit then
                // reports the phone as empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (clearAccountButton != null && submitButton != null) {
                        clearAccountButton.setVisibility(View.VISIBLE);
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
                    }
                } else {
                    if (clearAccountButton != null && submitButton != null) {
                        clearAccountButton.setVisibility(View.GONE);
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Finds every view and builds the agreement note. Three substrings of protocol_note become
     * clickable spans for the agreement, the privacy policy and the summary.
     */
    @Override
    public void initViews() {
        //AppBar
        RelativeLayout toolbar = findViewById(R.id.tool_bar);
        //标题
        toolbarTitle = toolbar.findViewById(R.id.tv_toolbar);
        //返回
        backButton = toolbar.findViewById(R.id.iv_back);
        //账号
        accountInput = findViewById(R.id.et_register_account_number);
        //清除按钮
        clearAccountButton = findViewById(R.id.iv_clean_account_number_register);
        //验证码
        smsCodeInput = findViewById(R.id.et_register_smscode);
        //获取验证码
        getCodeButton = findViewById(R.id.tv_get_code);
        //密码
        passwordInput = findViewById(R.id.et_register_pwd);
        //密码可见性
        visibilityButton = findViewById(R.id.iv_visibility_pwd);
        //立即注册
        submitButton = findViewById(R.id.bt_now_register);
        //用户协议
        agreementText = findViewById(R.id.tv_user_agreement);
        //用户协议
        agreementLayout = findViewById(R.id.ll_user_agreement);
        //勾选框
        protocolCheckBox = findViewById(R.id.check_box_protocol);
        //创建分段样式(显示时SpannableString比String好)
        //底部字符串
        String noteStr = context.getString(R.string.protocol_note);
        SpannableString spannableString = new SpannableString(noteStr);
        int blackColor = getResources().getColor(R.color.app_toolbar);
        // 隐私政策链接
        ClickableSpan privacySpan = PermissionPrivacyDialog.createPrivacySpan(context, true, blackColor);
        // 用户协议
        ClickableSpan agreementSpan = PermissionPrivacyDialog.createAgreementSpan(context, true, blackColor);
        String protocolText = getString(R.string.user_protocol_2);
        // Each span range comes from indexOf of the label inside the note. Each label must
        // therefore appear in protocol_note exactly as written, and only its first occurrence
        // becomes a link.
        int indexClick = noteStr.indexOf(protocolText);
        spannableString.setSpan(agreementSpan, indexClick, indexClick + protocolText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        String policyClick = getString(R.string.privacy_police);
        indexClick = noteStr.indexOf(policyClick);
        spannableString.setSpan(privacySpan, indexClick, indexClick + policyClick.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // privacySpan and policyClick are reused for the third link, the summary. The earlier
        // privacy span is already attached, so reassigning these variables does not affect it.
        privacySpan = PermissionPrivacyDialog.createPrivacySummarySpan(context, true,
                blackColor);
        policyClick = getString(R.string.summary);
        indexClick = noteStr.indexOf(policyClick);
        spannableString.setSpan(privacySpan, indexClick, indexClick + policyClick.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置可点击
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        agreementText.append("\u200b");
    }

    @Override
    public View getContentView() {
        // Opened here together with inflating the layout, so the code store exists as soon as the
        // content view is built.
        prefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        return LayoutInflater.from(context).inflate(R.layout.activity_register_and_forget, null);
    }

    @Override
    public void onClick(View v) {
        // The get-code branch checks, in order, network, a non-empty phone and a valid phone. It
        // then requests a code and starts the countdown. Any failed check only shows a toast.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_clean_account_number_register://删除手机号
                accountInput.getText().clear();
                break;
            case R.id.iv_visibility_pwd://密码眼睛
                togglePasswordVisibility();
                break;
            case R.id.tv_get_code://验证码
                reportClick("获取验证码");
                //联网才发送验证码
                if (NetworkUtil.isNetworkAvailable(context)) {
                    //获取手机号码
                    String phoneNumber = accountInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (PhoneValidator.isValid(phoneNumber)) {
                            int smsType = 0;//注册:1   重置密码:3
                            switch (mode) {
                                case REGISTER:
                                    smsType = 1;
                                    break;
                                case FORGER:
                                    smsType = 3;
                                    break;
                            }
                            LogUtil.log("RegAndForgetActivity", "smsType = " + smsType);
                            // buildPhoneMsgParams returns a single string holding the phone, SMS
                            // type and context data. getPhoneMsg sends that string as its
                            // argument.
                            String msgMapStr = AccountHelper.getInstance().buildPhoneMsgParams(phoneNumber, smsType, context);
                            // Retrofit runs this request in the background and delivers the
                            // callbacks on the Android main thread, so they can update prefs and
                            // show toasts directly.
                            ApiClient.getService().getPhoneMsg(msgMapStr).enqueue(new Callback<PhoneMsgBean>() {
                                @Override
                                public void onResponse(Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                    if (response.isSuccessful()) {
                                        PhoneMsgBean pwdLoginBean = response.body();
                                        LogUtil.log("RegAndForgetActivity", "pwdLoginBean = " + pwdLoginBean.toString());
                                        // Only code 200 with a non-empty data code stores
                                        // anything. Each of the other listed codes, and the
                                        // default, only shows a toast.
                                        switch (pwdLoginBean.getCode()) {
                                            case 200:
                                                PhoneMsgBean.DataBean data = pwdLoginBean.getData();
                                                if (data != null) {
                                                    String code = data.getCode();
                                                    if (!TextUtils.isEmpty(code)) {
                                                        ToastUtil2.show(context, "验证码已发送");
                                                        //记录code && time
                                                        prefs.edit().putString("MSG_CODE_" + phoneNumber, code).apply();
                                                        prefs.edit().putLong("MSG_TIME_" + phoneNumber, System.currentTimeMillis()).apply();
                                                    } else {
                                                        LogUtil.log("RegAndForgetActivity","code is empty");
                                                    }
                                                } else {
                                                    ToastUtil2.show(context, "服务器异常,请重试");
                                                }
                                                break;
                                            case 1000:
                                                ToastUtil2.show(context, "获取失败，请稍后再试");
                                                break;
                                            case 1001:
                                                ToastUtil2.show(context, "今日获取验证码次数已达上限");
                                                break;
                                            case 1002:
                                                ToastUtil2.show(context, "当前手机号已被注册");
                                                break;
                                            case 1003:
                                                ToastUtil2.show(context, "手机号未注册，请注册后使用");
                                                break;
                                            default:
                                                ToastUtil2.show(context, pwdLoginBean.getError());
                                        }
                                    } else {
                                        LogUtil.log("RegAndForgetActivity","2222222");
                                        // No dialog is shown for this request, and dismissProgress
                                        // only acts on a dialog that was already created
                                        // elsewhere.
                                        dismissProgress();
                                        ToastUtil2.show(context, "服务器异常,请重试");
                                    }
                                }

                                @Override
                                public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                                    dismissProgress();
                                    LogUtil.log("RegAndForgetActivity","onFailure "+t);
                                    ToastUtil2.show(context, "网络错误,请重试");
                                }
                            });

                            // These steps run right after enqueue, not in the callbacks. The
                            // button therefore stays locked for the whole countdown even if the
                            // request fails.
                            getCodeButton.setClickable(false);
                            smsCodeInput.setFocusable(true);
                            smsCodeInput.setFocusableInTouchMode(true);
                            smsCodeInput.requestFocus();
                            // The first message is handled at once, so the button shows 59s at
                            // once and then counts down once a second.
                            timerHandler.sendEmptyMessage(0);
                        } else {
                            ToastUtil2.show(context, "请输入正确的手机号码!");
                        }
                    } else {
                        ToastUtil2.show(context, "手机号码不能为空");
                    }
                } else {
                    ToastUtil2.show(context, "当前无网络连接");
                }
                break;
            case R.id.bt_now_register:
                attemptSubmit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        //注销短信事件监听
        super.onDestroy();
        // Dropping every pending message stops the countdown from touching views after the screen
        // is destroyed. Unregistering removes the SMS listener that initData added.
        timerHandler.removeCallbacksAndMessages(null);
        if (eventListener != null) {
            SmsEventRegistry.unregister(eventListener);
        }
    }

    /**
     * Bound to the main looper, so handleMessage may change getCodeButton. Each message 0 lowers
     * countdown and then either schedules the next tick one second later or, at zero, restores the
     * button. Example: starting from 60, ticks at 0s through 58s show 59s down to 1s, and the tick
     * at 59s shows 重新获取 and resets countdown to 60.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                countdown--;

                if (countdown <= 0) {
                    getCodeButton.setText("重新获取");
                    countdown = 60;
                    getCodeButton.setClickable(true);
                    timerHandler.removeMessages(0);
                } else {
                    getCodeButton.setText(countdown + "s");
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    //重置密码
    public final void forgetPassword(final String mobile, final String pwd, final String encryPwd) {
        // Sends the mobile number and the encrypted password to the reset endpoint, with a fixed
        // third argument of 1. The plain pwd is not sent. On success it goes back to the caller as
        // the "pwd" extra beside "account".
        LogUtil.log("RegAndForgetActivity", "forgetPwd: ");
        ApiClient.getService().forgetPwd(mobile, encryPwd, 1).enqueue(new Callback<RegisterNumberBean>() {
            @Override
            public void onResponse(Call<RegisterNumberBean> call, Response<RegisterNumberBean> response) {
                if (response.isSuccessful()) {
                    RegisterNumberBean registerBean = response.body();
                    if (registerBean != null) {
                        LogUtil.log("RegAndForgetActivity", "onResponse: " + registerBean);
                        // Only code 200 counts as success. Every other outcome closes the progress
                        // dialog and shows a toast, and the form stays open for another try.
                        if (registerBean.getCode() == 200) {//修改成功,返回登录
                            ToastUtil2.show(context, "修改成功");
                            dismissProgress();
                            Intent intent = new Intent();//携带账号密码
                            intent.putExtra("account", mobile);
                            intent.putExtra("pwd", pwd);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            dismissProgress();
                            ToastUtil2.show(context, registerBean.getError());
                        }
                    } else {
                        dismissProgress();
                        ToastUtil2.show(context, "服务器异常,请重试");
                    }
                } else {
                    dismissProgress();
                    ToastUtil2.show(context, "服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<RegisterNumberBean> call, Throwable t) {
                dismissProgress();
                ToastUtil2.show(context, "网络错误,请重试");
            }
        });
    }

    //密码可见
    public final void togglePasswordVisibility() {
        // Switches between HideReturnsTransformationMethod, which shows plain text, and
        // PasswordTransformationMethod, which masks it, and changes the eye icon to match.
        if (!passwordVisible) {
            visibilityButton.setImageResource(R.drawable.icon_pwd_visible);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//密码可见
            passwordVisible = true;
        } else {
            visibilityButton.setImageResource(R.drawable.icon_pwd_invvisible);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//密码不可见
            passwordVisible = false;
        }
        // After the display changes, the cursor is placed after the last character.
        int length = passwordInput.getText().toString().length();
        passwordInput.setSelection(length);
    }

    /**
     * 注册模式下上报按钮点击
     */
    public final void reportClick(String button) {
        if (mode != Mode.REGISTER) {
            return;
        }
        LoginStatsReporter.reportButtonClick(getValue(), button);
    }

    /**
     * 注册模式下上报注册结果
     */
    public final void reportResult(boolean isSuccess, String msg) {
        if (mode != Mode.REGISTER) {
            return;
        }
        // A null message is sent as an empty string, so the report always carries a text value.
        LoginStatsReporter.reportLoginResult(isSuccess, "注册结果", msg == null ? "" : msg);
    }

    //注册
    public final void registerAccount(final String mobile, final String pwd, final String encryPwd) {
        // Follows the same flow as forgetPassword against the registration endpoint, and also
        // reports the result for each outcome. On success the toast text comes from getError().
        // The account and plain password then go back to the caller.
        ApiClient.getService().registerNumber(mobile, encryPwd, 1).enqueue(new Callback<RegisterNumberBean>() {
            @Override
            public void onResponse(Call<RegisterNumberBean> call, Response<RegisterNumberBean> response) {
                if (response.isSuccessful()) {
                    RegisterNumberBean registerBean = response.body();
                    if (registerBean != null) {
                        if (registerBean.getCode() == 200) {//注册成功,去登录
                            reportResult(true, "");
                            ToastUtil2.show(context, registerBean.getError());
                            dismissProgress();
                            Intent intent = new Intent();//携带账号密码
                            intent.putExtra("account", mobile);
                            intent.putExtra("pwd", pwd);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            reportResult(false, registerBean.getError());
                            dismissProgress();
                            ToastUtil2.show(context, registerBean.getError());
                        }
                    } else {
                        reportResult(false, "服务器错误");
                        dismissProgress();
                        ToastUtil2.show(context, "服务器异常,请重试");
                    }
                } else {
                    reportResult(false, "服务器错误");
                    dismissProgress();
                    ToastUtil2.show(context, "服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<RegisterNumberBean> call, Throwable t) {
                reportResult(false, "网络错误");
                dismissProgress();
                ToastUtil2.show(context, "网络错误,请重试");
            }
        });
    }

    /**
     * The dialog is created once and the same instance is reused on later submits. progress_ly is
     * set as its content after every show. Taps outside the dialog do not close it.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在注册中。。。");
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_ly);
    }

    /**
     * Checks, in order, the agreement box (register only), phone present, phone valid, code
     * present, password present, password format, code age and code match. The first failure
     * records its reason and shows a toast. Only when every check passes is the key fetched.
     */
    public final void attemptSubmit() {
        if (mode == Mode.REGISTER) {//注册模式才有协议
            if (checkProtocolNotAccepted()) return;
        }
        reportClick(mode == Mode.REGISTER ? "立即注册" : "修改密码");
        String phone = accountInput.getText().toString().trim();
        String identifyingCode = smsCodeInput.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are dropped before validation,
        // encryption and the result intent.
        String pwd = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (PhoneValidator.isValid(phone)) {
                if (!TextUtils.isEmpty(identifyingCode)) {
                    if (!TextUtils.isEmpty(pwd)) {
                        if (AccountHelper.isValidPassword(pwd)) {
                            //校验验证码
                            String code = prefs.getString("MSG_CODE_" + phone, "");
                            // A time of 0 means no code was ever stored for this phone. In that
                            // case the age check below is skipped and only the comparison decides.
                            long time = prefs.getLong("MSG_TIME_" + phone, 0);
                            long curTime = System.currentTimeMillis();
                            // Whole minutes, truncated. For example, 30 min 59 s gives 30 and
                            // passes, while 31 min 0 s gives 31 and is rejected as expired.
                            int minutes = (int) ((curTime - time) / (1000 * 60));
                            LogUtil.log("RegAndForgetActivity", "diffTime = " + minutes);
                            if (minutes > 30 && time != 0) {
                                reportResult(false, "验证码过期");
                                ToastUtil2.show(context, "您输入的验证码已过期，请重新获取验证码！");
                                return;
                            }
                            // The typed code is compared with the code stored for the phone now in
                            // the field. A code requested for a different number does not match
                            // unless this number has the same code stored.
                            if (TextUtils.equals(identifyingCode, code)) {//验证成功
                                //获取公钥
                                getPublicKeyAfterRegister(phone, pwd);
                            } else {
                                reportResult(false, "验证码错误");
                                ToastUtil2.show(context, "验证码错误");
                            }
                        } else {
                            reportResult(false, "密码格式不正确");
                            ToastUtil2.showRes(context, R.string.password_group);
                        }
                    } else {
                        reportResult(false, "密码为空");
                        ToastUtil2.show(context, "密码不能为空");
                    }
                } else {
                    reportResult(false, "验证码为空");
                    ToastUtil2.show(context, "验证码不能为空");
                }
            } else {
                reportResult(false, "手机号不正确");
                ToastUtil2.show(context, "请输入正确的手机号码");
            }
        } else {
            reportResult(false, "手机号为空");
            ToastUtil2.show(context, "手机号码不能为空");
        }
    }

    /**
     * 获取公钥后加密密码,再注册或重置密码
     *
     * @param userAccount
     * @param pwd
     */
    public final void getPublicKeyAfterRegister(final String userAccount, final String pwd) {
        // Shows the progress dialog before the request. dismissProgress closes it on failure here,
        // or inside registerAccount or forgetPassword once their own call returns. The public key
        // from the login config is used to encrypt pwd before the call for the current mode.
        LogUtil.log("RegAndForgetActivity", "getPublicKeyAfterRegister: " + userAccount);
        showProgressDialog();
        ApiClient.getService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                if (response.isSuccessful()) {
                    LoginConfigBean loginConfigBean = response.body();
                    if (loginConfigBean != null && loginConfigBean.getData() != null) {
                        String publicStr = loginConfigBean.getData().getPublic_key();
                        // Only encryptStr is sent to the server. The plain pwd is passed along
                        // solely for the result intent.
                        String encryptStr = RsaEncryptor.encrypt(pwd, publicStr);
                        switch (mode) {
                            case REGISTER:
                                registerAccount(userAccount, pwd, encryptStr);
                                break;
                            case FORGER:
                                forgetPassword(userAccount, pwd, encryptStr);
                                break;
                        }
                    } else {
                        reportResult(false, "服务器错误");
                        dismissProgress();
                        ToastUtil2.show(context, "服务器异常,请重试");
                    }
                } else {
                    reportResult(false, "服务器错误");
                    dismissProgress();
                    ToastUtil2.show(context, "服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                reportResult(false, "网络错误");
                dismissProgress();
                ToastUtil2.show(context, "网络错误,请重试");
            }
        });
    }

    /**
     * Does nothing before the dialog has been created, so response paths can call it without
     * checking first.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * REGISTER is account creation and FORGER is password reset. They are selected by the intent
     * strings REGISTER and FORGET.
     */
    public enum Mode {
        REGISTER, FORGER;
    }

    /**
     * 验证是否勾选用户协议,未勾选时提示并返回 true
     */
    public boolean checkProtocolNotAccepted() {
        // A missing checkbox counts as accepted. An unchecked one shows a hint popup anchored to
        // the checkbox and stops the submit.
        if (protocolCheckBox != null) {
            if (!protocolCheckBox.isChecked()) {
                //提示
                CommUtils.showHintPopup(context, protocolCheckBox);
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String getValue() {
        // Page name used for the exposure and click reports. Any mode other than REGISTER,
        // including an unset one, gives the reset page name.
        return mode == Mode.REGISTER? "用户注册页面" : "忘记密码页面";
    }

    /**
     * Target type when eventListener parses the error message. getCode returns field a, and the
     * switch there matches that value against the known codes.
     */
    public class ErrorBody {
        public int a;

        public int getCode() {
            return a;
        }
    }
}
