/*
 * Runs the sign-in screen: a phone number with either an SMS code or a password, or authorization
 * through QQ, WeChat or Weibo via ShareSDK. initView wires the buttons to onClick and the account
 * field to the TextWatcher methods. submitLogin validates the input and hands off to
 * loginWithSmsCode, or to loginByAccountPassword, which fetches a public key before calling
 * loginWithPassword; thirdPartyLogin goes through loginWithPlatformConfig to doPlatformLogin. Each
 * successful path sets an OK result carrying the access token, broadcasts SK_LOGIN_SUCCESS,
 * records success in LoginResultHolder and finishes. onDestroy then reports 0 or 1 through the
 * Messenger binder passed in the launching intent, while uiHandler drives the 60-second resend
 * countdown.
 */
package com.galtenor.kxqp.user;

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
import android.text.Spannable;
import android.text.SpannableString;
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

import com.selrinor.da.nui.module.stat.LoginResultHolder;
import com.selrinor.da.nui.module.stat.StatReporter;
import com.example.bytedancebi.BiEvent;
import com.example.bytedancebi.PageNameProvider;
import com.torsarix.nui.helper.AgreementSpans;
import com.torsarix.nui.helper.ParamEncoder;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.UserBean;
import com.torsarix.nui.yhsuper.cache.DataCache;
import com.torsarix.nui.yhsuper.util.ApiClient;
import com.torsarix.nui.yhsuper.util.CacheKeys;
import com.torsarix.nui.yhsuper.util.EncryptUtils;
import com.torsarix.nui.yhsuper.util.JsonUtils;
import com.torsarix.nui.yhsuper.util.LoadingDialogUtils;
import com.torsarix.nui.yhsuper.util.PackageUtils;
import com.torsarix.nui.yhsuper.util.PhoneUtils;
import com.torsarix.nui.yhsuper.util.SpUtils;
import com.torsarix.nui.yhsuper.util.ThreadUtils;
import com.torsarix.nui.yhsuper.util.VipUtils;
import com.torsarix.nui.yhsuper.util.WebUrls;
import com.torsarix.nui.yhsuper.ui.activity.BaseActivity;
import com.torsarix.nui.yhsuper.ui.activity.RegisterAndForgetActivity;
import com.torsarix.nui.yhsuper.ui.activity.UserAgreementActivity;
import com.galtenor.dualaid.R;
import com.galtenor.kxqp.info.DeviceInfo;
import com.galtenor.kxqp.util.ChannelInfo;
import com.selrinor.da.nui.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Acts as its own click listener and TextWatcher, so onClick dispatches on the view id and the
 * TextWatcher callbacks only ever see accountInput, the one field the watcher is added to.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PageNameProvider {
    private TextView toolbarTitle;
    private ImageView backIcon;
    private TextView changeLoginWayText;
    private EditText accountInput;
    private ImageView cleanAccountIcon;
    private EditText pwdInput;
    private TextView getCodeText;
    private ImageView pwdVisibilityIcon;
    private Button loginButton;
    private LinearLayout userAgreementLayout;
    private CheckBox protocolCheckBox;
    private RelativeLayout reviseForgotLayout;
    private TextView registerNowText;
    private TextView forgotPasswordText;  // 忘记密码
    private ImageView wxLoginIcon;
    private ImageView qqLoginIcon;
    private ImageView wbLoginIcon;
    /**
     * Optional url extra from the launching intent; each successful login copies it into the
     * result intent only when it is not null.
     */
    private String returnUrl;
    /**
     * Set to CODE in initView and changed only inside the delayed runnables of switchLoginMode;
     * submitLogin reads it to choose between the SMS request and the password request.
     */
    private LoginMode loginMode;  // 密码登陆模式 or 手机号快捷登陆
    /**
     * Loaded from DataCache in createContentView, then replaced by a new NativeUserInfoBean built
     * from the server data after each successful login.
     */
    private NativeUserInfoBean userInfo;
    /**
     * Tracks whether pwdInput shows plain text; togglePasswordVisibility flips it, and switching
     * into password mode resets it to false together with the icon.
     */
    private boolean passwordVisible = false;
    /**
     * Created on the first showLoadingDialog call and reused afterwards; dismissLoadingDialog does
     * nothing while it is still null.
     */
    private ProgressDialog loadingDialog;
    /**
     * uiHandler decrements it once per second and puts it back to 60 when it reaches 0, so between
     * ticks it stays in the range 1 to 60.
     */
    private int countdown = 60;   // 验证码倒计时
    /**
     * PWD sends a password encrypted with a server public key; CODE first compares the typed code
     * with the one saved when it was requested, then sends phone and code to the server.
     */
    public enum LoginMode {
        PWD, CODE
    }
    private LinearLayout otherLoginWayLayout;
    private TextView userAgreementText;
    /**
     * Tapping clickInputInviteCodeText hides that text and shows this field; the trimmed invite
     * code is sent with both the SMS and the password login, as an empty string if nothing was
     * typed.
     */
    private EditText inviteCodeInput;
    private TextView clickInputInviteCodeText;
    private LinearLayout otherLoginLayout;
    private LinearLayout changeOtherLoginLayout;
    /**
     * SpUtils key for the last submitted phone number; submitLogin writes it once the phone passes
     * validation, and initView prefills the account field from it.
     */
    private String phoneSaveKey = "SAVE_LOGIN_TEL";
    /**
     * Private preference file holding, per phone number, the last code returned by the server
     * under MSG_CODE_ plus the phone, and the time it was stored in epoch milliseconds under
     * MSG_TIME_ plus the phone.
     */
    private SharedPreferences codePrefs;
    /**
     * Binder from the login_callback extra; sendLoginCallback wraps it in a Messenger, so whoever
     * starts this screen must pass a Messenger's binder.
     */
    private IBinder loginCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The callback binder is read before any UI setup so that a message can reach it even if
        // the screen is closed early.
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance may receive a different callback binder; handleIntent answers the old
        // one before replacing it.
        handleIntent(intent);
    }

    /**
     * Intents without extras leave the current binder in place, while an intent with extras but no
     * login_callback entry sets it to null, because getBinder returns null for a missing key.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            IBinder binder = intent.getExtras().getBinder("login_callback");
            // 已经是同一个 binder，不需要处理
            if (loginCallback == binder) {
                return;
            }
            // The binder being replaced gets message 1, the same value onDestroy sends when no
            // success was recorded, so its holder still receives one answer before being dropped.
            if (loginCallback != null && loginCallback.isBinderAlive()) {
                sendLoginCallback(1);
            }
            loginCallback = binder;
        }
    }

    /**
     * Sends one Message whose what field is the given value. A null or dead binder only logs a
     * warning, and any exception from send is caught and dropped, so handleIntent and onDestroy
     * always continue past this call.
     */
    private void sendLoginCallback(int what) {
        try {
            if (loginCallback != null && loginCallback.isBinderAlive()) {
                LogUtil.info("NewLoginActivity", "send login callback by messenger:" + what);
                Messenger messenger = new Messenger(loginCallback);
                Message message = Message.obtain();
                message.what = what;
                messenger.send(message);
            } else {
                LogUtil.warn("NewLoginActivity","binder is null or not alive");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected View createContentView() {
        // Loads the cached user info and opens the code preference file; codePrefs must be set
        // before the get-code response or loginWithSmsCode read or write it.
        userInfo = (NativeUserInfoBean) DataCache.getInstance().get(CacheKeys.USER_INFO, NativeUserInfoBean.class);
        codePrefs = context.getSharedPreferences("MSG_INDENTIFY_CODE",Context.MODE_PRIVATE);
        // Sends one da_ui_exposure event, tagged with this page name, each time the content view
        // is created.
        BiEvent.create()
                .put("da_activity",getPageName())
                .send("da_ui_exposure");
        return LayoutInflater.from(context).inflate(R.layout.activity_new_login, null);
    }

    @Override
    protected void initView() {
        // Looks up every view that the click handler and the login methods use; threeLoginArrow is
        // assigned here even though its field is declared further down the class.
        toolbarTitle = findViewById(R.id.tv_toolbar);
        backIcon = findViewById(R.id.iv_back);
        changeLoginWayText = findViewById(R.id.tv_change_login_way);
        accountInput = findViewById(R.id.et_login_account_number);
        cleanAccountIcon = findViewById(R.id.iv_clean_account_number);
        pwdInput = findViewById(R.id.et_login_pwd);
        getCodeText = findViewById(R.id.tv_get_code);
        pwdVisibilityIcon = findViewById(R.id.iv_visibility_pwd);
        loginButton = findViewById(R.id.bt_login);
        userAgreementLayout = findViewById(R.id.ll_user_agreement);
        userAgreementText= findViewById(R.id.tv_user_agreement);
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
        clickInputInviteCodeText = findViewById(R.id.tv_click_input_invitecode);

        // Each tap routes to onClick, which switches on the view id.
        clickInputInviteCodeText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        changeOtherLoginLayout.setOnClickListener(this);
        changeLoginWayText.setOnClickListener(this);
        cleanAccountIcon.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        pwdVisibilityIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerNowText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        wxLoginIcon.setOnClickListener(this);
        wbLoginIcon.setOnClickListener(this);
        // The watcher toggles the clear icon and the login button as the account text changes,
        // including the programmatic setText of a saved phone below.
        accountInput.addTextChangedListener(this);
        // A numeric keyboard matches the default CODE mode; switchLoginMode changes it to a
        // password input type for PWD and back again.
        pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Only a non-empty title extra replaces the toolbar text; otherwise the layout's own title
        // stays.
        if (title != null && !TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
        }

        // Kept so every successful login can hand the same url back in its result intent.
        returnUrl = intent.getStringExtra("url");
        boolean isShowOtherLogin = intent.getBooleanExtra("isShowOtherLogin", true);
        int subChId2 = ChannelInfo.getInstance(context).getSubChannelId();
        // 子渠道 8 没有第三方登陆
        Log.d("NewLoginActivity", "initView: subChId=" + subChId2 +","+isShowOtherLogin);
        // isShowOtherLogin defaults to true, so on sub-channels other than 8 the row is hidden
        // only when the caller passes false explicitly.
        if (isShowOtherLogin &&
                subChId2 != 8) {
            otherLoginWayLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginWayLayout.setVisibility(View.GONE);
        }

        // Presetting the fold state makes the zero-duration call below take the other branch: with
        // the extra, foldAlpha 1 leads to the else branch and ends at 0; without it, foldAlpha 0
        // leads to the first branch and ends at 1.
        boolean isFoldOtherLogin = intent.getBooleanExtra("isFoldOtherLogin", false);
        if (isFoldOtherLogin) {
            arrowRotation = 360.0f;
            foldAlpha = 1.0f;
        }
        // Zero durations apply the state at once. arrowRotation ends at 180 in both cases, because
        // a preset 360 is first reset to 0 and then advanced by 180.
        animateFoldOther(0,0);

        /**默认手机号快捷登录**/
        loginMode = LoginMode.CODE;
        // Sets the initial button state from the field's current text; when a saved phone is
        // filled in below, setText fires onTextChanged, which makes the button clickable again and
        // shows the clear icon.
        if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        } else {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        }
        // Prefills the last submitted phone number and places the cursor after its last digit so
        // the user can keep typing.
        String loginPhone = SpUtils.getString(context, phoneSaveKey);
        if (VipUtils.hasText(loginPhone)) {
            accountInput.setText(loginPhone);
            accountInput.setSelection(loginPhone.length());
        }
        /**编辑协议**/
        String protocolNote = context.getString(R.string.protocol_note);
        // Spans are placed by searching protocol_note for the user_protocol and privacy_police
        // strings; both must occur in it, because indexOf returns -1 otherwise and setSpan rejects
        // a negative start.
        SpannableString protocolSpannableString = new SpannableString(protocolNote);

        int textColor = getResources().getColor(R.color.app_toolbar);
        ClickableSpan privacyClickableSpan = AgreementSpans.createPrivacySpan(context,true,textColor);
        ClickableSpan userProtocolClickableSpan = AgreementSpans.createUserProtocolSpan(context,true,textColor);

        String userProtocol = getString(R.string.user_protocol);
        // Only the first occurrence is spanned. For example, if user_protocol starts at index 7
        // and is 6 characters long, the span covers 7 to 13; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside it.
        int userProtocolStartIndex = protocolNote.indexOf(userProtocol);
        protocolSpannableString.setSpan(userProtocolClickableSpan, userProtocolStartIndex,
                userProtocolStartIndex+userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacyPolice = getString(R.string.privacy_police);
        int privacyPoliceStartIndex = protocolNote.indexOf(privacyPolice);
        protocolSpannableString.setSpan(privacyClickableSpan, privacyPoliceStartIndex,
                privacyPoliceStartIndex+privacyPolice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets taps on the ClickableSpans reach their click handlers.
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementText.setText(protocolSpannableString);
        // Appends a zero-width space, which adds nothing visible, after the spanned agreement
        // text.
        userAgreementText.append("\u200B");
    }

    /**
     * 用户未勾选协议时给出提示
     * @return 未同意协议时返回 true
     */
    public boolean checkProtocolNotAgreed() {
        // A missing checkbox counts as agreed, so callers go on; an unchecked box shows the tip
        // anchored on the checkbox and makes the caller return early.
        if(protocolCheckBox!=null){
            if(!protocolCheckBox.isChecked()){
               VipUtils.showProtocolTip(context,protocolCheckBox);
                return true;
            }
        }
        return false;
    }

    /**
     * arrowRotation and foldAlpha keep the fold state between calls to animateFoldOther; initView
     * may preset them from the isFoldOtherLogin extra before the first call.
     */
    private float arrowRotation = 0.0f;
    private ImageView threeLoginArrow;
    private float foldAlpha = 0.0f;

    /**
     * Toggles the other-login row and its arrow. foldAlpha alternates between 0 and 1 on each
     * call, and the arrow's stored angle advances by 180 per call, resetting from 360 first: 0 to
     * 180, 180 to 360, then 360 resets to 0 and goes to 180 again.
     */
    private void animateFoldOther(long arrowDuration, long layoutDuration) {
            // When the row was not found the fold state is left as it is, but the arrow below
            // still turns.
            if(otherLoginLayout!=null){
                if (foldAlpha == 0.0f) {
                    ViewCompat.animate(otherLoginLayout)
                            .d(foldAlpha + 1.0f)
                            .d(foldAlpha)
                            .setDuration(layoutDuration)
                            .start();
                    // Flipped after starting the animation so the next call takes the else branch.
                    foldAlpha = 1.0f;
                } else {
                    ViewCompat.animate(otherLoginLayout)
                            .d(foldAlpha - 1.0f)
                            .d(foldAlpha)
                            .setDuration(layoutDuration)
                            .start();
                    // Flipped back so the next call takes the first branch again.
                    foldAlpha = 0.0f;
                }
            }


        if (threeLoginArrow != null) {
            // Resetting at 360 keeps the stored angle between 0 and 360 instead of growing by 180
            // on every tap.
            if (arrowRotation == 360.0f) {
                arrowRotation = 0.0f;
            }
            // The compound assignment inside the second rotation call both advances the stored
            // angle and passes the new value.
            ViewCompat.animate(threeLoginArrow)
                    .rotation(arrowRotation)
                    .rotation(arrowRotation += 180.0f)
                    .setDuration(arrowDuration)
                    .start();
        }
    }



    @Override
    protected void initData() {
        // Registered for the activity's lifetime; onDestroy unregisters this same handler object.
        SMSSDK.registerEventHandler(smsCallback);
    }



    @Override
    public void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_change_login_way:
                 switchLoginMode();
                break;
            case R.id.iv_visibility_pwd:
                // 显示密码
                togglePasswordVisibility();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The click is reported before the network and phone checks, so rejected attempts
                // are counted as well.
                StatReporter.reportClick(getPageName(), "获取验证码");
                // The checks run in this order, each with its own toast: no network, empty phone,
                // then a phone that PhoneUtils does not accept.
                boolean network = DeviceInfo.isNetworkAvailable(context);
                if (network) {
                    String account = accountInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(account)) {
                        if (PhoneUtils.isPhoneNumber(account)) {
                            // Only the encoded sign value is sent to the server; the raw phone
                            // stays local and is used below for the preference keys.
                            String sign = ParamEncoder.getInstance().encode(account, 2, context);
                            retrofit2.Call<PhoneMsgBean> phoneMsgCall = ApiClient.getService().getPhoneMsg(sign);
                            // Retrofit calls these callbacks later; the UI changes after enqueue
                            // run at once without waiting for the reply.
                            phoneMsgCall.enqueue(new retrofit2.Callback<PhoneMsgBean>() {
                                @Override
                                public void onResponse(retrofit2.Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                    Log.d("NewLoginActivity","onResponse: " + response.code() + ", " + response.body());
                                    // Non-2xx responses go to the else branch below; a 2xx with an
                                    // empty body shows the server error toast.
                                    if (response.isSuccessful()) {
                                        PhoneMsgBean bean = response.body();
                                        LogUtil.info("NewLoginActivity", "pwdLoginBean = " + bean);
                                        if (bean != null) {
                                            int code = bean.getCode();
                                            // The business code comes in the body: 1001 reports
                                            // the daily limit, 1000 a failed request, 1002 is only
                                            // logged, and any other code shows the server's own
                                            // error text.
                                            switch (code) {
                                                case 1001:
                                                    showToast("今日获取验证码次数已达上限");
                                                    break;
                                                case 1000:
                                                    showToast("获取失败，请稍后再试");
                                                    break;
                                                // On 200 with a non-empty code, the code and the
                                                // current time are stored under keys built from the
                                                // phone, for example MSG_CODE_ followed by the
                                                // number; loginWithSmsCode later compares the typed
                                                // code with this value and checks its age.
                                                case 200:
                                                    PhoneMsgBean.DataBean data = bean.getData();
                                                    if (data != null) {
                                                        String smsCode = data.getCode();
                                                        if(!TextUtils.isEmpty(smsCode)){
                                                            showToast("验证码已发送");
                                                            // Each edit applies its own write; apply updates the
                                                            // in-memory preferences at once, so a login right
                                                            // after the toast already sees both values.
                                                            codePrefs.edit().putString("MSG_CODE_" + account,smsCode).apply();
                                                            codePrefs.edit().putLong("MSG_TIME_" + account,System.currentTimeMillis()).apply();
                                                        }else{
                                                            Log.d("NewLoginActivity","code is empty");
                                                        }
                                                    } else {
                                                        showToast("服务器异常,请重试");
                                                    }
                                                    break;
                                                case 1002:
                                                    Log.d("NewLoginActivity","已被注册。。。");
                                                    break;
                                                default:
                                                    showToast(bean.getError());
                                                    break;
                                            }
                                        } else {
                                            Log.d("NewLoginActivity", "3333333");
                                            showToast("服务器异常,请重试");
                                        }
                                    } else {
                                        Log.d("NewLoginActivity", "2222222");
                                        dismissLoadingDialog();
                                        showToast("服务器异常,请重试");
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call<PhoneMsgBean> call, Throwable throwable) {
                                    dismissLoadingDialog();
                                    Log.d("NewLoginActivity", "onFailure " + throwable);
                                    showToast("网络错误,请重试");
                                }
                            });
                            // The button is disabled and the countdown starts right after
                            // enqueueing, whatever the outcome of the request; uiHandler
                            // re-enables it when the countdown reaches zero.
                            getCodeText.setClickable(false);
                            pwdInput.setFocusable(true);
                            pwdInput.setFocusableInTouchMode(true);
                            pwdInput.requestFocus();
                            // The first tick runs at once: countdown goes from 60 to 59 and shows
                            // 59s, and each later tick is posted one second apart until it reaches
                            // 0 about 59 seconds later.
                            uiHandler.sendEmptyMessage(0);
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
            // submitLogin does its own protocol and input checks; the button's clickable flag only
            // reflects whether the account field has text.
            case R.id.bt_login:
                // 登陆
                submitLogin();
                break;
            // Register and forgot-password both open RegisterAndForgetActivity with request code
            // 100 and a type extra; onActivityResult puts the returned account and password back
            // into the fields.
            case R.id.tv_register_now:
                StatReporter.reportClick(getPageName(), "立即注册");
                Intent registerIntent = new Intent(context, RegisterAndForgetActivity.class);
                registerIntent.putExtra("title","手机号注册");
                registerIntent.putExtra("type","REGISTER");
                startActivityForResult(registerIntent, 100);
                break;
            case R.id.tv_forgot_password:
                // 找回密码
                StatReporter.reportClick(getPageName(), "忘记密码");
                Intent forgetIntent = new Intent(context, RegisterAndForgetActivity.class);
                forgetIntent.putExtra("title","找回密码");
                forgetIntent.putExtra("type","FORGET");
                startActivityForResult(forgetIntent, 100);
                break;
            // Each platform icon passes that platform's NAME constant, which doPlatformLogin later
            // matches to choose the user-info keys.
            case R.id.iv_qq_login:
                // QQ登陆
                thirdPartyLogin(QQ.NAME);
                break;
            case R.id.iv_wx_login:
                // 微信登陆
                thirdPartyLogin(Wechat.NAME);
                break;
            case R.id.iv_wb_login:
                // 微博登陆
                thirdPartyLogin(SinaWeibo.NAME);
                break;
            // Clearing the text fires onTextChanged, which hides the clear icon and makes the
            // login button unclickable.
            case R.id.iv_clean_account_number:
                accountInput.getText().clear();
                break;
            // Opens the agreement screen with a left and a right URL and the toolbar title.
            case R.id.tv_user_agreement:
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("urlLeft",WebUrls.AGREEMENT_LEFT_URL);
                intent.putExtra("urlRight", WebUrls.AGREEMENT_RIGHT_URL);
                intent.putExtra("toolbar", "用户协议");
                context.startActivity(intent);
                break;
            // One-second animations; each tap flips the fold state and turns the arrow a further
            // 180 degrees.
            case R.id.ll_change_other_login:
                animateFoldOther(1000,1000);
                break;
            // One-way: nothing in this class hides the invite field or shows the prompt again.
            case R.id.tv_click_input_invitecode:
                clickInputInviteCodeText.setVisibility(View.GONE);
                inviteCodeInput.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides the keyboard before every finish, including the finish calls that follow a successful
     * login.
     */
    @Override
    public void finish() {
        hideSoftKeyboard();
        super.finish();
    }

    /**
     * Needs a focused view for its window token; with no focused view or an inactive input method
     * it does nothing.
     */
    public void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        Log.d("NewLoginActivity", "hideSoftWindow: view=" + view);
        if (view != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 第三方登陆
     *
     * @param platformName QQ/微信/微博平台名
     */
    private void thirdPartyLogin(String platformName) {
        // Returns before any platform work when the protocol is not agreed, so no authorization
        // starts.
        if(checkProtocolNotAgreed()){
            return;
        }
        // Clears any authorization that is still valid, so showUser starts from an unauthorized
        // platform.
        final Platform sharePlatform = ShareSDK.getPlatform(platformName);
        sharePlatform.SSOSetting(false);  //设置false表示使用SSO授权方式
        if (sharePlatform.isAuthValid()) {
            sharePlatform.removeAccount(true);
        }
        StatReporter.reportClick(getPageName(), platformName);
        // Every outcome reports a result: cancel and error end here, while onComplete continues to
        // the server login.
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                reportLoginResult(false, "手动放弃", platformName);
                // 取消登陆
                showToast("取消登录");
            }

            // A null data map counts as an authorization error; otherwise the loading dialog is
            // posted to the UI thread and the platform's stored user id becomes the openId sent to
            // the server.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                // 登陆完成，根据登录来源做不同的操作
                if (data == null) {
                    reportLoginResult(false, "授权出错", platformName);
                    showToast("授权出错");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                });
                String openId = sharePlatform.getDb().getUserId();
                loginWithPlatformConfig(platformName, data, openId,sharePlatform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                reportLoginResult(false, "授权出错", platformName);
                // 登陆出错
                if (sharePlatform.isAuthValid()) {
                    sharePlatform.removeAccount(true);
                }
                showToast("登录失败,请重试");
            }
        });

        // showUser starts authorization and the user-info request; the result arrives in the
        // listener set above.
        sharePlatform.showUser(null);
        sharePlatform.removeAccount(true);
    }

    /**
     * Second step of third-party login: fetches a public key and a token from the server, encrypts
     * the token with that key and passes it on to doPlatformLogin. Each failure path reports the
     * reason, removes the platform authorization and closes the loading dialog so the user can try
     * again.
     */
    private void loginWithPlatformConfig(String platformName, Map<String, Object> data, String openId,Platform platform) {
        retrofit2.Call<LoginConfigBean> loginConfigBeanCall = ApiClient.getService().gainConfigToLogin();
        loginConfigBeanCall.enqueue(new retrofit2.Callback<LoginConfigBean>() {
            @Override
            public void onResponse(retrofit2.Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                Log.d("NewLoginActivity","gainConfigToLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    LoginConfigBean bean = response.body();
                    // Both the body and its data must be present; in this failure case and the
                    // non-2xx one no toast is shown, only onFailure shows one.
                    if (bean != null && bean.getData() != null) {
                        String publicKeyStr = bean.getData().getPublic_key();
                        String token = EncryptUtils.encryptByPublicKey(bean.getData().getToken(),publicKeyStr );
                        doPlatformLogin(platformName,data,token,openId,platform);
                    }else{
                        reportLoginResult(false, "data数据为空", platformName);
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        // 登陆出错
                        dismissLoadingDialog();
                    }
                }else{
                    reportLoginResult(false, "response失败", platformName);
                    if (platform.isAuthValid()) {
                        platform.removeAccount(true);
                    }
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginConfigBean> call, Throwable throwable) {
                reportLoginResult(false, "服务器异常", platformName);
                showToast("服务器异常，请重试");
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                dismissLoadingDialog();
                String errormessage = throwable.toString();
                if (TextUtils.isEmpty(errormessage) || errormessage == null) {
                } else {
                    Throwable loginThrowable = new Throwable("用户登录失败；来源=" + platformName + ",--c错误信息==" + errormessage);
                }
            }
        });
    }

    /**
     * 请求登录接口
     *
     * @param platformName 微博、微信、QQ
     * @param dataMap      sdk返回的dataMap
     * @param token        公钥加密后的token
     * @param openId       不同平台的openId
     */
    private void doPlatformLogin(final String platformName, Map<String, Object> dataMap, String token, String openId,Platform platform) {
        // Stays null if platformName matches none of the three names; the callers in this class
        // only pass the QQ, WeChat and Weibo constants.
        Map paramMap = null;
        // The app's own version code, sent as a string in every login request.
        int versionCode = PackageUtils.getVersionCode(context,context.getPackageName());
        // Source keys differ per platform: QQ gives nickname, figureurl_2 and gender; WeChat gives
        // nickname, headimgurl and sex; Weibo gives screen_name, profile_image_url and gender. All
        // are mapped onto name, head_img and sex.
        if (TextUtils.equals(QQ.NAME, platformName)) {
            paramMap = new HashMap<>();
            paramMap.put("openid", openId);
            paramMap.put("from", platformName);
            paramMap.put("name", dataMap.get("nickname"));
            paramMap.put("head_img", dataMap.get("figureurl_2"));
            paramMap.put("sex", dataMap.get("gender"));
            paramMap.put("token", token);
            paramMap.put("version", versionCode+"");
        } else if (TextUtils.equals(Wechat.NAME, platformName)) {
            paramMap = new HashMap<>();
            paramMap.put("openid", openId);
            paramMap.put("from", platformName);
            paramMap.put("name", dataMap.get("nickname"));
            paramMap.put("head_img", dataMap.get("headimgurl"));
            paramMap.put("sex", dataMap.get("sex"));
            paramMap.put("token", token);
            paramMap.put("version", versionCode+"");
        } else if (TextUtils.equals(SinaWeibo.NAME, platformName)) {
            paramMap = new HashMap<>();
            paramMap.put("openid", openId);
            paramMap.put("from", platformName);
            paramMap.put("name", dataMap.get("screen_name"));
            paramMap.put("head_img", dataMap.get("profile_image_url"));
            paramMap.put("sex", dataMap.get("gender"));
            paramMap.put("token", token);
            paramMap.put("version", versionCode+"");
        }
        // The same request is used for all three platforms; only the source of the values differs.
        retrofit2.Call<UserBean> userBeanCall = ApiClient.getService().doLogin(paramMap);
        userBeanCall.enqueue(new retrofit2.Callback<UserBean>() {
            @Override
            public void onResponse(retrofit2.Call<UserBean> call, Response<UserBean> response) {
                Log.d("NewLoginActivity","doLogin onResponse: " + response.code() + ", " + response.body());
                  if (response.isSuccessful()) {
                      UserBean userBean = response.body();
                      // Here a 2xx status with any non-null body counts as success; the body's
                      // code field is not read on this path.
                      if (userBean != null) {
                          reportLoginResult(true, "", platformName);
                          // 第三方登陆成功
                          UserBean.DataBean dataBean = userBean.getData();
                          // Tags the user data with the platform name; the phone-based paths store
                          // an empty string instead.
                          dataBean.setPlatformFrom(platformName);
                          userInfo = new NativeUserInfoBean(dataBean);
                          showToast("登录成功！");
                          dismissLoadingDialog();
                          // The result intent carries the access token and, if one was given, the
                          // return url; the broadcast lets other components learn of the login.
                          Intent data = new Intent();
                          data.putExtra("token",dataBean.getAccess_token());
                          if(returnUrl!=null){
                              data.putExtra("url",returnUrl);
                          }
                          setResult(RESULT_OK, data);
                          Intent intent = new Intent("SK_LOGIN_SUCCESS");
                          context.sendBroadcast(intent);
                          // onDestroy reads this mark to send 0 instead of 1 through the callback
                          // binder.
                          LoginResultHolder.INSTANCE.markSuccess(LoginActivity.this);
                          finish();
                      }else{
                          reportLoginResult(false, "数据异常", platformName);
                          if (platform.isAuthValid()) {
                              platform.removeAccount(true);
                          }
                          showToast("服务器异常,请重试");
                          dismissLoadingDialog();
                          Throwable loginThrowable = new Throwable("用户登录失败；来源=" + platformName + ",--错误信息为userBean=null");
                      }
                  }else {
                      reportLoginResult(false, "服务器异常", platformName);
                      if (platform.isAuthValid()) {
                          platform.removeAccount(true);
                      }
                          showToast("服务器异常,请重试");
                          dismissLoadingDialog();
                          Throwable loginThrowable = new Throwable("用户登录失败；来源=" + platformName + ",--错误码为" + response.code());
                      }
            }

            @Override
            public void onFailure(retrofit2.Call<UserBean> call, Throwable throwable) {
                reportLoginResult(false, "网络错误", platformName);
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                showToast("网络请求错误，请重试");
                dismissLoadingDialog();

            }
        });
    }

    /**
     * 点击登陆
     */
    private void submitLogin() {
        // Validation order is protocol, both fields non-empty, then phone format; each failure
        // reports a reason tagged with the mode label and returns before the loading dialog
        // appears.
        if(checkProtocolNotAgreed()){
            return;
        }
        String account = accountInput.getText().toString().trim(); // 输入手机号码
        String input = pwdInput.getText().toString().trim(); // 密码或验证码
        // Password mode also requires a valid phone number in the account field, so the same
        // format check applies to both modes.
        boolean isCodeLogin = loginMode == LoginMode.CODE;
        String modeDa = isCodeLogin ? "手机号登录" : "用户名登录";
        StatReporter.reportClick(getPageName(),modeDa);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(input)) {
            // 输入框有空的
            if (isCodeLogin) {
                showToast("手机号码或验证码不能为空");
                reportLoginResult(false,"手机号或验证码为空","手机号");
            } else {
                showToast("手机号码或密码不能为空");
                reportLoginResult(false,"手机号或密码为空","用户名");
            }
            return;
        }
        boolean isPhoneNumberValid = PhoneUtils.isPhoneNumber(account);
        if (!isPhoneNumberValid) {
            // 手机号码非法
            reportLoginResult(false,"手机号格式错误",isCodeLogin ?"手机号":"用户名");
            showToast("请输入正确的手机号码!");
            return;
        }
        // The dialog is shown before the phone is saved, and each downstream path dismisses it in
        // its success and failure branches.
        showLoadingDialog();
        // 保存手机号码
        SpUtils.putString(context, phoneSaveKey, account);
        // 根据登录模式决定请求
        if (isCodeLogin) {
            // 手机号快捷登陆
            loginWithSmsCode(account,input);
        } else {
            // 常规登陆
            loginByAccountPassword(account, input);
        }
    }

    /**
     * Sends two stat events per outcome: a generic result with the reason, and a login event
     * carrying the mode label and success or fail.
     */
    private void reportLoginResult(boolean success,String reason,String mode) {
        StatReporter.reportResult(success,"登录结果",reason);
        StatReporter.reportLoginEvent(getPageName(), "false",mode  , success ? "success" : "fail");
    }

    /**
     * First step of password login: fetches the server's public key, encrypts the typed password
     * with it and passes the ciphertext to loginWithPassword, so the login request carries the
     * encrypted form rather than the typed text.
     */
    private void loginByAccountPassword(final String account, final String input) {
        retrofit2.Call<LoginConfigBean> loginConfigBeanCall = ApiClient.getService().gainConfigToLogin();
        loginConfigBeanCall.enqueue(new retrofit2.Callback<LoginConfigBean>() {
            @Override
            public void onResponse(retrofit2.Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                Log.d("NewLoginActivity","accountPwdLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    LoginConfigBean configBean = response.body();
                    if (configBean != null && configBean.getData() != null) {
                        String publicKeyStr = configBean.getData().getPublic_key();
                        // The third-party path encrypts the server's token; this one encrypts the
                        // user's own input.
                        String token = EncryptUtils.encryptByPublicKey(input,publicKeyStr );
                        // 登陆
                        loginWithPassword(account, token);
                    } else {
                        reportLoginResult(false,"服务器错误","用户名");
                        dismissLoadingDialog();
                        showToast("服务器异常,请重试");
                    }
                } else {
                    reportLoginResult(false,"服务器错误","用户名");
                    dismissLoadingDialog();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginConfigBean> call, Throwable throwable) {
                reportLoginResult(false,"网络错误","用户名");
                dismissLoadingDialog();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * Sends phone, encrypted password, version code, invite code and the saved SPKEY_IS_NEWUSER
     * flag; success needs a 2xx status, a body and a body code of 200.
     */
    private void loginWithPassword(String account, String pwdToken) {
        int versionCode = PackageUtils.getVersionCode(context,context.getPackageName());
        String isNewuser = SpUtils.getString(context, "SPKEY_IS_NEWUSER");
        String inviteCode = inviteCodeInput.getText().toString().trim();
        retrofit2.Call<UserBean> pwdLoginBeanCall = ApiClient.getService().pwdLoginSK(account, pwdToken, versionCode + "",inviteCode,isNewuser);
        pwdLoginBeanCall.enqueue(new retrofit2.Callback<UserBean>() {
            @Override
            public void onResponse(retrofit2.Call<UserBean> call, Response<UserBean> response) {
                Log.d("NewLoginActivity","gotoLoginSK onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    UserBean pwdLoginBean = response.body();
                    Log.d("NewLoginActivity", "pwdLoginBean = " + pwdLoginBean);
                    if (pwdLoginBean != null) {
                        int code = pwdLoginBean.getCode();
                        if (code == 200) {
                            reportLoginResult(true,"","用户名");
                            UserBean.DataBean dataBean = pwdLoginBean.getData();
                            dataBean.setPlatformFrom("");
                            userInfo = new NativeUserInfoBean(dataBean);
                            showToast("登录成功");
                            dismissLoadingDialog();
                            Intent data = new Intent();
                            data.putExtra("token",dataBean.getAccess_token());
                            if(returnUrl!=null){
                                data.putExtra("url",returnUrl);
                            }
                            setResult(RESULT_OK, data);
                            Intent intent = new Intent("SK_LOGIN_SUCCESS");
                            context.sendBroadcast(intent);
                            LoginResultHolder.INSTANCE.markSuccess(LoginActivity.this);
                            finish();
                        } else {
                            // A non-200 code shows the server's own error text and reports that
                            // same text as the reason.
                            reportLoginResult(false,""+pwdLoginBean.getError(),"用户名");
                            dismissLoadingDialog();
                            showToast(pwdLoginBean.getError());
                        }
                    } else {
                        reportLoginResult(false,"服务器错误","用户名");
                        dismissLoadingDialog();
                        showToast("服务器异常,请重试");
                    }
                } else {
                    reportLoginResult(false,"服务器错误","用户名");
                    dismissLoadingDialog();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserBean> call, Throwable throwable) {
                reportLoginResult(false,  "网络错误","用户名");
                dismissLoadingDialog();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * 手机验证码快捷登陆
     */
    private void loginWithSmsCode(String phoneNumber, String code) {
        // Checks the typed code locally against the one saved by the get-code response, then sends
        // phone and code for the server's check; both local failures report, toast, close the
        // dialog and return before any request.
        int versionCode = PackageUtils.getVersionCode(context,context.getPackageName());
        String isNewuser = SpUtils.getString(context, "SPKEY_IS_NEWUSER");
        String inviteCode = inviteCodeInput.getText().toString().trim();
        // code2 re-reads the same field as the code parameter, so both hold the same trimmed
        // input.
        String code2 = pwdInput.getText().toString().trim();
        // The defaults are an empty string and 0 when no code was saved for this phone.
        String code3 = codePrefs.getString("MSG_CODE_" + phoneNumber,"");
        long saveMsgTime = codePrefs.getLong("MSG_TIME_" + phoneNumber, 0);
        // Age in whole minutes, truncated: 31 minutes old gives 1,860,000 ms / 60,000 = 31 and
        // fails the greater-than-30 test, while 30 minutes 59 seconds gives 30 and passes.
        int diffTime = (int) ((System.currentTimeMillis()-saveMsgTime)/(1000*60));
        Log.d("NewLoginActivity","diffTime = "+diffTime);
        // A zero timestamp means nothing was saved, so the age test is skipped and the comparison
        // below rejects the input, since submitLogin has already refused an empty code.
        if (diffTime>30&&saveMsgTime!=0) {

            reportLoginResult(false, "验证码过期", "手机号");
            showToast("您输入的验证码已过期，请重新获取验证码！");
            dismissLoadingDialog();
            return;
        }

        // The keys include the phone number, so a code requested for a different number does not
        // match here.
        if (!TextUtils.equals(code2,code3)) {
            reportLoginResult(false, "验证码错误", "手机号");
            showToast("验证码错误");
            dismissLoadingDialog();
            return;
        }
        // The server check receives the code along with the version code, invite code and new-user
        // flag, like the password request.
        retrofit2.Call<UserBean> smsLoginBeanCall = ApiClient.getService().checkSmsCode(phoneNumber, code, versionCode + "",inviteCode,isNewuser);
        smsLoginBeanCall.enqueue(new retrofit2.Callback<UserBean>() {
            @Override
            public void onResponse(retrofit2.Call<UserBean> call, Response<UserBean> response) {
                // Logs status, body, error body and headers for diagnosis.
                if(response!=null){
                    Log.d("NewLoginActivity","response " + response.code() + "\n" + response.body() + "\n" + response.errorBody() + "\n" + response.headers());
                }
                if (response.isSuccessful()) {
                    UserBean smsLoginBean = response.body();
                    if (smsLoginBean != null) {
                        if (smsLoginBean.getCode() == 200) {
                            reportLoginResult(true, "", "手机号");
                            UserBean.DataBean dataBean = smsLoginBean.getData();
                            dataBean.setPlatformFrom("");
                            userInfo = new NativeUserInfoBean(dataBean);
                            showToast("登录成功");
                            dismissLoadingDialog();
                            Intent data = new Intent();
                            data.putExtra("token",dataBean.getAccess_token());
                            if(returnUrl!=null){
                                data.putExtra("url",returnUrl);
                            }
                            setResult(RESULT_OK, data);
                            Intent intent = new Intent("SK_LOGIN_SUCCESS");
                            context.sendBroadcast(intent);
                            LoginResultHolder.INSTANCE.markSuccess(LoginActivity.this);
                            finish();
                        } else {
                            reportLoginResult(false,smsLoginBean.getError(),"手机号");
                            dismissLoadingDialog();
                            showToast(smsLoginBean.getError());
                        }
                    } else {
                        reportLoginResult(false,"服务器异常","手机号");
                        showToast("服务器异常，请重试");
                        dismissLoadingDialog();
                    }
                } else {
                    reportLoginResult(false,"服务器异常","手机号");
                    // The error body text is read only for logging; an IOException while reading
                    // it is printed and the toast still follows.
                    ResponseBody errorBody = response.errorBody();
                    String errorStr = null;
                    try {
                        errorStr = errorBody.string();
                        Log.d("NewLoginActivity", "onResponse: "+" + " + errorStr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showToast("服务器异常，请重试");
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserBean> call, Throwable throwable) {
                reportLoginResult(false,"网络错误","手机号");
                showToast("网络请求错误，请重试");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 切换密码明文/密文显示
     */
    private void togglePasswordVisibility() {
        // The icon, the transformation method and the flag change together so that all three
        // agree.
        if (!passwordVisible) {
            // 显示明文密码
            pwdVisibilityIcon.setImageResource(R.drawable.icon_pwd_visible);
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordVisible = true;
        } else {
            pwdVisibilityIcon.setImageResource(R.drawable.icon_pwd_invvisible);
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisible = false;
        }
        Editable editable = pwdInput.getText();
        int length = editable.toString().length();
        // Moves the cursor to the end of the text after the transformation change.
        pwdInput.setSelection(length);
    }

    /**
     * 切换密码模式 和 手机验证码快捷登陆
     */
    private void switchLoginMode() {
        // Shows a loading dialog and applies the switch one second later on uiHandler; loginMode
        // is read at tap time and changes only inside the runnable, so it still holds the old mode
        // during that second.
        LoadingDialogUtils.show(context);
        if(loginMode == LoginMode.CODE){
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 密码登陆模式
                    toolbarTitle.setText("账号密码登录");
                    changeLoginWayText.setText("手机号登录");
                    pwdVisibilityIcon.setVisibility(View.VISIBLE);
                    getCodeText.setVisibility(View.GONE);
                    reviseForgotLayout.setVisibility(View.VISIBLE);
                    pwdInput.setHint("请输入密码");
                    // The web-password variation masks the text; the visibility flag and icon are
                    // reset below to match the masked state.
                    int pwdInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                    pwdInput.setInputType(pwdInputType); // 设置输入框输入的内容格式为密码文本
                    loginMode = LoginMode.PWD;
                    // The field is cleared on each switch so a code typed in one mode is not
                    // submitted as a password, or the reverse.
                    pwdInput.getText().clear();
                    if(passwordVisible){pwdVisibilityIcon.setImageResource(R.drawable.icon_pwd_invvisible); passwordVisible = false;}
                    LoadingDialogUtils.dismiss();
                }
            },1000);
        }else if(loginMode == LoginMode.PWD){
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("手机号快捷登录");
                    changeLoginWayText.setText("账号密码登录");
                    pwdVisibilityIcon.setVisibility(View.GONE);
                    getCodeText.setVisibility(View.VISIBLE);
                    reviseForgotLayout.setVisibility(View.GONE);
                    pwdInput.setHint("请输入验证码");
                    pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    loginMode = LoginMode.CODE;
                    pwdInput.getText().clear();
                    LoadingDialogUtils.dismiss();
                }
            },1000);


        }else {
            // Reached only if loginMode is null, which initView prevents by setting CODE.
            LoadingDialogUtils.dismiss();
            Log.d("NewLoginActivity","111");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the account field uses this watcher, so the clear icon and the button's clickable
        // state follow the phone text alone.
        if(!TextUtils.isEmpty(s.toString())){
            if(cleanAccountIcon!=null&&loginButton!=null){
                cleanAccountIcon.setVisibility(View.VISIBLE);
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
            }
        }else {
            if(cleanAccountIcon!=null&&loginButton!=null){
                cleanAccountIcon.setVisibility(View.GONE);
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Request code 100 covers both register and forgot-password results; only OK results are used,
     * and the returned account and pwd fill the fields with the cursor after the password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&requestCode==100) {
            String register_account = data.getStringExtra("account");
            String register_pwd = data.getStringExtra("pwd");
            accountInput.setText(register_account);
            pwdInput.setText(register_pwd);
            pwdInput.requestFocus();
            pwdInput.setSelection(pwdInput.getText().length());
        }
    }


    /**
     * isDestroyed exists from API 17, so older devices skip this check; it stops a late network
     * callback from showing the dialog after the activity is gone.
     */
    private void showLoadingDialog() {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(isDestroyed()) {
                    return;
                }
            }
        if(loadingDialog==null){
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("正在登录中。。。");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // The custom layout replaces the dialog's content right after show, so progress_ly is what
        // appears.
        loadingDialog.setContentView(R.layout.progress_ly);
    }

    /**
     * Does nothing before the first showLoadingDialog call.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    // 验证码倒计时，每秒刷新一次
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled. Each tick decrements countdown; at 0 it restores the
            // resend text, resets to 60 and re-enables taps, otherwise it shows the seconds left
            // and posts the next tick, so 60 becomes 59s, then 58s, and so on down to 1s.
            if (msg.what == 0) {
                countdown--;
                if (countdown <= 0) {
                    getCodeText.setText("重新获取");
                    countdown = 60;
                    getCodeText.setClickable(true);
                    // Clears any tick still queued, so a second chain cannot keep counting after
                    // the reset.
                    uiHandler.removeMessages(0);
                } else {
                    getCodeText.setText(countdown + "s");
                    uiHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and the delayed mode-switch runnables so none of them
        // touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        // The last message to the current binder: 0 when a login succeeded on this page, otherwise
        // 1.
        if (LoginResultHolder.INSTANCE.isSuccess(this)) {
            sendLoginCallback(0);
        } else {
            sendLoginCallback(1);
        }
        if (smsCallback != null) {
            SMSSDK.unregisterEventHandler(smsCallback);
        }
    }

    /**
     * SMSSDK event handler registered in initData. A result of -1 with event 2 shows a sent toast;
     * other results treat data as a Throwable, and for result 0 its message is parsed as JSON into
     * ErrorResponse and the code mapped to a toast. Unknown codes and parse errors show nothing.
     */
    EventHandler smsCallback = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == -1) {
                if (event == 2) {
                    showToast("发送验证码成功");

                }
            } else {

                // Requires data to be a Throwable whenever result is not -1.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                if (result == 0) {
                    String message = throwable.getMessage();
                    if (message == null || TextUtils.isEmpty(message)) {
                        return;
                    }
                    try {
                        ErrorResponse response = JsonUtils.fromJson(message, ErrorResponse.class);
                        switch (response.getCode()) {
                            case 462:
                                showToast("每分钟发送短信的数量超过限制");
                                break;
                            case 463:
                                showToast("手机号码每天发送次数超限");
                                break;
                            case 464:
                                showToast("每台手机每天发送次数超限");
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
                            case 500:
                                showToast("服务器内部错误,请重试");
                                break;
                            case 600:
                                showToast("请求太频繁,请稍后重试");
                                break;
                            case 472:
                                showToast("客户端请求发送短信验证过于频繁");
                                break;
                            case 400:
                                showToast("客户端请求不能被识别");
                                break;
                            case 601:
                                showToast("短信发送受限");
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
     * Only the code field is declared, so code is the one value this class reads from the parsed
     * message.
     */
    private class ErrorResponse {
        private int code;

        public int getCode() {
            return code;
        }
    }


    /**
     * Page name attached to every stat and exposure event sent from this screen.
     */
    @Override
    public String getPageName() {
        return "登录页面";
    }
}
