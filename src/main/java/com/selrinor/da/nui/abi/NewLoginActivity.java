/*
 * Runs a login screen that signs the user in with an SMS verification code, with a phone number
 * plus password, or through a ShareSDK platform (QQ, Wechat, SinaWeibo), then reports the outcome
 * back. initViews routes every clickable view to onClick, which sends the login button to login(),
 * the platform icons to loginWithPlatform() and the get-code text to the phone-message request.
 * login() picks loginWithSmsCode or loginWithPassword → loginWithSk by loginMode; platform login
 * goes loginWithPlatform → requestThirdPartyLogin → doThirdPartyLogin. Each successful path sets
 * RESULT_OK with the access token, broadcasts SK_LOGIN_SUCCESS, marks LoginController logged in
 * and finishes. State shared across these paths: loginMode, the countdown, the stored code and
 * send time in msgCodePrefs, the reused progressDialog, and loginCallbackBinder, which gets 0 or 1
 * through a Messenger when the activity is destroyed or its binder is replaced.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.InputType;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.app.resource.R;
import com.selrinor.da.nui.ad.model.AddGameReport;
import com.selrinor.da.nui.abi.model.ApiClient;
import com.selrinor.da.nui.ad.model.AppVersionUtil;
import com.selrinor.da.nui.ad.model.BaseActivity2;
import com.selrinor.da.nui.ad.model.CacheKeys;
import com.selrinor.da.nui.ad.model.CacheStore;
import com.selrinor.da.nui.ad.model.CommUtils;
import com.selrinor.da.nui.ad.model.ErrorParser;
import com.selrinor.da.nui.ad.model.MainThreadRunner;
import com.selrinor.da.nui.abi.model.PhoneValidator;
import com.selrinor.da.nui.ad.model.PrefsHelper;
import com.selrinor.da.nui.abi.model.RsaUtil;
import com.selrinor.da.nui.abi.model.UrlConstants;
import com.selrinor.da.nui.module.login.LoginController;
import com.selrinor.da.nui.module.login.LoginReportKt;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.PageNameProvider;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.UserBean;
import com.torsarix.nui.yhsuper.ui.activity.RegisterAndForgetActivity;
import com.torsarix.nui.yhsuper.ui.activity.UserAgreementActivity;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.info.NetworkInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页面：验证码、账号密码及第三方平台登录.
 */
public class NewLoginActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, PageNameProvider {

    private TextView toolbarTitle;
    private ImageView backIcon;
    private TextView changeLoginWayText;
    private EditText accountInput;
    private ImageView cleanAccountIcon;
    private EditText passwordInput;
    private TextView getCodeText;
    private ImageView visibilityIcon;
    private Button loginButton;
    private LinearLayout userAgreementLayout;
    private TextView userAgreementText;
    private CheckBox protocolCheckBox;
    private RelativeLayout reviseForgotLayout;
    private TextView registerNowText;
    private TextView forgotPasswordText;
    private ImageView qqLoginIcon;
    private ImageView wxLoginIcon;
    private ImageView wbLoginIcon;
    /**
     * Decides whether login() treats passwordInput as an SMS code (CODE) or a password (PWD).
     * initViews sets it to CODE, and only the delayed runnables in switchLoginMode change it
     * afterwards.
     */
    private LoginMode loginMode;
    private LinearLayout otherLoginWayLayout;
    private EditText inviteCodeInput;
    private LinearLayout otherLoginLayout;
    private LinearLayout changeOtherLoginLayout;
    private ImageView threeLoginArrow;
    private TextView clickInputInviteCode;
    /**
     * True while the password shows as plain text. togglePasswordVisibility flips it, and
     * switching into PWD mode sets it back to false so the icon and the masking match.
     */
    private boolean pwdVisible = false;
    private NativeUserInfoBean userInfo;
    /**
     * The "url" extra from the launching intent. Each successful login copies it into the result
     * intent, but only when it is non-null.
     */
    private String loginUrl;
    /**
     * Preferences that hold the last code returned by getPhoneMsg under "MSG_CODE_" plus the
     * phone, and its send time in milliseconds under "MSG_TIME_" plus the phone. loginWithSmsCode
     * reads both back with the same keys.
     */
    private SharedPreferences msgCodePrefs;
    /**
     * Seconds left before the get-code text becomes clickable again. countdownHandler counts it
     * down from 60 and sets it back to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;
    /**
     * Created on the first showProgressDialog call and reused after that, so dismissProgressDialog
     * has to handle null before any login starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Binder taken from the "login_callback" extra. sendLoginCallback wraps it in a Messenger to
     * tell the caller whether login succeeded.
     */
    private IBinder loginCallbackBinder = null;

