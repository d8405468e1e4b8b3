/*
 * Runs a login screen with three ways in: phone number plus SMS code, account plus password, and
 * third-party login through ShareSDK for QQ, WeChat and Sina Weibo. onClick routes taps to
 * attemptLogin, to the SMS code request or to thirdPartyLogin. Each path calls the login API
 * through Retrofit. The password and third-party paths first fetch an RSA public key and encrypt
 * the secret with it. On success a path stores the user info, sets an OK result carrying the
 * access token, broadcasts SK_LOGIN_SUCCESS, tells LoginController and finishes. A caller can pass
 * a binder under "login_callback"; in onDestroy it is sent 0 or 1 depending on whether the user is
 * logged in.
 */
package com.selrinor.da.nui.privacy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BackgroundTask;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.JsonUtil;
import com.selrinor.da.nui.gesturelock.LoadingDialog;
import com.selrinor.da.nui.privacy.gesturelock.LoginApi;
import com.selrinor.da.nui.privacy.gesturelock.PhoneValidator;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.privacy.gesturelock.RsaEncryptor;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.gesturelock.PackageUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.UserBean;
import com.torsarix.nui.yhsuper.ui.activity.RegisterAndForgetActivity;
import com.torsarix.nui.yhsuper.ui.activity.UserAgreementActivity;
import com.galtenor.kxqp.info.DualaidApkInfoUser;

import sms.SmsEventListener;
import sms.SmsEventRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import login.LoginController;
import login.LoginStatsReporter;

