/*
 * Signs a user in by one of three paths: phone number plus SMS code, phone number plus password,
 * or QQ, WeChat or Weibo authorization through ShareSDK. The phone paths go through attemptLogin,
 * which checks the input and then branches on loginType. The password path first fetches a public
 * key and encrypts the password with it. The code path first checks the code against the one saved
 * in codePrefs when it was requested, then asks the server. The third-party path authorizes,
 * fetches a key and token, and posts the profile fields. Every successful path stores the login
 * flag, returns the access token (and any redirect url) as the activity result, broadcasts
 * "SK_LOGIN_SUCCESS" and finishes.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.util.UserAccountUtil;
import com.galtenor.kxqp.yhsuper.bean.LoginConfigBean;
import com.galtenor.kxqp.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.yhsuper.bean.PhoneMsgBean;
import com.galtenor.kxqp.yhsuper.bean.UserBean;
import com.galtenor.kxqp.yhsuper.cache.CacheManager;
import com.galtenor.kxqp.yhsuper.util.ThreadUtils;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.galtenor.kxqp.yhsuper.util.AppConstants;
import com.galtenor.kxqp.yhsuper.util.JsonUtil;
import com.galtenor.kxqp.yhsuper.util.LoadingUtil;
import com.galtenor.kxqp.yhsuper.util.NetworkUtils;
import com.galtenor.kxqp.yhsuper.util.PxUtils;
import com.galtenor.kxqp.yhsuper.util.AppUtil;
import com.galtenor.kxqp.yhsuper.util.EncryptUtil;
import com.galtenor.kxqp.yhsuper.util.PhoneUtil;
import com.galtenor.kxqp.yhsuper.util.ApiClient;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewLoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Message id for the one-second countdown ticks on countdownHandler.
     */
    private static final int WHAT_COUNTDOWN = 0;
    private static final String TAG4 = "NewLoginActivity";
    /**
     * Request code shared by the register and forgot-password screens; onActivityResult only
     * reacts to results that carry it.
     */
    private static final int REQUEST_CODE = 100;

    private TextView toolbarTitle, changeLoginWayText, getCodeText, clickInputInviteCodeText;
    private EditText accountInput, pwdInput, inviteCodeInput;
    private ImageView backImage, cleanAccountImage, pwdVisibilityImage;
    private Button loginButton;
    private LinearLayout userAgreementLayout;
    private TextView userAgreementText;
    private RelativeLayout reviseForgotLayout;
    private TextView registerNowText, forgotPasswordText;
    private ImageView qqLoginImage, wxLoginImage, wbLoginImage, threeLoginArrowImage;
    private LinearLayout otherLoginWayLayout;
    private LinearLayout otherLoginLayout, changeOtherLoginLayout;
    /**
     * Current mode. initViews sets it to CODE, and only switchLoginWay changes it after that.
     * attemptLogin reads it to pick the code or password request.
     */
    private LoginType loginType;
    /**
     * Loaded from the cache in createContentView and rebuilt from the server data on every
     * successful login.
     */
    private NativeUserInfoBean userInfo;
    private ProgressDialog progressDialog;
    /**
     * Tracks whether the password field shows plain text; togglePasswordVisibility flips it and
     * switching to password mode resets it to false.
     */
    private boolean pwdVisible = false;
    /**
     * Seconds left before the code can be requested again; reset to 60 each time the countdown
     * reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * telKey is the SpUtils2 key under which attemptLogin saves the last phone number and
     * initViews reads it back; redirectUrl comes from the "url" extra and is handed back unchanged
     * in the success result.
     */
    private String telKey = "SAVE_LOGIN_TEL", redirectUrl;
    /**
     * Holds each requested SMS code and its request time, keyed per phone number; opened in
     * createContentView, written by the get-code callback and read by doCodeLogin.
     */
    private SharedPreferences codePrefs;
    /**
     * Runs the resend countdown on the main thread. Each WHAT_COUNTDOWN message lowers the count
     * and queues the next tick one second later. For example the first tick turns 60 into 59 and
     * shows "59s". At 0 it restores the resend text, resets to 60 and makes the button clickable
     * again. switchLoginWay also posts its delayed UI changes here, so onDestroy clears both.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_COUNTDOWN) {
                // The count drops before the display updates, so the first visible value is 59,
                // not 60.
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    getCodeText.setText("重新获取");
                    countdownSeconds = 60;
                    getCodeText.setClickable(true);
                    // Clears any extra ticks that were queued, for example by a second
                    // sendEmptyMessage, so the count does not keep running after the reset.
                    countdownHandler.removeMessages(WHAT_COUNTDOWN);
                } else {
                    getCodeText.setText(countdownSeconds + "s");
                    countdownHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
                }
            }
        }
    };
    /**
     * 短信SDK事件回调
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Only a successful code request gives feedback here. Any other result goes to the
            // error branch below, which treats data as a Throwable.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 请求验证码成功
                    showToast("发送验证码成功");
                }
            } else {
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                if (result == SMSSDK.RESULT_ERROR) {
                    // The SDK error message is parsed as JSON into ErrorResponse. Its numeric code
                    // picks the toast, and codes not listed stay silent.
                    String msg = throwable.getMessage();
                    // A null or empty message has nothing to parse, so the handler returns without
                    // a toast.
                    if (msg == null || TextUtils.isEmpty(msg)) {
                        return;
                    }
                    try {
                        ErrorResponse errorResponse = JsonUtil.fromJson(msg, ErrorResponse.class);
                        switch (errorResponse.getCode()) {
                            case 462:
                                showToast("每分钟发送短信的数量超过限制");
                                break;
                            case 464:
                                showToast("每台手机每天发送次数超限");
                                break;
                            case 463:
                                showToast("手机号码每天发送次数超限");
                                break;
                            case 465:
                                showToast("号码在App中每天发送短信的次数超限");
                                break;
                            case 477:
                                showToast("当前手机号发送短信的数量超过限额");
                                break;
                            case 478:
                                showToast("当前手机号发送超过限额");
                                break;
                            case 400:
                                showToast("客户端请求不能被识别");
                                break;
                            case 500:
                                showToast("服务器内部错误,请重试");
                                break;
                            case 600:
                                showToast("请求太频繁,请稍后重试");
                                break;
                            case 601:
                                showToast("短信发送受限");
                                break;
                            case 472:
                                showToast("客户端请求发送短信验证过于频繁");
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
     * Static entry point that only sets "isShowOtherLogin". With no "title" or "url" extra, the
     * toolbar keeps its layout text and redirectUrl stays null.
     */
    public static void start(Context context, boolean showOtherLogin) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.putExtra("isShowOtherLogin", showOtherLogin);
        context.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        // Reads the cached user before the view exists. createContentView also opens codePrefs, so
        // it must run before any code request or code login touches them.
        userInfo = (NativeUserInfoBean) CacheManager.getInstance().getObject(AppConstants
                .KEY_NATIVE_USER_INFO, NativeUserInfoBean.class);
        // Below Honeycomb the prefs open in private mode. From Honeycomb on they use
        // MODE_MULTI_PROCESS, so other processes of the app see the same stored codes.
        codePrefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        // Inflated with a null parent, so the root's layout params from XML are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.activity_new_login, null);
    }

    @Override
    protected void initViews() {
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar);
        backImage = (ImageView) findViewById(R.id.iv_back);
        changeLoginWayText = (TextView) findViewById(R.id.tv_change_login_way);
        accountInput = (EditText) findViewById(R.id.et_login_account_number);
        cleanAccountImage = (ImageView) findViewById(R.id.iv_clean_account_number);
        pwdInput = (EditText) findViewById(R.id.et_login_pwd);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        pwdVisibilityImage = (ImageView) findViewById(R.id.iv_visibility_pwd);
        loginButton = (Button) findViewById(R.id.bt_login);
        userAgreementLayout = (LinearLayout) findViewById(R.id.ll_user_agreement);
        userAgreementText = (TextView) findViewById(R.id.tv_user_agreement);
        reviseForgotLayout = (RelativeLayout) findViewById(R.id.rl_revise_and_forgot);
        registerNowText = (TextView) findViewById(R.id.tv_register_now);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        wxLoginImage = (ImageView) findViewById(R.id.iv_wx_login);
        qqLoginImage = (ImageView) findViewById(R.id.iv_qq_login);
        wbLoginImage = (ImageView) findViewById(R.id.iv_wb_login);
        otherLoginWayLayout = (LinearLayout) findViewById(R.id.ll_other_login_way);
        inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);
        otherLoginLayout = (LinearLayout) findViewById(R.id.ll_other_login);
        changeOtherLoginLayout = (LinearLayout) findViewById(R.id.ll_change_other_login);
        threeLoginArrowImage = (ImageView) findViewById(R.id.iv_three_login_jt);
        clickInputInviteCodeText = (TextView) findViewById(R.id.tv_click_input_invitecode);
        // All clickable views share this activity as listener; onClick dispatches on the view id.
        clickInputInviteCodeText.setOnClickListener(this);

        backImage.setOnClickListener(this);
        changeOtherLoginLayout.setOnClickListener(this);
        changeLoginWayText.setOnClickListener(this);
        cleanAccountImage.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        pwdVisibilityImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        registerNowText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        qqLoginImage.setOnClickListener(this);
        wxLoginImage.setOnClickListener(this);
        wbLoginImage.setOnClickListener(this);

        // Registered before the saved phone is filled in below, so that setText fires
        // onTextChanged and enables the login button and the clear icon.
        accountInput.addTextChangedListener(this);
        // The screen starts in CODE mode, so the second field takes digits only; switchLoginWay
        // changes this when toggling modes.
        pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);


        //初始化参数
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // An absent or empty "title" keeps the toolbar text from the layout.
        if (title != null && !TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
        }
        redirectUrl = intent.getStringExtra("url");

        // Defaults to true, so callers that pass no extra still see the third-party login row.
        if (intent.getBooleanExtra("isShowOtherLogin", true)) {
            otherLoginWayLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginWayLayout.setVisibility(View.GONE);
        }
        // Presetting scale 1 and rotation 360 makes the first animateOtherLogin call below take
        // its else branch. The panel then ends expanded at scale 1, and otherLoginScale is left at
        // 0 for the next click.
        if (intent.getBooleanExtra("isFoldOtherLogin", false)) {
            arrowRotation = 360f;
            otherLoginScale = 1f;
        }
        // Zero durations apply the initial panel state and arrow angle at once, with no visible
        // animation.
        animateOtherLogin(0L, 0L);
        loginType = LoginType.CODE;
        userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The field is normally still empty here, so the button starts disabled; the saved phone
        // below re-enables it through onTextChanged.
        if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        } else {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        }
        //自动填写电话号码
        String savedTel = SpUtils2.getString(context, telKey);
        if (AccountUtils.isNotEmpty(savedTel)) {
            accountInput.setText(savedTel);
            accountInput.setSelection(savedTel.length());
        }
    }

    /**
     * Toggle state for the third-party panel: otherLoginScale is the next scale target to apply
     * and flip, and arrowRotation is the arrow's current angle in degrees.
     */
    private float arrowRotation = 0f, otherLoginScale = 0f;

    /**
     * 切换其他登陆方式的展开和收缩
     *
     * @param delay1 箭头旋转动画时长
     * @param delay2 展开收缩动画时长
     */
    private void animateOtherLogin(long delay1, long delay2) {
        // Each call animates the panel's Y scale to the current otherLoginScale and then flips it
        // between 0 and 1. From the default 0 the first call collapses the panel to 0 and stores
        // 1. The next call expands it to 1 and stores 0.
        if (otherLoginLayout != null) {
            if (otherLoginScale == 0f) {
                ViewCompat.animate(otherLoginLayout)
                        .scaleY(otherLoginScale + 1f)
                        .scaleY(otherLoginScale)
                        .setDuration(delay2)
                        .start();
                otherLoginScale = 1f;
            } else {
                ViewCompat.animate(otherLoginLayout)
                        .scaleY(otherLoginScale - 1f)
                        .scaleY(otherLoginScale)
                        .setDuration(delay2)
                        .start();
                otherLoginScale = 0f;
            }
        }
        if (threeLoginArrowImage != null) {
            // Walks the arrow through 180-degree steps. The angle goes 0 to 180, then 180 to 360,
            // and a value of 360 is reset to 0 before animating, so the next target is 180 again
            // instead of growing without bound.
            if (arrowRotation == 360) {
                arrowRotation = 0;
            }
            ViewCompat.animate(threeLoginArrowImage)
                    .rotation(arrowRotation)
                    .rotation(arrowRotation += 180f)
                    .setDuration(delay1)
                    .start();
        }
    }

    @Override
    protected void initListeners() {
        // Paired with the unregister in onDestroy; the SMS SDK keeps this handler until then.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_change_login_way:
                switchLoginWay();
                break;
            case R.id.tv_get_code:
                // Checks the network, then that the phone is non-empty, then its format, and shows
                // a toast for the first check that fails.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    final String phone = accountInput.getText().toString().trim();

                    if (!TextUtils.isEmpty(phone)) {
                        if (PhoneUtil.isPhoneNumber(phone)) {
                            // Builds the request parameters from the phone, the fixed value 2 and
                            // the context.
                            String parms = UserAccountUtil.getInstance().getParms(phone, 2, context);
                            ApiClient.getApiService().getPhoneMsg(parms)
                                    .enqueue(new Callback<PhoneMsgBean>() {
                                        @Override
                                        public void onResponse(Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                            if (response.isSuccessful()) {
                                                PhoneMsgBean pwdLoginBean = response.body();
                                                Log.d(TAG4, "pwdLoginBean = " + pwdLoginBean);
                                                if (pwdLoginBean != null) {
                                                    switch (pwdLoginBean.getCode()) {
                                                        case 200:
                                                            PhoneMsgBean.DataBean data = pwdLoginBean.getData();
                                                            if (data != null) {
                                                                String msgCode = data.getCode();
                                                                if (!TextUtils.isEmpty(msgCode)) {
                                                                    showToast("验证码已发送");
                                                                    // The server returns the code itself. It is stored
                                                                    // under "MSG_CODE_" plus the phone, and the send
                                                                    // time under "MSG_TIME_" plus the phone, so a later
                                                                    // doCodeLogin for the same number can match and
                                                                    // age-check it. A new request for the same number
                                                                    // overwrites both.
                                                                    codePrefs.edit().putString(new StringBuilder("MSG_CODE_").append(phone).toString(), msgCode).apply();
                                                                    codePrefs.edit().putLong(new StringBuilder("MSG_TIME_").append(phone).toString(), System.currentTimeMillis()).apply();
                                                                } else {
                                                                    Log.d(TAG4, "code is empty");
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
                                                            // 1002 is only logged and shows no toast.
                                                            Log.d(TAG4, "已被注册。。。");
                                                            break;
                                                        default:
                                                            // Any other server code shows the server's own error
                                                            // text.
                                                            showToast(pwdLoginBean.getError());
                                                            break;
                                                    }
                                                } else {
                                                    Log.d(TAG4, "3333333");
                                                    showToast("服务器异常,请重试");
                                                }
                                            } else {
                                                Log.d(TAG4, "2222222");
                                                dismissLoginProgress();
                                                showToast("服务器异常,请重试");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                                            dismissLoginProgress();
                                            Log.d(TAG4, "onFailure " + t);
                                            showToast("网络错误,请重试");
                                        }
                                    });

                            // Runs right after the request is queued, not in its callback, so the
                            // button stays locked for the full countdown even when the request
                            // fails. Focus moves to the code field so the user can type the code.
                            getCodeText.setClickable(false);
                            pwdInput.setFocusable(true);
                            pwdInput.setFocusableInTouchMode(true);
                            pwdInput.requestFocus();
                            // Starts the countdown with an immediate first tick; the handler
                            // queues the rest one second apart.
                            countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);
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
            case R.id.bt_login:
                attemptLogin();
                break;
            case R.id.tv_user_agreement:
                intent = new Intent(context, UserAgreementActivity.class);
                // The two urls are the pages the agreement screen shows; the toolbar extra gives
                // its title.
                intent.putExtra("urlLeft", "http://api.loginhelp.example/h5/help/login_reement.html");
                intent.putExtra("urlRight", "http://api.loginhelp.example/h5/help/register_reement.html");
                intent.putExtra("toolbar", "用户协议");
                context.startActivity(intent);
                break;
            case R.id.tv_register_now:
                intent = new Intent(context, RegisterAndForgetActivity.class);
                intent.putExtra("title", "手机号注册");
                intent.putExtra("type", "REGISTER");
                // Register and forgot-password both use REQUEST_CODE; on success they return the
                // account and password that onActivityResult fills in.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_forgot_password:
                intent = new Intent(context, RegisterAndForgetActivity.class);
                intent.putExtra("title", "找回密码");
                intent.putExtra("type", "FORGET");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_wx_login:
                loginWithPlatform(Wechat.NAME);
                break;
            case R.id.iv_qq_login:
                loginWithPlatform(QQ.NAME);
                break;
            case R.id.iv_wb_login:
                loginWithPlatform(SinaWeibo.NAME);
                break;
            case R.id.iv_clean_account_number:
                // Clearing the text fires onTextChanged, which hides this icon and disables the
                // login button.
                accountInput.getText().clear();
                break;
            case R.id.iv_visibility_pwd:
                togglePasswordVisibility();
                break;
            case R.id.ll_change_other_login:
                // One-second animations here, unlike the zero durations used in initViews.
                animateOtherLogin(1000L, 1000L);
                break;
            case R.id.tv_click_input_invitecode:
                // Reveals the invite code field once; nothing in this class hides it again, and
                // both phone login paths send its trimmed text.
                clickInputInviteCodeText.setVisibility(View.GONE);
                inviteCodeInput.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * 从第三方登陆
     *
     * @param platformName 第三方平台名称
     */
    private void loginWithPlatform(final String platformName) {
        // Any earlier authorization for the platform is dropped first, so each tap starts a fresh
        // authorization.
        final Platform sharePlatform = ShareSDK.getPlatform(platformName);
        sharePlatform.SSOSetting(false);
        if (sharePlatform.isAuthValid()) {
            sharePlatform.removeAccount(true);
        }
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A null user map ends the flow with a toast and no progress dialog.
                if (hashMap == null) {
                    showToast("授权出错");
                    return;
                }
                // The progress dialog is posted through ThreadUtils because this callback may
                // arrive off the main thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginProgress();
                    }
                });
                // The openid sent to the server is the user id stored by the platform after
                // authorization, not a field from the returned map.
                String openId = sharePlatform.getDb().getUserId();
                fetchConfigAndLogin(platformName, hashMap, openId, sharePlatform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failed authorization clears any stored account so the next try starts over.
                if (sharePlatform.isAuthValid()) {
                    sharePlatform.removeAccount(true);
                }
                showToast("登录失败,请重试");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast("取消登录");
            }
        });
        // Passing null requests the current user's own profile; the result arrives in onComplete,
        // onError or onCancel.
        sharePlatform.showUser(null);
        sharePlatform.removeAccount(true);
    }

    /**
     * Fetches a public key and a token from the server, encrypts the token with that key and hands
     * it to doThirdPartyLogin. Every failure path clears the platform authorization and dismisses
     * the progress dialog.
     */
    private void fetchConfigAndLogin(final String platformName, final Map<String, Object> map, final
    String openId, final Platform sharePlatform) {
        ApiClient.getApiService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                if (response.isSuccessful()) {
                    LoginConfigBean loginConfig = response.body();
                    // A reply with no body or no data silently ends the flow without a toast.
                    if (loginConfig != null && loginConfig.getData() != null) {
                        String publicKey = loginConfig.getData().getPublic_key();
                        String token = EncryptUtil.encrypt(loginConfig.getData
                                ().getToken(), publicKey);
                        doThirdPartyLogin(platformName, map, token, openId, sharePlatform);
                    } else {
                        if (sharePlatform.isAuthValid()) {
                            sharePlatform.removeAccount(true);
                        }
                        dismissLoginProgress();
                    }
                } else {
                    if (sharePlatform.isAuthValid()) {
                        sharePlatform.removeAccount(true);
                    }
                    dismissLoginProgress();
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                showToast("服务器异常，请重试");
                if (sharePlatform.isAuthValid()) {
                    sharePlatform.removeAccount(true);
                }
                dismissLoginProgress();

                // The throwable's text goes to Bugly with the platform name, so failed config
                // requests are reported as caught exceptions.
                String AS = t.toString();
                if (!TextUtils.isEmpty(AS) && AS != null) {
                    CrashReport.postCatchedException(new Throwable("用户登录失败；来源=" + platformName + ",--c错误信息=="
                            + AS));
                }
            }
        });
    }

    /**
     * Each platform names its profile fields differently, so the request map is built per
     * platform. QQ uses nickname and figureurl_2, WeChat nickname, headimgurl and sex, and Weibo
     * screen_name and profile_image_url. All three also send openid, the platform name as "from",
     * the encrypted token and the app version code as a string. Any other platform name leaves
     * info null.
     */
    private void doThirdPartyLogin(final String platformName, Map<String, Object> map, final String token,
                                   String openId, final Platform platform) {
        Map info = null;
        int versionCode = AppUtil.getVersionCode(context, context.getPackageName());
        if (TextUtils.equals(QQ.NAME, platformName)) {
            info = new HashMap<>();
            info.put("openid", openId);
            info.put("from", platformName);
            info.put("name", map.get("nickname"));
            info.put("head_img", map.get("figureurl_2"));
            info.put("sex", map.get("gender"));
            info.put("token", token);
            info.put("version", "" + versionCode);
        } else if (TextUtils.equals(Wechat.NAME, platformName)) {
            info = new HashMap<>();
            info.put("openid", openId);
            info.put("from", platformName);
            info.put("name", map.get("nickname"));
            info.put("head_img", map.get("headimgurl"));
            info.put("sex", map.get("sex"));
            info.put("token", token);
            info.put("version", "" + versionCode);
        } else if (TextUtils.equals(SinaWeibo.NAME, platformName)) {
            info = new HashMap<>();
            info.put("openid", openId);
            info.put("from", platformName);
            info.put("name", map.get("screen_name"));
            info.put("head_img", map.get("profile_image_url"));
            info.put("sex", map.get("gender"));
            info.put("token", token);
            info.put("version", "" + versionCode);
        }

        ApiClient.getApiService().doLogin(info).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.isSuccessful()) {
                    UserBean userBean = response.body();
                    // Success needs an HTTP success, a body, code 200 and data; anything else is
                    // reported to Bugly and the authorization is cleared.
                    if (userBean != null && userBean.getCode() == 200 && userBean.getData() != null) {
                        UserBean.DataBean dataBean = userBean.getData();
                        // Records which platform the account came from before the native user bean
                        // is built from the data.
                        dataBean.setPlatformFrom(platformName);
                        userInfo = new NativeUserInfoBean(dataBean);
                        showToast("登录成功！");
                        SpUtils2.putBoolean(context, "SPKEY_ISLONGIN", true);
                        dismissLoginProgress();

                        //回到页面
                        Intent intent = new Intent();
                        intent.putExtra("token", dataBean.getAccess_token());
                        if (redirectUrl != null) {
                            intent.putExtra("url", redirectUrl);
                        }
                        setResult(RESULT_OK, intent);


                        // The same "SK_LOGIN_SUCCESS" broadcast ends all three login paths, for
                        // any receivers outside this screen.
                        intent = new Intent("SK_LOGIN_SUCCESS");
                        context.sendBroadcast(intent);
                        finish();
                    } else {
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        showToast("服务器异常,请重试");
                        dismissLoginProgress();
                        CrashReport.postCatchedException(new Throwable("用户登录失败；来源=" + platformName + ",--错误信息为userBean=null"));
                    }
                } else {
                    if (platform.isAuthValid()) {
                        platform.removeAccount(true);
                    }
                    showToast("服务器异常,请重试");
                    dismissLoginProgress();
                    CrashReport.postCatchedException(new Throwable("用户登录失败；来源=" + platformName + ",--错误码为" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                showToast("网络请求错误，请重试");
                dismissLoginProgress();
            }
        });
    }

    /**
     * Both fields must be non-empty after trimming and the account must pass the phone check. The
     * progress dialog is shown and the phone is saved only after these checks pass. The number is
     * saved before the server answers, so even a failed login is refilled next time.
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString().trim();
        String password = pwdInput.getText().toString().trim();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            if (PhoneUtil.isPhoneNumber(account)) {
                showLoginProgress();
                SpUtils2.putString(context, telKey, account);
                if (loginType == LoginType.CODE) {
                    doCodeLogin(account, password);
                } else {
                    loginWithPassword(account, password);
                }
            } else {
                showToast("请输入正确的手机号码!");
            }
        } else {
            // The empty-field toast names the code or the password to match the current mode.
            if (loginType == LoginType.CODE) {
                showToast("手机号码或验证码不能为空");
            } else {
                showToast("手机号码或密码不能为空");
            }
        }
    }

    /**
     * Fetches a public key and encrypts the password with it before sending; a failed or empty
     * config reply dismisses the dialog and shows a toast.
     */
    private void loginWithPassword(final String account, final String password) {
        ApiClient.getApiService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                if (response.isSuccessful()) {
                    LoginConfigBean loginConfig = response.body();
                    if (loginConfig != null && loginConfig.getData() != null) {
                        String publicKey = loginConfig.getData().getPublic_key();
                        final String realPassword = EncryptUtil.encrypt(password, publicKey);
                        doPasswordLogin(account, realPassword);
                    } else {
                        dismissLoginProgress();
                        showToast("服务器异常,请重试");
                    }
                } else {
                    dismissLoginProgress();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                dismissLoginProgress();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * 密码登陆
     */
    private void doPasswordLogin(String phone, String pwd) {
        // Sends the version code as a string, the stored new-user value and the trimmed invite
        // code along with the phone and the encrypted password.
        int versionCode = AppUtil.getVersionCode(context, context.getPackageName());
        String isNewUser = SpUtils2.getString(context, "SPKEY_IS_NEWUSER");
        String inviteCode = inviteCodeInput.getText().toString().trim();
        // A non-empty invite code sends a Umeng "entercode_signin" event before the request.
        if (AccountUtils.isNotEmpty(inviteCode)) {
            //填写了邀请码时上报统计
            MobclickAgent.onEvent(context, "entercode_signin");
        }
        ApiClient.getApiService().pwdLoginSK(phone, pwd, versionCode + "", inviteCode, isNewUser)
                .enqueue(new Callback<UserBean>() {
                    @Override
                    public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                        if (response.isSuccessful()) {
                            UserBean pwdLoginBean = response.body();
                            Log.d(TAG4, "pwdLoginBean = " + pwdLoginBean);
                            if (pwdLoginBean != null) {
                                if (pwdLoginBean.getCode() == 200) {
                                    final UserBean.DataBean dataBean = pwdLoginBean.getData();
                                    // An empty platform value marks this as a phone login, unlike
                                    // the third-party path, which stores the platform name.
                                    dataBean.setPlatformFrom("");
                                    userInfo = new NativeUserInfoBean(dataBean);
                                    SpUtils2.putBoolean(context, "SPKEY_ISLONGIN", true);
                                    showToast("登录成功");
                                    dismissLoginProgress();
                                    //回到页面
                                    Intent intent = new Intent();
                                    intent.putExtra("token", dataBean.getAccess_token());
                                    if (redirectUrl != null) {
                                        intent.putExtra("url", redirectUrl);
                                    }
                                    setResult(RESULT_OK, intent);


                                    intent = new Intent("SK_LOGIN_SUCCESS");
                                    context.sendBroadcast(intent);
                                    finish();
                                } else {
                                    // Any code other than 200 shows the server's own error text.
                                    dismissLoginProgress();
                                    showToast(pwdLoginBean.getError());
                                }
                            } else {
                                dismissLoginProgress();
                                showToast("服务器异常,请重试");
                            }
                        } else {
                            dismissLoginProgress();
                            showToast("服务器异常,请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        dismissLoginProgress();
                        showToast("网络错误,请重试");
                    }
                });

    }

    /**
     * 验证码登陆
     *
     * @param phone 手机号
     * @param pwd   验证码
     */
    private void doCodeLogin(final String phone, String pwd) {
        // Uses the same version, new-user and invite code fields and the same Umeng event as
        // doPasswordLogin.
        int versionCode = AppUtil.getVersionCode(context, context.getPackageName());
        String isNewUser = SpUtils2.getString(context, "SPKEY_IS_NEWUSER");
        String inviteCode = inviteCodeInput.getText().toString().trim();
        if (AccountUtils.isNotEmpty(inviteCode)) {
            //填写了邀请码时上报统计
            MobclickAgent.onEvent(context, "entercode_signin");
        }


        // inputCode comes from the same field as pwd, so the local check and the server request
        // use the same text.
        String inputCode = pwdInput.getText().toString().trim();
        // Both fall back to defaults when no code was requested for this phone on this device: the
        // code to "" and the time to 0.
        String msgCode = codePrefs.getString(new StringBuilder("MSG_CODE_").append(phone).toString(), "");
        long msgTime = codePrefs.getLong(new StringBuilder("MSG_TIME_").append(phone).toString(), 0L);
        // 验证码获取后超过30分钟视为过期
        int diffTime = (int) ((System.currentTimeMillis() - msgTime) / 60000L);
        Log.d(TAG4, "diffTime = " + diffTime);
        // A time of 0 means no code is stored, so the age check is skipped. The comparison below
        // then fails, because attemptLogin has already rejected an empty input and the stored
        // default is "", so the user sees "验证码错误".
        if (diffTime > 30 && msgTime != 0) {
            dismissLoginProgress();
            showToast("您输入的验证码已过期，请重新获取验证码！");
        } else {
            if (!TextUtils.equals(inputCode, msgCode)) {
                dismissLoginProgress();
                showToast("验证码错误");
            } else {
                // Only a code that matches the locally stored one reaches the server.
                ApiClient.getApiService().checkSmsCode(phone, pwd, versionCode + "", inviteCode, isNewUser)
                        .enqueue(new Callback<UserBean>() {
                            @Override
                            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                                // Logs status, body, error body and headers of every reply before
                                // it is handled.
                                if (response != null) {
                                    Log.d(TAG4, "response " + response.code() + "\n" + response.body()
                                            + "\n" + response.errorBody() + "\n" + response
                                            .headers());
                                }
                                if (response.isSuccessful()) {
                                    UserBean pwdLoginBean = response.body();
                                    if (pwdLoginBean != null) {
                                        if (pwdLoginBean.getCode() == 200) {
                                            final UserBean.DataBean dataBean = pwdLoginBean.getData();
                                            dataBean.setPlatformFrom("");
                                            userInfo = new NativeUserInfoBean(dataBean);
                                            SpUtils2.putBoolean(context, "SPKEY_ISLONGIN", true);
                                            showToast("登录成功");
                                            dismissLoginProgress();
                                            //回到页面
                                            Intent intent = new Intent();
                                            intent.putExtra("token", dataBean.getAccess_token());
                                            if (redirectUrl != null) {
                                                intent.putExtra("url", redirectUrl);
                                            }
                                            setResult(RESULT_OK, intent);


                                            intent = new Intent("SK_LOGIN_SUCCESS");
                                            context.sendBroadcast(intent);
                                            finish();
                                        } else {
                                            dismissLoginProgress();
                                            showToast(pwdLoginBean.getError());
                                        }
                                    } else {
                                        showToast("服务器异常，请重试");
                                        dismissLoginProgress();
                                    }
                                } else {
                                    // For a non-success status the error body is read and logged
                                    // before the generic toast.
                                    ResponseBody responseBody = response.errorBody();
                                    try {
                                        Log.d(TAG4, "onResponse:  + " + responseBody.string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    showToast("服务器异常，请重试");
                                    dismissLoginProgress();
                                }
                            }

                            @Override
                            public void onFailure(Call<UserBean> call, Throwable t) {
                                showToast("网络请求错误，请重试");
                                dismissLoginProgress();
                            }
                        });
            }
        }

    }

    /**
     * 显示隐藏密码
     */
    private void togglePasswordVisibility() {
        // Switches between plain text and masked dots and swaps the eye icon to match.
        if (!pwdVisible) {
            pwdVisibilityImage.setImageResource(R.drawable.icon_pwd_visible);
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdVisible = true;
        } else {
            pwdVisibilityImage.setImageResource(R.drawable.icon_pwd_invvisible);
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdVisible = false;
        }
        // Puts the cursor back at the end after the display mode changes.
        int length = pwdInput.getText().toString().length();
        pwdInput.setSelection(length);
    }

    /**
     * Toggles between code and password mode after a one-second delay while the loading indicator
     * shows. The change is posted on countdownHandler, so onDestroy cancels a switch still
     * waiting. Each branch swaps the titles, shows or hides the code and visibility controls, the
     * forgot-password row and the agreement row, changes the hint and input type, and clears the
     * second field.
     */
    private void switchLoginWay() {

        LoadingUtil.show(context);

        if (loginType == LoginType.CODE) {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("账号密码登录");
                    changeLoginWayText.setText("手机号登录");
                    pwdVisibilityImage.setVisibility(View.VISIBLE);
                    getCodeText.setVisibility(View.GONE);
                    reviseForgotLayout.setVisibility(View.VISIBLE);
                    userAgreementLayout.setVisibility(View.GONE);
                    pwdInput.setHint("请输入密码");
                    // Text input with web password variation, so the field is masked again on
                    // entering password mode; the flag and icon are reset to match below.
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                    loginType = LoginType.PWD;
                    pwdInput.getText().clear();
                    if (pwdVisible)
                        pwdVisibilityImage.setImageResource(R.drawable.icon_pwd_invvisible);
                    pwdVisible = false;
                    LoadingUtil.dismiss();
                }
            }, 1000);
        } else if (loginType == LoginType.PWD) {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("手机号快捷登录");
                    changeLoginWayText.setText("账号密码登录");
                    pwdVisibilityImage.setVisibility(View.GONE);
                    getCodeText.setVisibility(View.VISIBLE);
                    reviseForgotLayout.setVisibility(View.GONE);
                    userAgreementLayout.setVisibility(View.VISIBLE);
                    pwdInput.setHint("请输入验证码");
                    // Back to digits only for the SMS code; pwdVisible is left as it is.
                    pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    loginType = LoginType.CODE;
                    pwdInput.getText().clear();
                    LoadingUtil.dismiss();
                }
            }, 1000);
        } else {
            LoadingUtil.dismiss();
            Log.d(TAG4, "111");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the account field has this listener. Any non-empty text shows the clear icon and
        // enables the login button, and empty text hides the icon and disables the button. The
        // null checks skip calls that come before initViews has bound the views.
        if (!TextUtils.isEmpty(s.toString())) {
            if (cleanAccountImage != null && loginButton != null) {
                cleanAccountImage.setVisibility(View.VISIBLE);
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
            }
        } else {
            if (cleanAccountImage != null && loginButton != null) {
                cleanAccountImage.setVisibility(View.GONE);
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned extras fill both fields. The cursor goes to the end of the second field,
        // ready for the user to sign in.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            final String phone = data.getStringExtra("account");
            final String password = data.getStringExtra("pwd");
            accountInput.setText(phone);
            pwdInput.setText(password);
            pwdInput.requestFocus();
            pwdInput.setSelection(pwdInput.getText().length());
        }
    }

    private void showLoginProgress() {
        // On API 17 and later a destroyed activity shows no dialog; older versions have no
        // isDestroyed and skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        // Created once and reused, so repeated calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录中。。。");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // After showing, the dialog's content is replaced with the "progress_ly" layout if the
        // lookup returns a nonzero id; otherwise the standard message view stays.
        int resId = PxUtils.getLayoutId("progress_ly", context);
        if (resId != 0) {
            progressDialog.setContentView(resId);
        }
    }

    /**
     * Safe to call before any dialog exists: nothing is created here, and the dialog is only
     * dismissed if it exists.
     */
    private void dismissLoginProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable: countdown ticks and any delayed
        // mode switch.
        countdownHandler.removeCallbacksAndMessages(null);
        LoadingUtil.dismiss();
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    /**
     * CODE is the SMS code mode set in initViews; PWD is the password mode reached through
     * switchLoginWay.
     */
    public enum LoginType {
        PWD,
        CODE
    }

    /**
     * Target for parsing the JSON carried in SMS SDK error messages; only code is read, to choose
     * the toast.
     */
    private class ErrorResponse {
        private int code;
        private String error;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