    /**
     * Handler on the main looper that serves two purposes: message 0 drives the once-per-second
     * code countdown, and switchLoginMode posts its delayed UI changes here. onDestroy clears both
     * kinds of work in one call.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each tick decrements before it checks. The first tick turns 60 into 59 and
                    // shows "59s" at once, and the 59th tick a second later each time brings the
                    // value to 0 and restores the button text.
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        getCodeText.setText("重新获取");
                        countdownSeconds = 60;
                        getCodeText.setClickable(true);  //获取验证码按钮恢复点击
                        // Drops any tick still queued, so the counter stays at 60 until the next
                        // code request starts a new chain with sendEmptyMessage(0).
                        countdownHandler.removeMessages(0);
                    } else {
                        getCodeText.setText(countdownSeconds + "s");
                        // The countdown keeps going only through this self-rescheduling; if no
                        // message is queued here, the count stops where it is.
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the callback binder from the launching intent. onNewIntent repeats this when the
        // activity is reused.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not replaced here, so the title, url and action extras that initViews and
        // loginWithSk read still come from the first intent. Only the binder is taken from the new
        // one.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent without extras leaves the binder already held unchanged.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        IBinder incomingBinder = intent.getExtras().getBinder("login_callback");
        // When a different binder arrives while the old one is still alive, the old caller is sent
        // 1 (not logged in, per onDestroy's convention) before being replaced. This way each
        // caller gets an answer.
        if (loginCallbackBinder != incomingBinder && loginCallbackBinder != null && loginCallbackBinder.isBinderAlive()) {
            sendLoginCallback(1);
        }
        // This becomes null when the new extras have no "login_callback" binder. In that case
        // later callbacks only log an error.
        loginCallbackBinder = incomingBinder;
    }

    /**
     * Sends a Message whose what field is resultCode to the stored binder. A null or dead binder
     * is only logged, and any exception from send is swallowed so onDestroy and handleIntent keep
     * going.
     */
    private void sendLoginCallback(int resultCode) {
        try {
            if (loginCallbackBinder != null && loginCallbackBinder.isBinderAlive()) {
                LogUtil.d("NewLoginActivity", "send login callback by messenger:" + resultCode);
                Messenger messenger = new Messenger(loginCallbackBinder);
                Message message = Message.obtain();
                message.what = resultCode;
                messenger.send(message);
            } else {
                LogUtil.e("NewLoginActivity", "binder is null or not alive");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected View createView() {
        // Loads the cached user info and opens the code preferences before the layout is inflated.
        // Once created, msgCodePrefs is used by both the get-code response and loginWithSmsCode.
        userInfo = (NativeUserInfoBean) CacheStore.getInstance().get(CacheKeys.USER_INFO, NativeUserInfoBean.class);
        msgCodePrefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        // Records an onCreate UI event tagged with getPageName() for analytics.
        BiReport.builder()
                .putKey("da_activity",getPageName())
                .putKey("da_ui_event_name","onCreate")
                .apply("da_ui_activity_event");
        // Inflated with a null parent, so layout_ attributes on the root view of
        // activity_new_login are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.activity_new_login, null);
    }

    @Override
    protected void initViews() {
        // Every lookup below expects these ids to exist in activity_new_login. A missing id would
        // leave a null field, and the listener calls that follow would fail on it.
        toolbarTitle = findViewById(R.id.tv_toolbar);
        backIcon = findViewById(R.id.iv_back);
        changeLoginWayText = findViewById(R.id.tv_change_login_way);
        accountInput = findViewById(R.id.et_login_account_number);
        cleanAccountIcon = findViewById(R.id.iv_clean_account_number);
        passwordInput = findViewById(R.id.et_login_pwd);
        getCodeText = findViewById(R.id.tv_get_code);
        visibilityIcon = findViewById(R.id.iv_visibility_pwd);
        loginButton = findViewById(R.id.bt_login);
        userAgreementLayout = findViewById(R.id.ll_user_agreement);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        protocolCheckBox = findViewById(R.id.check_box_protocol);
        reviseForgotLayout = findViewById(R.id.rl_revise_and_forgot);
        registerNowText = findViewById(R.id.tv_register_now);
        forgotPasswordText = findViewById(R.id.tv_forgot_password);
        wxLoginIcon = findViewById(R.id.iv_wx_login);
        qqLoginIcon = findViewById(R.id.iv_qq_login);
        wbLoginIcon = findViewById(R.id.iv_wb_login);
        otherLoginWayLayout = findViewById(R.id.ll_other_login_way);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        otherLoginLayout = findViewById(R.id.ll_other_login);
        changeOtherLoginLayout = findViewById(R.id.ll_change_other_login);
        threeLoginArrow = findViewById(R.id.iv_three_login_jt);
        clickInputInviteCode = findViewById(R.id.tv_click_input_invitecode);
        // All clicks go to this.onClick, which dispatches by view id.
        clickInputInviteCode.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        changeOtherLoginLayout.setOnClickListener(this);
        changeLoginWayText.setOnClickListener(this);
        cleanAccountIcon.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        visibilityIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerNowText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        wxLoginIcon.setOnClickListener(this);
        wbLoginIcon.setOnClickListener(this);
        // Only the account field is watched. onTextChanged turns the login button and the clean
        // icon on or off as that field becomes non-empty or empty.
        accountInput.addTextChangedListener(this);
        // Number-only input to match the initial CODE mode. switchLoginMode changes this to text
        // input when moving to password login.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        final Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Keeps the layout's default title when the extra is absent or empty.
        if (title != null && !TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
        }
        loginUrl = intent.getStringExtra("url");
        // Third-party login is shown by default and is hidden only when this extra is false or the
        // sub-channel check below fails.
        boolean isShowOtherLogin = intent.getBooleanExtra("isShowOtherLogin", true);
        int subChId = ChannelInfo.getInstance(context).getSubChannelId();
        Log.d("NewLoginActivity", "initView: subChId=" + subChId +"," + isShowOtherLogin);
        // 子渠道8不显示第三方登录
        if (isShowOtherLogin && subChId != 8) {
            otherLoginWayLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginWayLayout.setVisibility(View.GONE);
        }

        // animateViews toggles whatever state it finds. Presetting layoutScale to 1 and
        // arrowRotation to 360 makes the call below leave the platform row at scaleY 1 instead of
        // 0. In both cases the arrow ends at 180.
        boolean isFoldOtherLogin = intent.getBooleanExtra("isFoldOtherLogin", false);
        if (isFoldOtherLogin) {
            arrowRotation = 360;
            layoutScale = 1;
        }
        // Zero durations apply the starting fold state at once, with no visible animation.
        animateViews(0, 0);
        loginMode = LoginMode.CODE;
        // When this runs the account field has not been filled yet. The saved phone set a few
        // lines below fires onTextChanged, which re-enables the button.
        if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        } else {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        }

        // The phone that login() saved on an earlier attempt. Placing the cursor at its end lets
        // the user edit from the last digit.
        String phone = PrefsHelper.getString(context, "SAVE_LOGIN_TEL");
        if (CommUtils.isNotEmpty(phone)) {
            accountInput.setText(phone);
            accountInput.setSelection(phone.length());
        }
        // Each clickable span is placed by finding its label text inside protocol_note. Every
        // label must therefore appear in that string, because indexOf would return -1 and setSpan
        // rejects a negative start.
        String moduleName = context.getString(R.string.protocol_note);
        SpannableString ss = new SpannableString(moduleName);
        int textColor = getResources().getColor(R.color.app_toolbar);
        // Both span factories receive the toolbar colour, so the links are drawn in the app's
        // theme colour.
        ClickableSpan privacySpan = AgreementSpanFactory.createPrivacySpan(context, true, textColor);
        ClickableSpan userProtocolSpan = AgreementSpanFactory.createUserProtocolSpan(context, true, textColor);
        String bookUserAgree = getString(R.string.user_protocol_2);
        int startUserAgree = moduleName.indexOf(bookUserAgree);
        int endUserAgree = startUserAgree + bookUserAgree.length();
        ss.setSpan(userProtocolSpan, startUserAgree, endUserAgree, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String bookPrivacy = getString(R.string.privacy_police);
        int startPrivacy = moduleName.indexOf(bookPrivacy);
        int endPrivacy = startPrivacy + bookPrivacy.length();
        ss.setSpan(privacySpan, startPrivacy, endPrivacy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The summary link follows the same pattern as the other two: find the label, then span
        // exactly its length.
        ClickableSpan summarySpan = AgreementSpanFactory.createSummarySpan(context, true, textColor);
        String bookSummary = getString(R.string.summary);
        int startSummary = moduleName.indexOf(bookSummary);
        int endSummary = startSummary + bookSummary.length();
        ss.setSpan(summarySpan, startSummary, endSummary, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置事件
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementText.setText(ss);
        // Adds a zero-width space after the spanned text, so the last character of the text lies
        // outside every EXCLUSIVE_EXCLUSIVE span.
        userAgreementText.append("\u200b");
    }

    /**
     * 验证协议是否已经同意，未同意时返回true
     */
    public boolean verifyProtocolChecked() {
        if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
            CommUtils.showGuideTip(context, protocolCheckBox);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Arrow target angle for animateViews. It moves in steps of 180 and wraps from 360 back to 0.
     */
    private float arrowRotation = 0;

    /**
     * Fold state of the platform row: 0 means the next animateViews call collapses it, 1 means the
     * next call expands it.
     */
    private float layoutScale = 0;

    /**
     * Toggles the platform row and its arrow together: duration2 times the row's scaleY change and
     * duration1 times the arrow's rotation. Of the two scaleY calls chained on one animator, the
     * second sets the final value. From layoutScale 0 the row goes to scaleY 0 and the field
     * becomes 1; the next call goes to scaleY 1 and the field goes back to 0.
     */
    private void animateViews(long duration1, long duration2) {
        if (otherLoginLayout != null) {
            if (layoutScale == 0) {
                ViewCompat.animate(otherLoginLayout).scaleY(layoutScale + 1).scaleY(layoutScale).setDuration(duration2).start();
                layoutScale = 1;
            } else {
                ViewCompat.animate(otherLoginLayout).scaleY(layoutScale - 1).scaleY(layoutScale).setDuration(duration2).start();
                layoutScale = 0;
            }
        }
        if (threeLoginArrow != null) {
            if (arrowRotation == 360) {
                arrowRotation = 0;
            }
            // The += runs inside the argument, so the arrow animates to the old angle plus 180 and
            // the field keeps that sum. Starting from 0, the targets go 180, 360, then the reset
            // gives 0 and the next target is 180 again.
            ViewCompat.animate(threeLoginArrow).rotation(arrowRotation).rotation(arrowRotation += 180).setDuration(duration1).start();
        }
    }

    /**
     * 监听验证码
     */
    @Override
    protected void registerSmsCallback() {
        SMSSDK.registerEventHandler(smsCallback);
    }

    /**
     * 短信验证码监听回调
     */
    EventHandler smsCallback = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // -1: 成功; 0: 出错
            if (result == -1) {
                switch (event) {
                    case 3:
                        break;
                    // 获取验证码
                    case 2:
                        showToast("发送验证码成功");
                        break;
                    default:
                        break;
                }
            } else {
                ((Throwable) data).printStackTrace();
                if (result == 0) {
                    String errorMessage = ((Throwable) data).getMessage();
                    // With no message there is no code to parse, so the error is only printed and
                    // no toast is shown.
                    if(errorMessage==null||TextUtils.isEmpty(errorMessage)){
                        return;
                    }
                    try {
                        // The error message text is parsed into an ErrorCodeHolder, and its code
                        // picks the toast. Codes not listed show nothing, and a parse failure is
                        // caught below and only printed.
                        ErrorCodeHolder sdkError = ErrorParser.parse(errorMessage, ErrorCodeHolder.class);
                        switch (sdkError.getCode()){
                            //客户端请求不能被识别
                            case 400:
                                showToast("客户端请求不能被识别");
                                break;
                            //服务器内部错误
                            case 500:
                                showToast("服务器内部错误,请重试");
                                break;
                            //客户端请求发送短信验证过于频繁
                            case 472:
                                showToast("客户端请求发送短信验证过于频繁");
                                break;

                            //请求太频繁
                            case 600:
                                showToast("请求太频繁,请稍后重试");
                                break;
                            //短信发送受限
                            case 601:
                                showToast("短信发送受限");
                                break;
                            // 当前手机号发送短信的数量超过限额
                            case 477:
                                showToast("当前手机号发送短信的数量超过限额");
                                break;
                            // 当前手机号发送超过限额
                            case 478:
                                showToast("当前手机号发送超过限额");
                                break;
                            // 每分钟发送短信的数量超过限制
                            case 462:
                                showToast("每分钟发送短信的数量超过限制");
                                break;
                            // 手机号码每天发送次数超限
                            case 463:
                                showToast("手机号码每天发送次数超限");
                                break;
                            //每台手机每天发送次数超限
                            case 464:
                                showToast("每台手机每天发送次数超限");
                                break;
                            //号码在App中每天发送短信的次数超限
                            case 465:
                                showToast("号码在App中每天发送短信的次数超限");
                                break;
                            default:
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
     * Target type for ErrorParser that holds only the numeric code. It has no setter, so code
     * stays 0 unless the parser fills the field directly, and 0 falls into the silent default
     * case.
     */
    private class ErrorCodeHolder{
        private int code;

        public  int getCode(){
            return code;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean_account_number:
                // Clearing the field fires onTextChanged with empty text, which hides the clean
                // icon and disables the login button.
                accountInput.getText().clear();
                break;
            case R.id.iv_qq_login:
                loginWithPlatform(QQ.NAME);
                break;
            case R.id.iv_visibility_pwd:
                togglePasswordVisibility();
                break;
            case R.id.iv_wb_login:
                loginWithPlatform(SinaWeibo.NAME);
                break;
            case R.id.iv_wx_login:
                loginWithPlatform(Wechat.NAME);
                break;
            case R.id.ll_change_other_login:
                // One-second animations both ways. Each tap reverses the fold state left by the
                // previous call.
                animateViews(1000, 1000);
                break;
            case R.id.tv_change_login_way:
                switchLoginMode();
                break;
            case R.id.tv_click_input_invitecode:
                // Swaps the prompt for the invite-code field for good. Whatever is typed there is
                // later sent as inviteCode by loginWithSk and loginWithSmsCode.
                clickInputInviteCode.setVisibility(View.GONE);
                inviteCodeInput.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_forgot_password:
                LoginReportKt.reportLoginButton(getPageName(), "忘记密码");
                Intent forgetIntent = new Intent(context, RegisterAndForgetActivity.class);
                forgetIntent.putExtra("title", "找回密码");
                forgetIntent.putExtra("type", "FORGET");
                // Request code 100 is shared with the register flow. onActivityResult uses it to
                // fill the account and password returned by RegisterAndForgetActivity.
                startActivityForResult(forgetIntent, 100);
                break;
            case R.id.tv_get_code:
                LoginReportKt.reportLoginButton(getPageName(), "获取验证码");
                // The checks run in order: network available, phone not empty, phone valid. Each
                // failure shows its own toast and starts no request and no countdown.
                if (NetworkInfo.isNetworkAvailable(context)) {//有网络时才获取验证码
                    String telNumber = accountInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(telNumber)) {
                        if (PhoneValidator.isValidPhone(telNumber)) {
                            // The server receives this encoded form of the phone. The raw trimmed
                            // number is still used for the preference keys below, so the keys
                            // match what login() later reads from the account field.
                            String finalPhone = PhoneNumberEncoder.getInstance().encode(telNumber, 2, context);
                            ApiClient.getService().getPhoneMsg(finalPhone).enqueue(new Callback<PhoneMsgBean>() {
                                @Override
                                public void onResponse(final Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                    LogUtil.d("NewLoginActivity", "onResponse: " + response.code() + ", " + response.body());
                                    if (response.isSuccessful()) {
                                        final PhoneMsgBean pwdLoginBean = response.body();
                                        LogUtil.d("NewLoginActivity", "pwdLoginBean = " + pwdLoginBean);
                                        if (pwdLoginBean != null) {
                                            // The code in the response body, not the HTTP status,
                                            // selects the outcome. Only 200 with a non-empty data
                                            // code stores anything, and 1002 is only logged, with
                                            // no toast.
                                            switch (pwdLoginBean.getCode()) {
                                                case 200:
                                                    PhoneMsgBean.DataBean dataBean = pwdLoginBean.getData();
                                                    if (dataBean != null) {
                                                        String code = dataBean.getCode();
                                                        if (!TextUtils.isEmpty(code)) {
                                                            showToast("验证码已发送");
                                                            // Code and send time are saved under keys built from
                                                            // the same phone, for example "MSG_CODE_" and
                                                            // "MSG_TIME_" followed by the digits. A newer
                                                            // request for that phone overwrites both.
                                                            msgCodePrefs.edit().putString("MSG_CODE_" + telNumber, code).apply();//存储验证码
                                                            msgCodePrefs.edit().putLong("MSG_TIME_" + telNumber, System.currentTimeMillis()).apply();//存储验证码下发时间
                                                        } else {
                                                            Log.d("NewLoginActivity", "code is empty");
                                                        }
                                                    } else {
                                                        showToast("服务器异常,请重试");
                                                    }
                                                    break;
                                                case 1000:
                                                    showToast("获取失败，请稍后再试");
                                                    break;
                                                case 1001:
                                                    showToast("今日获取验证码次数已达上限");
                                                    break;
                                                case 1002:
                                                    LogUtil.d("NewLoginActivity", "已被注册。。。");
                                                    break;
                                                default:
                                                    // Unknown business codes show the server's own error
                                                    // text.
                                                    showToast(pwdLoginBean.getError());
                                                    break;
                                            }
                                        } else {
                                            LogUtil.d("NewLoginActivity", "3333333");
                                            showToast("服务器异常,请重试");
                                        }
                                    } else {
                                        LogUtil.d("NewLoginActivity", "2222222");
                                        dismissProgressDialog();
                                        showToast("服务器异常,请重试");
                                    }
                                }

                                @Override
                                public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                                    dismissProgressDialog();
                                    Log.d("NewLoginActivity", "onFailure " + t);
                                    showToast("网络错误,请重试");
                                }
                            });
                            // These lines run right after enqueue, without waiting for the
                            // response. The button is locked and the countdown starts even if the
                            // request later fails.
                            getCodeText.setClickable(false);
                            passwordInput.setFocusable(true);
                            passwordInput.setFocusableInTouchMode(true);
                            passwordInput.requestFocus();
                            // The first tick is handled at once, so the label shows "59s" straight
                            // away. Later ticks come every second through countdownHandler.
                            countdownHandler.sendEmptyMessage(0);
                        } else {
                            showToast("请输入正确的手机号码!");
                        }
                    } else {
                        showToast("手机号码不能为空");
                    }
                } else {
                    showToast("当前无网络连接");
                }
                break;
            case R.id.tv_register_now:
                LoginReportKt.reportLoginButton(getPageName(), "立即注册");
                Intent intent = new Intent(context, RegisterAndForgetActivity.class);
                intent.putExtra("title", "手机号注册");
                intent.putExtra("type", "REGISTER");
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_user_agreement:
                //用户协议跳转
                Intent intentUser = new Intent(context, UserAgreementActivity.class);
                intentUser.putExtra("urlLeft", UrlConstants.AGREEMENT_LEFT_URL);
                intentUser.putExtra("urlRight", UrlConstants.AGREEMENT_RIGHT_URL);
                intentUser.putExtra("toolbar", "用户协议");
                context.startActivity(intentUser);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the focused view and its window
        // token still exist.
        hideSoftKeyboard();
        super.finish();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        Log.d("NewLoginActivity", "hideSoftWindow: view=" + view);
        if (view != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Platform login starts only after the protocol is accepted. Any existing authorization is
     * removed first, so showUser asks the user to authorize again, and the outcome arrives through
     * the listener set below.
     */
    private void loginWithPlatform(final String platformName) {
        final Platform platform;
        if (verifyProtocolChecked()) {
            return;
        }
        platform = ShareSDK.getPlatform(platformName);
        //关闭SSO授权
        platform.SSOSetting(false);
        // Drops authorization held from earlier, so this attempt always starts with a fresh
        // authorization.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        LoginReportKt.reportLoginButton(getPageName(), platformName);
        // Every failure branch logs a failed result labelled with the platform name and shows a
        // toast. Only onComplete with a non-null map continues to the server.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform authPlatform, int action, Throwable throwable) {
                logLoginResult(false, "授权出错", platformName);
                if (platform.isAuthValid()) {
                    //删除授权信息
                    platform.removeAccount(true);
                }
                showToast("登录失败,请重试");
            }

            @Override
            public void onComplete(Platform authPlatform, int action,
                                   HashMap<String, Object> resultMap) {
                // No progress dialog has been shown yet at this point, so nothing needs dismissing
                // on this early return.
                if (resultMap == null) {
                    logLoginResult(false, "授权出错", platformName);
                    showToast("授权出错");
                    return;
                }
                // Posted through MainThreadRunner so the dialog is shown on the main thread
                // whatever thread onComplete runs on. Every later failure branch dismisses it.
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                });
                // The platform's user id, read from its local store, is sent as "openid" by
                // doThirdPartyLogin.
                String openId = platform.getDb().getUserId();
                requestThirdPartyLogin(platformName, resultMap, openId, platform);
            }

            @Override
            public void onCancel(Platform authPlatform, int action) {
                logLoginResult(false, "手动放弃", platformName);
                showToast("取消登录");
            }
        });
        // Starts the authorize-and-fetch-profile request. Its result comes back through the
        // listener above, and the removeAccount call right after it runs without waiting for that
        // result.
        platform.showUser(null);
        //删除授权信息
        platform.removeAccount(true);
    }

    /**
     * Fetches a public key and a token from gainConfigToLogin, encrypts the token with that key
     * through RsaUtil, and passes it on to doThirdPartyLogin. On a bad response or a network
     * failure it clears the platform authorization and dismisses the dialog; only the
     * network-failure branch also shows a toast.
     */
    private void requestThirdPartyLogin(final String platformName, final Map<String, Object> infoMap, final String openId, final Platform platform) {
        ApiClient.getService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                Log.d("NewLoginActivity", "gainConfigToLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    LoginConfigBean loginConfigBean = response.body();
                    if (loginConfigBean != null && loginConfigBean.getData() != null) {
                        String pk = loginConfigBean.getData().getPublic_key();
                        String key = loginConfigBean.getData().getToken();
                        String token = RsaUtil.encrypt(key, pk);
                        doThirdPartyLogin(platformName, infoMap, token, openId, platform);
                    } else {
                        logLoginResult(false, "data数据为空", platformName);
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        dismissProgressDialog();
                    }
                } else {
                    logLoginResult(false, "response失败", platformName);
                    if (platform.isAuthValid()) {
                        platform.removeAccount(true);
                    }
                    dismissProgressDialog();

                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                logLoginResult(false, "服务器异常", platformName);
                showToast("服务器异常，请重试");
                if (platform.isAuthValid()) {
                    //删除授权信息
                    platform.removeAccount(true);
                }
                dismissProgressDialog();
                String errMsg = t.toString();
                if (!TextUtils.isEmpty(errMsg) && errMsg != null) {
                    Throwable error = new Throwable("用户登录失败；来源=" + platformName + ",--c错误信息==" + errMsg);
                }
            }
        });
    }

    /**
     * Builds the form for doLogin from the platform profile map. The keys differ by platform: QQ
     * uses figureurl_2 and gender, Wechat uses headimgurl and sex, SinaWeibo uses screen_name,
     * profile_image_url and gender. onClick only passes these three names, so one branch always
     * fills loginMap.
     */
    private void doThirdPartyLogin(final String platformName, final Map<String, Object> infoMap, String token, final String openId, final Platform platform) {
        int appVersion = AppVersionUtil.getVersionCode(context, context.getPackageName());
        Map loginMap = null;
        if (TextUtils.equals(QQ.NAME, platformName)) {
            loginMap = new HashMap<>();
            loginMap.put("openid", openId);
            loginMap.put("from", platformName);
            loginMap.put("name", infoMap.get("nickname"));
            loginMap.put("head_img", infoMap.get("figureurl_2"));
            loginMap.put("sex", infoMap.get("gender"));
            loginMap.put("token", token);
            // The version code is sent as a decimal string, for example 123 becomes "123".
            loginMap.put("version", appVersion + "");
        } else if (TextUtils.equals(Wechat.NAME, platformName)) {
            loginMap = new HashMap<>();
            loginMap.put("openid", openId);
            loginMap.put("from", platformName);
            loginMap.put("name", infoMap.get("nickname"));
            loginMap.put("head_img", infoMap.get("headimgurl"));
            loginMap.put("sex", infoMap.get("sex"));
            loginMap.put("token", token);
            loginMap.put("version", appVersion + "");
        } else if (TextUtils.equals(SinaWeibo.NAME, platformName)) {
            loginMap = new HashMap<>();
            loginMap.put("openid", openId);
            loginMap.put("from", platformName);
            loginMap.put("name", infoMap.get("screen_name"));
            loginMap.put("head_img", infoMap.get("profile_image_url"));
            loginMap.put("sex", infoMap.get("gender"));
            loginMap.put("token", token);
            loginMap.put("version", appVersion + "");
        }
        ApiClient.getService().doLogin(loginMap).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                Log.d("NewLoginActivity", "doLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    final UserBean userBean = response.body();
                    // Success needs all three conditions: an HTTP success, code 200 and non-null
                    // data. Anything else clears the platform authorization and shows a
                    // server-error toast.
                    if (userBean != null && userBean.getCode() == 200 && userBean.getData() != null) {
                        logLoginResult(true, "", platformName);
                        final UserBean.DataBean data = userBean.getData();
                        // Marks which platform produced this session; the phone and password paths
                        // set this to an empty string instead.
                        data.setPlatformFrom(platformName);
                        userInfo = new NativeUserInfoBean(data);
                        showToast("登录成功！");
                        dismissProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("token", data.getAccess_token());
                        if (loginUrl != null) {
                            intent.putExtra("url", loginUrl);
                        }
                        // The caller receives the access token and, when one was supplied, the
                        // original url.
                        setResult(Activity.RESULT_OK, intent);
                        Intent broadcast = new Intent("SK_LOGIN_SUCCESS");// 登陆成功后会发送此广播
                        context.sendBroadcast(broadcast);
                        // Marking the session as logged in makes onDestroy send 0 to the callback
                        // binder instead of 1.
                        LoginController.INSTANCE.markLoggedIn(NewLoginActivity.this);
                        finish();
                    } else {
                        logLoginResult(false, "数据异常", platformName);
                        if (platform.isAuthValid()) {
                            //删除授权信息
                            platform.removeAccount(true);
                        }
                        showToast("服务器异常,请重试");
                        dismissProgressDialog();

                        Throwable error = new Throwable("用户登录失败；来源=" + platformName + ",--错误信息为userBean=null");
                    }
                } else {
                    logLoginResult(false, "服务器异常", platformName);
                    if (platform.isAuthValid()) {
                        //删除授权信息
                        platform.removeAccount(true);
                    }
                    showToast("服务器异常,请重试");
                    dismissProgressDialog();
                    Throwable error = new Throwable("用户登录失败；来源=" + platformName + ",--错误码为" + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                logLoginResult(false, "网络错误", platformName);
                if (platform.isAuthValid()) {
                    //删除授权信息
                    platform.removeAccount(true);
                }
                showToast("网络请求错误，请重试");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Entry point for the login button in both modes. The account must be a valid phone number
     * even in password mode, and when the checks pass the dialog is shown and the phone saved
     * before branching. Every later branch dismisses the dialog.
     */
    private void login() {
        if (verifyProtocolChecked()) {
            return;
        }
        String account = accountInput.getText().toString().trim();
        String pwdOrCode = passwordInput.getText().toString().trim();
        boolean isCodeLogin = loginMode == LoginMode.CODE;
        LoginReportKt.reportLoginButton(getPageName(), isCodeLogin ? "手机号登录" : "用户名登录");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwdOrCode)) {
            if (PhoneValidator.isValidPhone(account)) {
                showProgressDialog();
                // The phone is saved before the outcome is known, so the next visit pre-fills it
                // even after a failed attempt.
                PrefsHelper.putString(context, "SAVE_LOGIN_TEL", account);//缓存手机号
                if (isCodeLogin) {
                    //验证码登录
                    loginWithSmsCode(account, pwdOrCode);
                } else {
                    //用户名登录
                    loginWithPassword(account, pwdOrCode);
                }
            } else {
                logLoginResult(false, "手机号格式错误", isCodeLogin ? "手机号" : "用户名");
                showToast("请输入正确的手机号码!");
            }
        } else {
            if (isCodeLogin) {
                showToast("手机号码或验证码不能为空");
                logLoginResult(false, "手机号或验证码为空", "手机号");
            } else {
                showToast("手机号码或密码不能为空");
                logLoginResult(false, "手机号或密码为空", "用户名");
            }
        }
    }

    /**
     * Sends two analytics reports for each attempt. method is "手机号", "用户名" or the platform name,
     * and a success is reported with an empty reason.
     */
    private void logLoginResult(boolean isSuccess, String reason, String method) {
        LoginReportKt.reportLoginResult(isSuccess, "登录结果", reason);
        LoginReportKt.reportLoginPage(getPageName(), "false", method, isSuccess ? "success" : "fail");
    }

    /**
     * Fetches the server's public key first and RSA-encrypts the password with it before calling
     * loginWithSk, so the plain password goes only to RsaUtil. Any failure before that step
     * dismisses the dialog and shows a toast.
     */
    private void loginWithPassword(final String account, final String password) {
        ApiClient.getService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                Log.d("NewLoginActivity", "accountPwdLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    final LoginConfigBean loginConfigBean = response.body();
                    if (loginConfigBean != null && loginConfigBean.getData() != null) {
                        String pk = loginConfigBean.getData().getPublic_key();
                        String pwd = RsaUtil.encrypt(password, pk);
                        loginWithSk(account, pwd);
                    } else {
                        logLoginResult(false, "服务器错误", "用户名");
                        dismissProgressDialog();
                        showToast("服务器异常,请重试");
                    }
                } else {
                    logLoginResult(false, "服务器错误", "用户名");
                    dismissProgressDialog();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                logLoginResult(false, "网络错误", "用户名");
                dismissProgressDialog();
                showToast("网络错误,请重试");
            }
        });

    }

    /**
     * Sends the phone and the encrypted password together with the version code, the new-user
     * flag, the invite code, the network type and the device uuid. On code 200 it finishes the
     * activity with a result; otherwise it shows the server's error text.
     */
    private void loginWithSk(final String account, String password) {
        String clientVersion = AppVersionUtil.getVersionCode(context, context.getPackageName()) + "";//客户端版本号
        String isNewuser = PrefsHelper.getString(context, "SPKEY_IS_NEWUSER");//是否新安装的用户
        String inviteCode = inviteCodeInput.getText().toString().trim();//推荐码
        String netWorkType = NetworkInfo.getNetworkType(context);
        String runid = DualaidApkInfoUser.getDeviceUuid(context);//uuid
        int isQQApk = 1;
        ApiClient.getService().pwdLoginSK(account, password, clientVersion, inviteCode, isNewuser, netWorkType, runid, isQQApk).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                LogUtil.d("NewLoginActivity", "gotoLoginSK onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    final UserBean pwdLoginBean = response.body();
                    LogUtil.d("NewLoginActivity", "pwdLoginBean = " + pwdLoginBean);
                    if (pwdLoginBean != null) {
                        if (pwdLoginBean.getCode() == 200) {
                            logLoginResult(true, "", "用户名");
                            final UserBean.DataBean data = pwdLoginBean.getData();
                            // An empty platform marks the session as a phone or password login,
                            // not a third-party one.
                            data.setPlatformFrom("");
                            userInfo = new NativeUserInfoBean(data);
                            showToast("登录成功");
                            dismissProgressDialog();

                            Intent intent = new Intent();
                            intent.putExtra("token", data.getAccess_token());
                            if (loginUrl != null) {
                                intent.putExtra("url", loginUrl);
                            }
                            setResult(Activity.RESULT_OK, intent);
                            // Only this password path checks the "action" extra. When it is
                            // "to_startup_continue", it also broadcasts the package name followed
                            // by ".action.startup.continue".
                            String action = getIntent().getStringExtra("action");
                            if ("to_startup_continue".equals(action)) {
                                sendBroadcast(new Intent(context.getPackageName() + ".action.startup.continue"));
                            }
                            Intent broadcast = new Intent("SK_LOGIN_SUCCESS");// 登陆成功后会发送此广播
                            context.sendBroadcast(broadcast);
                            LoginController.INSTANCE.markLoggedIn(NewLoginActivity.this);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                            // The account name is stored under USER_NAME in the USERINFO
                            // preferences through SpAesHelper.
                            SpAesHelper.getInstance().putString(sharedPreferences, "USER_NAME", account);
                            finish();
                        } else {
                            // Concatenating with an empty string turns a null error into the text
                            // "null" for the report, while the toast below gets the raw value.
                            logLoginResult(false, pwdLoginBean.getError() + "", "用户名");
                            dismissProgressDialog();
                            showToast(pwdLoginBean.getError());
                        }
                    } else {
                        logLoginResult(false, "服务器错误", "用户名");
                        dismissProgressDialog();
                        showToast("服务器异常,请重试");
                    }
                } else {
                    logLoginResult(false, "服务器错误", "用户名");
                    dismissProgressDialog();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                logLoginResult(false, "网络错误", "用户名");
                dismissProgressDialog();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * Checks the code locally before asking the server. A stored send time more than 30 whole
     * minutes old fails as expired, and a typed code that differs from the stored one fails as
     * wrong. The integer division gives whole minutes: a code sent 31.5 minutes ago gives 1890000
     * / 60000 = 31, which counts as expired, while 30.9 minutes gives 30 and passes.
     */
    private void loginWithSmsCode(final String phone, final String code) {
        String clientVersion = AppVersionUtil.getVersionCode(context, context.getPackageName()) + "";//客户端版本号
        String isNewuser = PrefsHelper.getString(context, "SPKEY_IS_NEWUSER");//是否新安装的用户
        String inviteCode = inviteCodeInput.getText().toString().trim();//推荐码
        // This reads the same trimmed field that login() passed in as code, so smsCode and code
        // hold the same text.
        String smsCode = passwordInput.getText().toString().trim();
        String netWorkType = NetworkInfo.getNetworkType(context);

        String msgCode = msgCodePrefs.getString("MSG_CODE_" + phone, "");
        long msgTime = msgCodePrefs.getLong("MSG_TIME_" + phone, 0L);
        int diffTime = (int) ((System.currentTimeMillis() - msgTime) / (60 * 1000));//单位分钟
        Log.d("NewLoginActivity", "diffTime = " + diffTime);
        // msgTime 0 means no code was ever stored for this phone. The expiry check is then
        // skipped, but msgCode is empty and the non-empty input fails the match below.
        if (diffTime > 30 && msgTime != 0) {
            logLoginResult(false, "验证码过期", "手机号");
            showToast("您输入的验证码已过期，请重新获取验证码！");
            dismissProgressDialog();
            return;
        }
        if (!TextUtils.equals(smsCode, msgCode)) {
            logLoginResult(false, "验证码错误", "手机号");
            showToast("验证码错误");
            dismissProgressDialog();
            return;
        }
        String runid = DualaidApkInfoUser.getDeviceUuid(context);//uuid
        // Only reached once the local check passes. The server then confirms the phone and code
        // and returns the user data on code 200.
        ApiClient.getService().checkSmsCode(phone, code, clientVersion, inviteCode, isNewuser, netWorkType, runid).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response != null) {
                    Log.d("NewLoginActivity", "response " + response.code() + "\n" + response.body()
                            + "\n" + response.errorBody() + "\n" + response.headers());
                }
                if (response.isSuccessful()) {
                    final UserBean userBean = response.body();
                    if (userBean != null) {
                        if (userBean.getCode() == 200) {
                            logLoginResult(true, "", "手机号");
                            final UserBean.DataBean data = userBean.getData();
                            data.setPlatformFrom("");
                            userInfo = new NativeUserInfoBean(data);
                            showToast("登录成功");
                            dismissProgressDialog();
                            Intent intent = new Intent();
                            intent.putExtra("token", data.getAccess_token());
                            if (loginUrl != null) {
                                intent.putExtra("url", loginUrl);
                            }
                            setResult(Activity.RESULT_OK, intent);
                            Intent broadcast = new Intent("SK_LOGIN_SUCCESS");// 登陆成功后会发送此广播
                            context.sendBroadcast(broadcast);
                            LoginController.INSTANCE.markLoggedIn(NewLoginActivity.this);
                            finish();
                        } else {
                            logLoginResult(false, userBean.getError(), "手机号");
                            dismissProgressDialog();
                            showToast(userBean.getError());
                        }
                    } else {
                        logLoginResult(false, "服务器异常", "手机号");
                        showToast("服务器异常，请重试");
                        dismissProgressDialog();
                    }
                } else {
                    logLoginResult(false, "服务器异常", "手机号");
                    // The error body is read once, only to log it. The toast shown does not depend
                    // on its content.
                    ResponseBody responseBody = response.errorBody();
                    try {
                        Log.d("NewLoginActivity", "onResponse: " + " + " + responseBody.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showToast("服务器异常，请重试");
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                logLoginResult(false, "网络错误", "手机号");
                showToast("网络请求错误，请重试");
                dismissProgressDialog();
            }
        });
    }

    /**
     * HideReturnsTransformationMethod shows the typed characters and PasswordTransformationMethod
     * masks them. The icon and pwdVisible change together, so the next tap reverses the state.
     */
    private void togglePasswordVisibility() {
        if (!pwdVisible) {
            visibilityIcon.setImageResource(R.drawable.icon_pwd_visible);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdVisible = true;
        } else {
            visibilityIcon.setImageResource(R.drawable.icon_pwd_invvisible);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdVisible = false;
        }
        int len = passwordInput.getText().toString().length();
        //定位光标到行尾,避免重新定义光标位置
        passwordInput.setSelection(len);
    }

    /**
     * Starts AddGameReport and changes the UI one second later inside a runnable posted to
     * countdownHandler, which also stops the report. loginMode changes only when that runnable
     * runs, so a second tap within the second sees the old mode and posts the same switch again.
     */
    private void switchLoginMode() {
        AddGameReport.start(context);
        if (loginMode == LoginMode.CODE) {//切换到账号密码登录
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("账号密码登录");
                    changeLoginWayText.setText("手机号登录");
                    visibilityIcon.setVisibility(View.VISIBLE);
                    getCodeText.setVisibility(View.GONE);
                    reviseForgotLayout.setVisibility(View.VISIBLE);
                    passwordInput.setHint("请输入密码");
                    // Text input plus password masking hides the typed password. The code field is
                    // cleared so a code is not submitted as a password.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginMode = LoginMode.PWD;
                    passwordInput.getText().clear();
                    // Masking is reapplied above, so the eye icon and the flag are reset to match
                    // the hidden state.
                    if (pwdVisible) {
                        visibilityIcon.setImageResource(R.drawable.icon_pwd_invvisible);
                        pwdVisible = false;
                    }
                    AddGameReport.stop();
                }
            }, 1000);

        } else if (loginMode == LoginMode.PWD) {//切换到验证码登录
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("手机号快捷登录");
                    changeLoginWayText.setText("账号密码登录");
                    visibilityIcon.setVisibility(View.GONE);
                    getCodeText.setVisibility(View.VISIBLE);
                    reviseForgotLayout.setVisibility(View.GONE);
                    passwordInput.setHint("请输入验证码");
                    // Number-only input again for SMS codes. Clearing the field removes any
                    // password left over from PWD mode.
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    loginMode = LoginMode.CODE;
                    passwordInput.getText().clear();
                    AddGameReport.stop();

                }
            }, 1000);

        } else {
            AddGameReport.stop();
            Log.d("NewLoginActivity", "111");
        }
    }

    /**
     * PWD means login() calls loginWithPassword, and CODE means it calls loginWithSmsCode.
     */
    public enum LoginMode {
        PWD, CODE;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the clean icon and disables the login button; any text shows the icon
        // and enables the button. Both views are null-checked because text can change before
        // initViews has set the fields.
        if (!TextUtils.isEmpty(s.toString())) {
            if (cleanAccountIcon != null && loginButton != null) {
                cleanAccountIcon.setVisibility(View.VISIBLE);
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
            }
        } else {
            if (cleanAccountIcon != null && loginButton != null) {
                cleanAccountIcon.setVisibility(View.GONE);
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 covers both register and forgot-password. On RESULT_OK, data must carry
        // "account" and "pwd"; they fill the two fields and the cursor goes to the end of the
        // password. loginMode is not changed here.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String account = data.getStringExtra("account");
            String pwd = data.getStringExtra("pwd");
            accountInput.setText(account);
            passwordInput.setText(pwd);
            passwordInput.requestFocus();
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    private void showProgressDialog() {
        // isDestroyed exists only from API 17 on. On a destroyed activity the dialog is not shown,
        // so it cannot attach to a dead window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录中。。。");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // setContentView runs after show because the dialog builds its own layout on first show.
        // progress_ly then replaces that layout, so the setMessage text does not appear.
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_ly);
    }

    /**
     * Safe to call before any dialog exists or when it is already hidden. The failure branches of
     * every login path rely on this.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes both the countdown ticks and the delayed mode-switch runnables, so
        // none of them touches views after destruction.
        countdownHandler.removeCallbacksAndMessages(null);
        AddGameReport.stop();
        // 0: 已登录; 1: 未登录
        sendLoginCallback(!LoginController.INSTANCE.isLoggedIn(this) ? 1 : 0);
        // Unregisters the same handler that registerSmsCallback added, so SMSSDK stops calling
        // into this activity once it is destroyed.
        if (smsCallback != null) {
            SMSSDK.unregisterEventHandler(smsCallback);
        }
    }

    /**
     * Fixed label attached to every BI and login report from this page.
     */
    @Override
    public String getPageName() {
        return "登录页面";
    }
}