import network.NetworkUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener {
    private static final String TAG = "NewLoginActivity";

    /**
     * The invite-code field is read by both pwdLogin and checkSmsLogin and sent as the activity
     * code, so it is sent even while it is still hidden behind inputInviteCodeText.
     */
    public EditText accountInput, passwordInput, inviteCodeInput;
    public TextView forgotPasswordText, registerNowText, getCodeButton, changeLoginWayText, inputInviteCodeText, userAgreementText, toolbarTitle;
    public ImageView backButton, clearAccountButton, visibilityButton, wxLoginButton, qqLoginButton, wbLoginButton, threeLoginArrow; //第三方话登录图片
    public Button loginButton;
    public LinearLayout userAgreementLayout, otherLoginWayLayout, otherLoginLayout, changeOtherLoginLayout;
    /**
     * This flag tracks the eye icon and the transformation method together. switchLoginWay resets
     * it to false when it enters password mode, so a freshly switched field always starts masked.
     */
    public boolean passwordVisible = false;        //密码是否可见
    public CheckBox protocolCheckBox;
    public RelativeLayout reviseAndForgotLayout;
    public ProgressDialog progressDialog;
    /**
     * Taken from the "url" extra in initViews. Each success path copies it into the result intent
     * only when it is non-null.
     */
    public String redirectUrl;
    /**
     * Starts as CODE (set in initViews). switchLoginWay flips it inside a delayed runnable, and
     * attemptLogin reads it to choose between SMS-code login and password login.
     */
    public LoginMode mode;
    /**
     * Holds the SMS code returned by the server under "MSG_CODE_<phone>" and the time it was
     * issued under "MSG_TIME_<phone>". It is assigned in getContentView and must be set before
     * onClick or checkSmsLogin read it.
     */
    public SharedPreferences msgCodePrefs;
    public NativeUserInfoBean userInfo; //用户信息实体类
    /**
     * Seconds left before the get-code button can be pressed again. timerHandler counts it down
     * from 60 and puts it back to 60 when it reaches zero.
     */
    public int countdown = 60;//设置倒计时时间60s
    /**
     * Messenger target supplied by the launching component. It is replaced by handleCallbackIntent
     * and used by sendCallbackMessage to report the outcome.
     */
    public IBinder callbackBinder = null;

    /**
     * PWD sends an RSA-encrypted password. CODE checks the SMS code on the device, then calls
     * checkSmsCode.
     */
    public enum LoginMode {
        PWD, CODE
    }

    @NonNull
    @Override
    public String getValue() {
        // Page label used as the activity key in BI events and as the page argument of every
        // LoginStatsReporter call.
        return "登录页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the callback binder from the launch intent. onNewIntent does the same for a
        // relaunch of an existing instance.
        handleCallbackIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleCallbackIntent(intent);
    }

    /**
     * getBinder returns null when the extras lack "login_callback", so an intent that has extras
     * but no binder clears callbackBinder. An intent with no extras at all leaves it unchanged.
     */
    public final void handleCallbackIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            IBinder binder = intent.getExtras().getBinder("login_callback");
            // When a different binder arrives, the old one, if still alive, gets result 1 first,
            // so the earlier caller is closed out as not logged in before it is replaced.
            if (callbackBinder != binder) {
                // Cancel the previous callback and register the new one.
                if (callbackBinder != null && callbackBinder.isBinderAlive()) {
                    sendCallbackMessage(1);
                }
            }
            callbackBinder = binder;
        }
    }

    //切换登录方式 （切换密码，手机号，验证码登录）
    public final void switchLoginWay() {
        // The dialog stays up for the 1000 ms delay, and each branch's runnable dismisses it after
        // swapping the views. The fallback branch dismisses it at once, because mode is null
        // there.
        LoadingDialog.showDialog(context);
        if (mode == LoginMode.CODE) { //验证码登录
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("账号密码登录");
                    changeLoginWayText.setText("手机号登录");
                    visibilityButton.setVisibility(View.VISIBLE);
                    getCodeButton.setVisibility(View.GONE);
                    reviseAndForgotLayout.setVisibility(View.VISIBLE);
                    passwordInput.setHint("请输入密码");
                    // Password mode takes free text, masked by PasswordTransformationMethod. Code
                    // mode uses TYPE_CLASS_NUMBER for digit entry.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//将控件文本改成密码格式
                    mode = LoginMode.PWD;
                    // The field is cleared on every switch, so a code typed in one mode is never
                    // sent as a password in the other.
                    passwordInput.getText().clear();
                    // Brings the eye icon back in line with the masking just set, so the next tap
                    // on togglePasswordVisibility reveals the text.
                    if (passwordVisible) {
                        visibilityButton.setImageResource(R.drawable.icon_pwd_invvisible);
                        passwordVisible = false;
                    }
                    LoadingDialog.dismissDialog();
                }
            }, 1000);

        } else if (mode == LoginMode.PWD) { //密码登录
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarTitle.setText("手机号快捷登录");
                    changeLoginWayText.setText("账号密码登录");
                    visibilityButton.setVisibility(View.GONE);
                    getCodeButton.setVisibility(View.VISIBLE);
                    reviseAndForgotLayout.setVisibility(View.GONE);
                    passwordInput.setHint("请输入验证码");
                    passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mode = LoginMode.CODE;
                    passwordInput.getText().clear();
                    LoadingDialog.dismissDialog();
                }
            }, 1000);

        } else {
            LoadingDialog.dismissDialog();
            LogUtil.verbose(TAG, "111");
        }
    }

    /**
     * Runs on the main looper, so the text changes on getCodeButton happen on the UI thread. The
     * same handler also carries switchLoginWay's delayed runnables, and onDestroy clears both.
     */
    public final Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is one tick, and each tick queues the next one a second later. Starting at
            // 60, the first tick shows "59s" and the sixtieth brings countdown to 0. The button
            // then reads "重新获取", becomes clickable again and countdown returns to 60.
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

    /**
     * Arrow angle in degrees, advanced by 180 on each toggle and wrapped from 360 back to 0.
     */
    public float rotation = 0;
    /**
     * Either 0 or 1. It holds the scaleY the other-login panel will animate to on the next toggle,
     * and it flips after each call.
     */
    public float foldScale = 0;

    /**
     * Each animator's second scaleY and rotation call replaces the first as the target. With
     * foldScale 0 the panel shrinks to 0 and foldScale becomes 1; the next call grows it back to
     * 1. For the arrow, rotation 0 animates to 180, then 180 to 360, then wraps to 0 and animates
     * to 180 again.
     */
    public final void toggleOtherLogin(long roDuration, long scaleDuration) {
        if (otherLoginLayout != null) {
            if (foldScale == 0) {
                ViewCompat.animate(otherLoginLayout).scaleY(foldScale + 1).scaleY(foldScale).setDuration(scaleDuration).start();
                foldScale = 1;
            } else {
                ViewCompat.animate(otherLoginLayout).scaleY(foldScale - 1).scaleY(foldScale).setDuration(scaleDuration).start();
                foldScale = 0;
            }
        }

        if (threeLoginArrow != null) {
            if (rotation == 360) {
                rotation = 0;
            }
            ViewCompat.animate(threeLoginArrow).rotation(rotation).rotation(rotation += 180).setDuration(roDuration).start();
        }
    }

    /**
     * Checks whether the protocol checkbox has been checked. Prompt the user to check the
     * protocol checkbox if it has not been checked.
     *
     * @return whether interruption should be presented to the user to request for protocol
     * confirmation.
     */
    public boolean checkProtocolNotAccepted() {
        // A null checkbox counts as accepted, so the check passes in a layout without one.
        if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
            CommUtils.showHintPopup(context, protocolCheckBox);
            return true;
        }
        return false;
    }

    public final void dismissProgress() {
        // Can be called from any failure path before showLoginProgress has ever run; the null
        // check covers that case.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void thirdPartyLogin(String tag) {
        // Agreement acceptance is required before any platform authorization starts.
        if (checkProtocolNotAccepted()) {
            //协议被拒绝，消息提示框已弹出
            return;
        }
        final Platform platform = ShareSDK.getPlatform(tag);
        // SSO is turned off, and any saved authorization is removed. Each tap therefore starts a
        // fresh authorization instead of reusing stored credentials.
        platform.SSOSetting(false);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        LoginStatsReporter.reportButtonClick(getValue(), tag);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform authPlatform, int i, HashMap<String, Object> map) {
                // A null user map is treated as an authorization error. Nothing is sent to the
                // server.
                if (map == null) {
                    reportResult(false, "授权出错", tag);
                    showMessage("授权出错");
                } else {
                    // The progress dialog is posted through BackgroundTask rather than shown
                    // directly from the listener callback.
                    BackgroundTask.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoginProgress();
                        }
                    });
                    // The platform's stored user id is sent as "openid". The map supplies name,
                    // avatar and gender for loginThirdParty.
                    String unionID = platform.getDb().getUserId();
                    gainConfigAndThirdLogin(tag, map, unionID, platform);
                }

            }

            @Override
            public void onError(Platform authPlatform, int i, Throwable throwable) {
                reportResult(false, "授权出错", tag);
                // Clears the failed authorization so the next attempt starts clean.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                showMessage("登录失败,请重试");
            }

            @Override
            public void onCancel(Platform authPlatform, int i) {
                reportResult(false, "手动放弃", tag);
                showMessage("取消登录");
            }
        });

        // showUser starts authorization and requests the user profile. The outcome arrives in the
        // listener set just above.
        platform.showUser(null);
        platform.removeAccount(true);

    }

    /**
     * Step two of third-party login. It fetches a public key and a one-off token, RSA-encrypts the
     * token with that key and passes the result to loginThirdParty. Each failure path reports the
     * cause, drops the platform authorization and closes the progress dialog.
     */
    public final void gainConfigAndThirdLogin(final String tag, final Map<String, Object> map, final String unionID, final Platform platform) {
        LoginApi.getInstance().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, retrofit2.Response<LoginConfigBean> response) {
                LogUtil.verbose(TAG, "gainConfigToLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    LoginConfigBean bean = response.body();
                    if (bean != null && bean.getData() != null) {
                        String public_key = bean.getData().getPublic_key();
                        String token = bean.getData().getToken();
                        // The server token is sent encrypted. public_key must be a key that
                        // RsaEncryptor accepts.
                        String encodedToken = RsaEncryptor.encrypt(token, public_key);
                        loginThirdParty(tag, map, encodedToken, unionID, platform);

                    } else {
                        reportResult(false, "data数据为空", tag);

                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        dismissProgress();
                    }
                } else {
                    reportResult(false, "response失败", tag);

                    if (platform.isAuthValid()) {
                        platform.removeAccount(true);
                    }
                    dismissProgress();

                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                reportResult(false, "服务器异常", tag);

                showMessage("服务器异常，请重试");

                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                dismissProgress();

                String message = t.toString();
                if (!TextUtils.isEmpty(message) && message != null) {
                    new Throwable("用户登录失败；来源=" + tag + ",--c错误信息==" + message);
                }
            }
        });
    }

    /**
     * Builds the login body from the platform's profile map. Each platform names its fields
     * differently: QQ uses figureurl_2 and gender, WeChat uses headimgurl and sex, and Weibo uses
     * screen_name and profile_image_url. onClick passes only these three tags, so one branch
     * always fills params.
     */
    public final void loginThirdParty(final String tag, final Map<String, Object> map, final String token, final String unionID, final Platform platform) {
        // The app's own version code is sent as a string under "version".
        int versionCode = PackageUtil.getVersionCode(context, context.getPackageName());
        Map params = null;
        if (TextUtils.equals(QQ.NAME, tag)) {
            params = new HashMap<>();
            params.put("openid", unionID);
            params.put("from", tag);
            params.put("name", map.get("nickname"));
            params.put("head_img", map.get("figureurl_2"));
            params.put("sex", map.get("gender"));
            params.put("token", token);
            params.put("version", "" + versionCode);

        } else if (TextUtils.equals(Wechat.NAME, tag)) {
            params = new HashMap<>();
            params.put("openid", unionID);
            params.put("from", tag);
            params.put("name", map.get("nickname"));
            params.put("head_img", map.get("headimgurl"));
            params.put("sex", map.get("sex"));
            params.put("token", token);
            params.put("version", "" + versionCode);

        } else if (TextUtils.equals(SinaWeibo.NAME, tag)) {
            params = new HashMap<>();
            params.put("openid", unionID);
            params.put("from", tag);
            params.put("name", map.get("screen_name"));
            params.put("head_img", map.get("profile_image_url"));
            params.put("sex", map.get("gender"));
            params.put("token", token);
            params.put("version", "" + versionCode);

        }

        LoginApi.getInstance().doLogin(params).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                LogUtil.verbose(TAG, "doLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    UserBean bean = response.body();
                    // Success needs an HTTP 2xx, a body, an application code of 200 and non-null
                    // data. Anything else falls to the failure branch.
                    if (bean != null && bean.getCode() == 200 && bean.getData() != null) {
                        reportResult(true, "", tag);
                        UserBean.DataBean dataBean = bean.getData();
                        // The platform tag is stored in the user data so the login source stays
                        // recorded in NativeUserInfoBean.
                        dataBean.setPlatformFrom(tag);
                        userInfo = new NativeUserInfoBean(dataBean);
                        showMessage("登录成功！");
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("token", dataBean.getAccess_token());
                        if (redirectUrl != null) {
                            intent.putExtra("url", redirectUrl);
                        }
                        // The result intent carries the access token, plus the redirect URL when
                        // one was given, back to the caller of startActivityForResult.
                        setResult(RESULT_OK, intent);
                        context.sendBroadcast(new Intent("SK_LOGIN_SUCCESS"));
                        // LoginController is notified before finish. onDestroy later asks it
                        // isLoggedIn to choose the callback result, 0 or 1.
                        LoginController.instance.onLoginSuccess(LoginActivity.this);
                        finish();
                    } else {
                        reportResult(false, "数据异常", tag);

                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        showMessage("服务器异常,请重试");
                        dismissProgress();
                        new Throwable("用户登录失败；来源=" + tag + ",--错误信息为userBean=null");
                    }
                } else {
                    reportResult(false, "服务器异常", tag);

                    if (platform.isAuthValid()) {
                        platform.removeAccount(true);
                    }
                    showMessage("服务器异常,请重试");
                    dismissProgress();
                    new Throwable("用户登录失败；来源=" + tag + ",--错误码为" + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                reportResult(false, "网络错误", tag);

                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                showMessage("网络请求错误，请重试");
                dismissProgress();
            }
        });
    }

    public final void showLoginProgress() {
        // Returns early after destruction, because a dialog cannot be shown on a destroyed
        // activity.
        if (isDestroyed()) {
            return;
        }
        // One dialog is created lazily and reused for the life of the activity. dismissProgress
        // only hides it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录中。。。");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // setContentView runs after show, which swaps the default dialog view for progress_ly on
        // every show.
        progressDialog.setContentView(R.layout.progress_ly);
    }

    //密码登录
    public final void pwdLogin(String account, String password) {
        // Reached only from accountPwdLogin, so password here is already RSA-encrypted. The
        // new-user flag, device UUID, client IP and invite code go with it.
        int versionCode = PackageUtil.getVersionCode(context, context.getPackageName());
        String from = PreferenceStore.getString(context, "SPKEY_IS_NEWUSER");
        String activityCode = inviteCodeInput.getText().toString().trim();
        String ip = NetworkUtil.getClientIp(context);
        String deviceUuid = DualaidApkInfoUser.getDeviceUuid(context);
        LoginApi.getInstance().pwdLoginSK(account, password, versionCode + "", activityCode, from, ip,
                deviceUuid, 1, 1).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                LogUtil.verbose(TAG, "gotoLoginSK onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    UserBean pwdLoginBean = response.body();
                    LogUtil.verbose(TAG, "pwdLoginBean = " + pwdLoginBean);
                    if (pwdLoginBean != null) {
                        // A body with an application code other than 200 is shown to the user
                        // using the server's own error text.
                        if (pwdLoginBean.getCode() != 200) {
                            reportResult(false, pwdLoginBean.getError() + "", "用户名");
                            dismissProgress();
                            showMessage(pwdLoginBean.getError());
                        } else {
                            reportResult(true, "", "用户名");
                            UserBean.DataBean dataBean = pwdLoginBean.getData();
                            dataBean.setPlatformFrom("");
                            userInfo = new NativeUserInfoBean(dataBean);
                            showMessage("登录成功");
                            dismissProgress();
                            Intent intent = new Intent();
                            intent.putExtra("token", dataBean.getAccess_token());
                            if (redirectUrl != null) {
                                intent.putExtra("url", redirectUrl);
                            }
                            setResult(RESULT_OK, intent);
                            String action = getIntent().getStringExtra("action");
                            // Only when the launcher passed action "to_startup_continue" does a
                            // package-scoped startup-continue broadcast go out, in addition to the
                            // usual success broadcast.
                            if ("to_startup_continue".equals(action)) {
                                sendBroadcast(new Intent(context.getPackageName() + ".action.startup.continue"));
                            }
                            context.sendBroadcast(new Intent("SK_LOGIN_SUCCESS"));
                            LoginController.instance.onLoginSuccess(LoginActivity.this);

                            // The plain account name, not the password, is written to the
                            // "USERINFO" preferences through SpAesStore under USER_NAME.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                            SpAesStore.getInstance().putString(sharedPreferences, "USER_NAME", account);
                            finish();
                        }
                    } else {
                        reportResult(false, "服务器错误", "用户名");

                        dismissProgress();
                        showMessage("服务器异常,请重试");
                    }
                } else {
                    reportResult(false, "服务器错误", "用户名");

                    dismissProgress();
                    showMessage("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
                reportResult(false, "网络错误", "用户名");

                dismissProgress();
                showMessage("网络错误,请重试");
            }
        });
    }

    /**
     * Each result is sent twice: once as a result event with the message, and once as a login
     * event with the page, a "false" flag, the source and success or fail. The source is a
     * platform tag, or the label for username or phone-number login.
     */
    public final void reportResult(boolean status, String message, String source) {
        LoginStatsReporter.reportLoginResult(status, "登录结果", message);
        LoginStatsReporter.reportLogin(getValue(), "false", source, status ? "success" : "fail");
    }

    //验证码登录
    public final void checkSmsLogin(final String phone, String password) {
        // The SMS code is checked on the device against the one the server returned in the
        // get-code response. The server's checkSmsCode is called only when that check passes.
        int versionCode = PackageUtil.getVersionCode(context, context.getPackageName());
        String from = PreferenceStore.getString(context, "SPKEY_IS_NEWUSER");
        String activityCode = inviteCodeInput.getText().toString().trim();
        String inputCode = passwordInput.getText().toString().trim();
        // A phone with no stored code yields "" and currTime 0. attemptLogin has already rejected
        // an empty input, so that case always fails as a wrong code.
        String code = msgCodePrefs.getString("MSG_CODE_" + phone, "");
        long currTime = msgCodePrefs.getLong("MSG_TIME_" + phone, 0);
        // Elapsed whole minutes since the code was issued. A code stored 31 minutes ago gives
        // 1,860,000 ms, which is 31 minutes, and 31 > 30 rejects it as expired; 30 minutes or less
        // passes.
        int diffTime = (int) ((System.currentTimeMillis() - currTime) / 1000 / 60);
        LogUtil.verbose(TAG, "diffTime = " + diffTime);
        if (diffTime > 30 && currTime != 0) {
            reportResult(false, "验证码过期", "手机号");
            showMessage("您输入的验证码已过期，请重新获取验证码！");
            dismissProgress();
        } else if (!TextUtils.equals(inputCode, code)) {
            reportResult(false, "验证码错误", "手机号");
            showMessage("验证码错误");
            dismissProgress();
        } else {
            String ip = NetworkUtil.getClientIp(context);
            String deviceUuid = DualaidApkInfoUser.getDeviceUuid(context);
            // password here is the trimmed code from the same field as inputCode, so the already
            // matched code is sent with the phone number.
            LoginApi.getInstance().checkSmsCode(phone, password, versionCode + "", activityCode, from, ip,
                    deviceUuid, 1).enqueue(new Callback<UserBean>() {
                @Override
                public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                    if (response != null) {
                        LogUtil.verbose(
                                TAG,
                                "response " +
                                        response.code() + "\n" +
                                        response.body() + "\n" +
                                        response.errorBody() + "\n" +
                                        response.headers()
                        );
                    }
                    if (response.isSuccessful()) {
                        UserBean checkSmsCodeBean = response.body();
                        if (checkSmsCodeBean != null) {
                            if (checkSmsCodeBean.getCode() == 200) {
                                reportResult(true, "", "手机号");
                                UserBean.DataBean dataBean = checkSmsCodeBean.getData();
                                dataBean.setPlatformFrom("");
                                userInfo = new NativeUserInfoBean(dataBean);
                                showMessage("登录成功");
                                dismissProgress();
                                Intent intent = new Intent();
                                intent.putExtra("token", dataBean.getAccess_token());
                                if (redirectUrl != null) {
                                    intent.putExtra("url", redirectUrl);
                                }
                                setResult(RESULT_OK, intent);
                                context.sendBroadcast(new Intent("SK_LOGIN_SUCCESS"));

                                LoginController.instance.onLoginSuccess(LoginActivity.this);

                                finish();
                            } else {
                                reportResult(false, checkSmsCodeBean.getError(), "手机号");
                                dismissProgress();
                                showMessage(checkSmsCodeBean.getError());
                            }
                        } else {
                            reportResult(false, "服务器异常", "手机号");
                            showMessage("服务器异常，请重试");
                            dismissProgress();
                        }
                    } else {
                        reportResult(false, "服务器异常", "手机号");

                        // The error body is logged only for debugging, and any read failure is
                        // swallowed. The user sees the same generic message either way.
                        ResponseBody errorBody = response.errorBody();
                        try {
                            LogUtil.verbose(TAG, "onResponse: " + " + " + errorBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        showMessage("服务器异常，请重试");
                        dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<UserBean> call, Throwable t) {
                    reportResult(false, "网络错误", "手机号");
                    showMessage("网络请求错误，请重试");
                    dismissProgress();

                }
            });
        }
    }

    /**
     * Only changes the transformation method, not the input type, so the field keeps its keyboard
     * while the text switches between masked and plain.
     */
    public final void togglePasswordVisibility() {
        if (!passwordVisible) { //设置EditText文本为可见的
            visibilityButton.setImageResource(R.drawable.icon_pwd_visible);
            //显示密码
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordVisible = true;
        } else {
            visibilityButton.setImageResource(R.drawable.icon_pwd_invvisible);
            //隐藏密码
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisible = false;
        }
        //切换后将EditText光标置于末尾
        int posit = passwordInput.getText().toString().length();
        passwordInput.setSelection(posit);
    }

    /**
     * result goes in Message.what. onDestroy sends 0 for logged in and 1 for not logged in, and
     * handleCallbackIntent sends 1 to a binder being replaced. A dead or null binder is only
     * logged, and errors while sending are ignored.
     */
    public final void sendCallbackMessage(int result) {
        try {
            if (callbackBinder != null && callbackBinder.isBinderAlive()) {
                LogUtil.verbose(TAG, "send login callback by messenger:" + result);
                Messenger messenger = new Messenger(callbackBinder);
                Message message = Message.obtain();
                message.what = result;
                messenger.send(message);
            } else {
                LogUtil.warn(TAG, "binder is null or not alive");
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before every finish, including the success paths and the back button,
        // so it is not left open over the next screen.
        hideSoftWindow();
        super.finish();
    }

    public void hideSoftWindow() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 如果输入法在窗口上已经显示，则隐藏
        View v = getCurrentFocus();

        LogUtil.verbose(TAG, "hideSoftWindow: view=" + v);
        // getCurrentFocus is null when no view has focus, and hiding then needs no window token.
        if (v != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Both modes require the account to pass PhoneValidator, so password login also accepts only a
     * phone number. A validated number is saved under SAVE_LOGIN_TEL before the request, and
     * initViews fills it in on the next launch.
     */
    public final void attemptLogin() {
        if (checkProtocolNotAccepted()) {
            //协议被拒绝，消息提示框已弹出
            return;
        }
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        boolean useSms = mode == LoginMode.CODE;
        LoginStatsReporter.reportButtonClick(getValue(), useSms ? "手机号登录" : "用户名登录");
        // Both inputs are trimmed first, so whitespace-only input counts as empty. The message and
        // the stats source depend on the current mode.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (useSms) {
                showMessage("手机号码或验证码不能为空");
                reportResult(false, "手机号或验证码为空", "手机号");
            } else {
                showMessage("手机号码或密码不能为空");
                reportResult(false, "手机号或密码为空", "用户名");
            }
            return;
        }
        if (PhoneValidator.isValid(account)) {
            // The progress dialog is shown before either branch starts. Every failure path in both
            // chains calls dismissProgress.
            showLoginProgress();
            PreferenceStore.putString(context, "SAVE_LOGIN_TEL", account);
            if (useSms) {
                checkSmsLogin(account, password);
            } else {
                accountPwdLogin(account, password);
            }
        } else {
            reportResult(false, "手机号格式错误", useSms ? "手机号" : "用户名");
            showMessage("请输入正确的手机号码!");
        }
    }

    /**
     * Step one of password login. It fetches the public key, RSA-encrypts the trimmed password and
     * hands it to pwdLogin, so the raw password is never put in the login request.
     */
    public final void accountPwdLogin(final String account, final String password) {
        LoginApi.getInstance().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, retrofit2.Response<LoginConfigBean> response) {
                LogUtil.verbose(TAG, "accountPwdLogin onResponse: " + response.code() + ", " + response.body());
                if (response.isSuccessful()) {
                    LoginConfigBean bean = response.body();
                    if (bean != null && bean.getData() != null) {
                        String public_key = bean.getData().getPublic_key();
                        String encodedPwd = RsaEncryptor.encrypt(password, public_key);
                        pwdLogin(account, encodedPwd);
                    } else {
                        reportResult(false, "服务器错误", "用户名");
                        dismissProgress();
                        showMessage("服务器异常,请重试");
                    }
                } else {
                    reportResult(false, "服务器错误", "用户名");
                    dismissProgress();
                    showMessage("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                reportResult(false, "网络错误", "用户名");
                dismissProgress();
                showMessage("网络错误,请重试");
            }
        });

    }

    @Override
    public void initData() {
        // Registers the SMS event listener. onDestroy unregisters it, so each registration is
        // paired with exactly one removal.
        SmsEventRegistry.register(smsEventListener);
    }

    @Override
    public void initViews() {
        toolbarTitle = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);
        changeLoginWayText = findViewById(R.id.tv_change_login_way);
        accountInput = findViewById(R.id.et_login_account_number);
        clearAccountButton = findViewById(R.id.iv_clean_account_number);
        passwordInput = findViewById(R.id.et_login_pwd);
        getCodeButton = findViewById(R.id.tv_get_code);
        visibilityButton = findViewById(R.id.iv_visibility_pwd);
        loginButton = findViewById(R.id.bt_login);
        userAgreementLayout = findViewById(R.id.ll_user_agreement);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        protocolCheckBox = findViewById(R.id.check_box_protocol);
        reviseAndForgotLayout = findViewById(R.id.rl_revise_and_forgot);
        registerNowText = findViewById(R.id.tv_register_now);
        forgotPasswordText = findViewById(R.id.tv_forgot_password);
        wxLoginButton = findViewById(R.id.iv_wx_login);
        qqLoginButton = findViewById(R.id.iv_qq_login);
        wbLoginButton = findViewById(R.id.iv_wb_login);
        otherLoginWayLayout = findViewById(R.id.ll_other_login_way);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        otherLoginLayout = findViewById(R.id.ll_other_login);
        changeOtherLoginLayout = findViewById(R.id.ll_change_other_login);
        threeLoginArrow = findViewById(R.id.iv_three_login_jt);
        inputInviteCodeText = findViewById(R.id.tv_click_input_invitecode);

        // The activity handles every click itself in onClick, which switches on view id.
        inputInviteCodeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeOtherLoginLayout.setOnClickListener(this);
        changeLoginWayText.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        visibilityButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerNowText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        wbLoginButton.setOnClickListener(this);

        // The watcher sits only on the account field, so the login button's enabled state depends
        // on the account text alone.
        accountInput.addTextChangedListener(this);
        // The field starts numeric because the starting mode, set a few lines below, is CODE.
        passwordInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title != null && !TextUtils.isEmpty(title)) {
            toolbarTitle.setText(title);
        }
        redirectUrl = intent.getStringExtra("url");
        // The third-party row shows by default. It is hidden when the caller passes false or when
        // the sub-channel id is 8.
        boolean isShowOtherLogin = intent.getBooleanExtra("isShowOtherLogin", true);
        int subChannelId = VersionHelper.getInstance(context).getSubChannelId();
        LogUtil.verbose(TAG, "initView: subChId=" + subChannelId + "," + isShowOtherLogin);
        if (isShowOtherLogin && subChannelId != 8) {
            otherLoginWayLayout.setVisibility(View.VISIBLE);
        } else {
            otherLoginWayLayout.setVisibility(View.GONE);
        }

        // With the extra set, the fields are preset to 360 and 1, and the toggle below then runs
        // from that state with zero duration instead of from 0 and 0.
        boolean isFold = intent.getBooleanExtra("isFoldOtherLogin", false);
        if (isFold) {
            rotation = 360;
            foldScale = 1;
        }
        // Zero durations apply the starting panel scale and arrow angle at once, with no visible
        // animation.
        toggleOtherLogin(0, 0);
        mode = LoginMode.CODE;

        // activate login button if text exists. default state is disabled.
        if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        } else {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        }

        // setText triggers onTextChanged, since the watcher is already attached. A saved phone
        // therefore also shows the clear button and enables login. The cursor is placed after the
        // last digit.
        String savedPhone = PreferenceStore.getString(context, "SAVE_LOGIN_TEL");
        if (CommUtils.isNotEmpty(savedPhone)) {
            accountInput.setText(savedPhone);
            accountInput.setSelection(savedPhone.length());
        }

        String protocolPrompt = context.getString(R.string.protocol_note);
        SpannableString span = new SpannableString(protocolPrompt);
        @ColorInt int linkColor = getResources().getColor(R.color.app_toolbar);
        ClickableSpan privacy = PermissionPrivacyDialog.createPrivacySpan(context, true, linkColor);
        ClickableSpan user_agreement = PermissionPrivacyDialog.createAgreementSpan(context, true, linkColor);
        String agreementTitle = getString(R.string.user_protocol_2);
        // Each link title must appear inside protocol_note. indexOf returns -1 otherwise, and
        // setSpan rejects the negative range.
        int pos = protocolPrompt.indexOf(agreementTitle);
        span.setSpan(user_agreement, pos, pos + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String policyTitle = getString(R.string.privacy_police);
        pos = protocolPrompt.indexOf(policyTitle);
        span.setSpan(privacy, pos, pos + policyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan summary = PermissionPrivacyDialog.createPrivacySummarySpan(context, true, linkColor);
        String summaryTitle = getString(R.string.summary);
        pos = protocolPrompt.indexOf(summaryTitle);
        span.setSpan(summary, pos, pos + summaryTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementText.setText(span);
        // 追加一个零宽空格
        userAgreementText.append("\u200B");
    }

    @Override
    public View getContentView() {
        // This runs during content setup: it loads the stored user info and opens the SMS code
        // preferences before any view is created.
        userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        msgCodePrefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event");
        // The layout is inflated with no parent, and the base class uses the returned view as the
        // screen content.
        return LayoutInflater.from(context).inflate(R.layout.activity_new_login, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the register or forgot-password screen. When it returns OK, the account
        // and password it reports are filled in, and focus goes to the password field with the
        // cursor at the end.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String account = data.getStringExtra("account");
            String pwd = data.getStringExtra("pwd");
            accountInput.setText(account);
            passwordInput.setText(pwd);
            passwordInput.requestFocus();
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_other_login:
                toggleOtherLogin(1000, 1000);
                break;
            case R.id.tv_click_input_invitecode:
                inputInviteCodeText.setVisibility(View.GONE);
                inviteCodeInput.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_login_way:
                switchLoginWay();
                break;
            case R.id.iv_clean_account_number:
                accountInput.getText().clear();
                break;
            case R.id.iv_visibility_pwd:
                togglePasswordVisibility();
                break;
            case R.id.bt_login:
                attemptLogin();
                break;
            // Stats are reported before the network check, so every tap is counted, even one made
            // offline.
            case R.id.tv_get_code:
                LoginStatsReporter.reportButtonClick(getValue(), "获取验证码");
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    showMessage("当前无网络连接");
                    break;
                }
                String account = accountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(account)) {
                    if (PhoneValidator.isValid(account)) {
                        // The phone number goes into the request parameters built by
                        // AccountHelper, and the argument 2 selects the kind of message.
                        String sign = AccountHelper.getInstance().buildPhoneMsgParams(account, 2, context);
                        LoginApi.getInstance().getPhoneMsg(sign).enqueue(new Callback<PhoneMsgBean>() {
                            @Override
                            public void onResponse(Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                LogUtil.verbose(TAG, "onResponse: " + response.code() + ", " + response.body());
                                if (response.isSuccessful()) {
                                    PhoneMsgBean pwdLoginBean = response.body();
                                    LogUtil.verbose(TAG, "pwdLoginBean = " + pwdLoginBean.toString());
                                    int code = pwdLoginBean.getCode();
                                    // 200 carries the code, and it is stored together with the
                                    // time it was issued for checkSmsLogin to check. 1000 and 1001
                                    // show fixed messages, 1002 is only logged, and any other code
                                    // shows the server's error text.
                                    switch (code) {
                                        case 1000:
                                            showMessage("获取失败，请稍后再试");
                                            break;
                                        case 1001:
                                            showMessage("今日获取验证码次数已达上限");
                                            break;
                                        case 1002:
                                            LogUtil.verbose(TAG, "已被注册。。。");
                                            break;
                                        case 200:
                                            PhoneMsgBean.DataBean data = pwdLoginBean.getData();
                                            if (data != null) {
                                                String smsCode = data.getCode();
                                                if (!TextUtils.isEmpty(smsCode)) {
                                                    showMessage("验证码已发送");
                                                    // Both entries are keyed by phone number, so a code
                                                    // requested for one number cannot be used to log in
                                                    // with another.
                                                    msgCodePrefs.edit().putString("MSG_CODE_" + account, smsCode).apply();
                                                    msgCodePrefs.edit().putLong("MSG_TIME_" + account, System.currentTimeMillis()).apply();
                                                } else {
                                                    LogUtil.verbose(TAG, "code is empty");
                                                }
                                            } else {
                                                showMessage("服务器异常,请重试");
                                            }
                                            break;
                                        default:
                                            showMessage(pwdLoginBean.getError());
                                    }
                                } else {
                                    LogUtil.verbose(TAG, "2222222");
                                    dismissProgress();
                                    showMessage("服务器异常,请重试");
                                }
                            }

                            @Override
                            public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                                dismissProgress();
                                LogUtil.verbose(TAG, "onFailure " + t);
                                showMessage("网络错误,请重试");
                            }
                        });

                        // The button locks and the countdown starts as soon as the request is
                        // queued, without waiting for the response. Focus moves to the code field
                        // so the user can type the code there.
                        getCodeButton.setClickable(false);
                        passwordInput.setFocusable(true);
                        passwordInput.setFocusableInTouchMode(true);
                        passwordInput.requestFocus();
                        timerHandler.sendEmptyMessage(0);
                    } else {
                        showMessage("请输入正确的手机号码!");
                    }
                } else {
                    showMessage("手机号码不能为空");
                }
                break;
            case R.id.tv_register_now:
                LoginStatsReporter.reportButtonClick(getValue(), "立即注册");
                // Both register and forgot-password use request code 100, so onActivityResult
                // handles their results the same way.
                startActivityForResult(new Intent(context, RegisterAndForgetActivity.class)
                        .putExtra("title", "手机号注册").putExtra("type", "REGISTER"), 100);
                break;
            case R.id.tv_forgot_password:
                LoginStatsReporter.reportButtonClick(getValue(), "忘记密码");
                startActivityForResult(new Intent(context, RegisterAndForgetActivity.class)
                        .putExtra("title", "找回密码").putExtra("type", "FORGET"), 100);
                break;
            case R.id.iv_qq_login:
                thirdPartyLogin(QQ.NAME);
                break;
            case R.id.iv_wx_login:
                thirdPartyLogin(Wechat.NAME);
                break;
            case R.id.iv_wb_login:
                thirdPartyLogin(SinaWeibo.NAME);
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("urlLeft", PrivacyUrls.userAgreementUrl);
                intent.putExtra("urlRight", PrivacyUrls.privacyPolicyUrl);
                intent.putExtra("toolbar", "用户协议");
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty account text shows the clear button and enables the login button with the
        // selected style; empty text reverses both. The null checks cover calls made before
        // initViews has bound the views.
        if (!TextUtils.isEmpty(s.toString())) {
            if (clearAccountButton != null && loginButton != null) {
                clearAccountButton.setVisibility(View.VISIBLE);
                loginButton.setClickable(true);
                loginButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
            }
        } else {
            if (clearAccountButton != null && loginButton != null) {
                clearAccountButton.setVisibility(View.GONE);
                loginButton.setClickable(false);
                loginButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes both pending countdown ticks and switchLoginWay's delayed
        // runnables, so neither touches views after destruction.
        timerHandler.removeCallbacksAndMessages(null);
        // 0: logged in, 1: not logged in
        sendCallbackMessage(LoginController
                .instance.isLoggedIn(this)
                ? 0
                : 1
        );
        if (null != smsEventListener) {
            SmsEventRegistry.unregister(smsEventListener);
        }
    }


    /**
     * Holds only the numeric code, parsed from the JSON text of an SMS error message.
     */
    public class ErrorBean {
        public int code;

        public int getCode() {
            return code;
        }

    }

    /**
     * Reacts to events from SmsEventRegistry. result -1 means completed, and event 2 is a sent
     * code. Any other result treats data as a Throwable.
     */
    public SmsEventListener smsEventListener = new SmsEventListener() {

        @Override
        public void onSmsResult(int event, int result, Object data) {
            // result -1: completed, 0: error
            if (result == -1) {
                if (event == 2) {
                    // 获取验证码成功
                    showMessage("发送验证码成功");
                }
            } else {
                ((Throwable) data).printStackTrace();

                // Only result 0 is decoded. Its message is parsed as JSON into ErrorBean, and
                // known codes such as 462 to 478 and 600 map to messages about limits or request
                // frequency. Unmatched codes show nothing, and parse errors are caught and
                // printed.
                if (result == 0) {
                    Throwable throwable = (Throwable) data;
                    String message = throwable.getMessage();
                    if (message == null || TextUtils.isEmpty(message)) {
                        return;
                    }
                    try {
                        LoginActivity.ErrorBean errorBean = JsonUtil.fromJson(message, ErrorBean.class);
                        int errorCode = errorBean.getCode();
                        switch (errorCode) {
                            case 462:
                                showMessage("每分钟发送短信的数量超过限制");
                                break;
                            case 463:
                                showMessage("手机号码每天发送次数超限");
                                break;
                            case 464:
                                showMessage("每台手机每天发送次数超限");
                                break;
                            case 465:
                                showMessage("号码在App中每天发送短信的次数超限");
                                break;
                            case 472:
                                showMessage("客户端请求发送短信验证过于频繁");
                                break;
                            case 477:
                                showMessage("当前手机号发送短信的数量超过限额");
                                break;
                            case 478:
                                showMessage("当前手机号发送超过限额");
                                break;
                            case 500:
                                showMessage("服务器内部错误,请重试");
                                break;
                            case 400:
                                showMessage("客户端请求不能被识别");
                                break;
                            case 600:
                                showMessage("请求太频繁,请稍后重试");
                                break;
                            case 601:
                                showMessage("短信发送受限");
                                break;
                        }
                    } catch (Exception o) {
                        o.printStackTrace();
                    }
                }
            }
        }
    };

}
