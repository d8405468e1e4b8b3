/*
 * Handles a forgotten app-lock password by checking a verification code sent by SMS. The user
 * enters a phone number and taps get-code. sendIdentifyCode asks UserManager to send a code,
 * starts a 60-second countdown driven by handler messages, and handleSendCodeResponse decrypts the
 * reply and stores the returned code and send time in codePrefs under keys built from the phone
 * number. submitIdentifyCode reads those entries back under the same phone number, rejects an
 * expired or mismatched code, then clears the current user's lock password in lockPrefs and opens
 * LockAppActivity. The phoneNumber field is shared by these paths, and it must be set before
 * handleSendCodeResponse builds its keys.
 */
package com.galtenor.kxqp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenor.dualaid.R;
import com.galtenor.kxqp.AppCacheManager;
import network.NetworkUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.galtenor.kxqp.user.UserManager;
import com.android.app.util.resource.BackgroundUtil;
import com.galtenor.kxqp.util.CommonData;
import com.android.app.util.resource.ResourceUtil;
import com.galtenor.kxqp.util.ResUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.galtenor.kxqp.util.ViewTagHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记使用密码，修改锁屏密码的activity
 */
public class ForgetSecretPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for this screen; some calls pass the same literal directly.
     */
    private static final String TAG = "GetBackPwdActivity";
    /**
     * Created in the constructor with no looper argument, so it is bound to the thread that
     * constructs the activity. Message 100 is the only one it handles.
     */
    private Handler handler;
    /**
     * Seconds left before get-code is shown again. sendIdentifyCode sets it to 60, and each tick
     * of message 100 lowers it by one.
     */
    private int countdown;
    private String phoneNumber;
    private SharedPreferences codePrefs;
    private Context context;
    private ImageView backButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView countdownText;
    private TextView nextButton;
    private View rootView;
    private SharedPreferences lockPrefs;
    /**
     * Not read or changed anywhere in this class.
     */
    private int retryCount = 0;
    /**
     * Value of the "from" extra, passed on to LockAppActivity. onNewIntent refreshes it.
     */
    private int fromSource = 0;

    public ForgetSecretPwdActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // One countdown tick. The guard covers the case where rootView failed to inflate
                // and the views were never found.
                if (msg.what == 100) {
                    if (getCodeButton == null || countdownText == null) {
                        return;
                    }
                    // Starting from 60, each tick shows one second less. The tick that reaches 0
                    // still shows the text and schedules one more tick, and that final tick
                    // restores the button, about 61 seconds after the request.
                    if (countdown > 0) {
                        countdown--;
                        String tailText = ResUtil.getString(context, R.string.user_get_indentify_code_again);
                        countdownText.setText(countdown + tailText);
                        // Removing any pending 100 first keeps a single tick queued, so the
                        // countdown never runs at double speed.
                        handler.removeMessages(100);
                        handler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        getCodeButton.setVisibility(View.VISIBLE);
                        countdownText.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before any content is set, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        rootView = ResourceUtil.inflateLayout(this, "activity_get_back_secret_pwd");
        // When the layout can't be inflated, no views are looked up and the view fields stay null;
        // the handler and checkPhoneNumber both check for that.
        if (rootView != null) {
            setContentView(rootView);
            initViews();
        }
        // Holds the last code received for each phone number and the time it arrived.
        // MODE_MULTI_PROCESS is used only on Honeycomb and later.
        codePrefs = getSharedPreferences("MSG_INDENTIFY_CODE", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                : Context.MODE_MULTI_PROCESS);

        fromSource = getIntent().getIntExtra("from", 0);
        lockPrefs = getSharedPreferences("lock_app", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context
                .MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
    }

    private void initViews() {
        ViewTagHelper helper = ViewTagHelper.getInstance(context);
        // onClick reads each clicked view's tag as an int. Its cases 0, 1 and 2 match the numbers
        // passed here for back, get-code and next.
        backButton = (ImageView) helper.findView(rootView, R.id.iv_back, 0);
        backButton.setOnClickListener(this);
        TextView mTvTitle = findViewById(com.qq.e.R.id.title);
        // Light, white and pure themes get a black back arrow and a dark title.
        if (ThemeConfig.isLightTheme() || ThemeConfig.isWhiteTheme() || ThemeConfig.isPureTheme()) {
            backButton.setImageResource(R.drawable.button_back_normal_black);
            mTvTitle.setTextColor(getResources().getColor(R.color.color_333333));
        }
        phoneInput = findViewById(R.id.et_input_phone_number);
        // The keyboard is opened after a one-second delay, once the window is up.
        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(phoneInput);
            }
        }, 1000);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the phone field also clears the code field, so a code is never left
                // next to a different number.
                if (TextUtils.isEmpty(s)) {
                    if (codeInput != null) {
                        codeInput.setText("");
                    }
                }
            }
        });
        codeInput = findViewById(R.id.et_input_identify_code);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action submits the code, the same as tapping next.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitIdentifyCode();
                    return true;
                }
                return false;
            }
        });
        getCodeButton = (TextView) helper.findView(rootView, R.id.tv_get_indentify_code, 1);
        getCodeButton.setOnClickListener(this);
        countdownText = findViewById(R.id.tv_time_down);
        nextButton = (TextView) helper.findView(rootView, R.id.tv_next_step, 2);
        BackgroundUtil.setBgDrawable(nextButton, ResourceUtil.getDrawable(context, "user_button_bg_selector"),
                "mTv_next_step");
        nextButton.setOnClickListener(this);
        // A caller can prefill the number. Passing "editable" as false locks the field and hides
        // its underline; the default is true.
        String phoneNum = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
            if (!getIntent().getBooleanExtra("editable", true)) {
                phoneInput.setEnabled(false);
                phoneInput.setFocusable(false);
                findViewById(R.id.phone_number_underline).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered here must carry a numeric tag for this parse to work.
        int index = Integer.parseInt(v.getTag().toString());
        switch (index) {
            case 0:
                hideSoftInput(backButton);
                closeActivity();
                break;
            case 1:
                sendIdentifyCode();
                break;
            case 2:
                submitIdentifyCode();
                break;
            default:
                break;
        }
    }

    private void sendIdentifyCode() {
        UserManager userManager = UserManager.getInstance();
        // This local copy shadows the field. The success callback copies it into the field so
        // handleSendCodeResponse can build its prefs keys.
        final String phoneNumber = checkPhoneNumber(userManager);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // The second argument, 2, is the request type passed to UserManager for this flow.
        userManager.requestIdentifyCode(phoneNumber, 2, new UserManager.Callback() {
            @Override
            public void onSuccess(final String response) {
                Log.d("GetBackPwdActivity", "response = " + response);
                if (!TextUtils.isEmpty(response)) {
                    ForgetSecretPwdActivity.this.phoneNumber = phoneNumber;
                    handleSendCodeResponse(response);
                } else {
                    String msgFailed = ResUtil.getString(context, R.string.user_get_indentify_code_failed);
                    ToastUtil.show(context, msgFailed);
                    Log.d("GetBackPwdActivity", "response is null");
                }
            }

            @Override
            public void onFailed(final String msg) {
                String msgFailed = ResUtil.getString(context, R.string.user_get_indentify_code_failed);
                Log.d("GetBackPwdActivity", "msgFailed = " + msg);
                ToastUtil.show(context, msgFailed);
            }
        }, context);
        // The sent toast and the countdown run right after requestIdentifyCode returns, whatever
        // the callback later reports.
        String msg = ResUtil.getString(context, R.string.user_get_code_has_send);
        ToastUtil.show(context, msg);
        if (getCodeButton == null || countdownText == null) {
            return;
        }
        getCodeButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdown = 60;
        String tailText = ResUtil.getString(context, R.string.user_get_indentify_code_again);
        countdownText.setText(countdown + tailText);
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    private void handleSendCodeResponse(String response) {
        String decryptedResult = null;
        try {
            // If decryption throws, decryptedResult stays null and the method only logs "data is
            // empty".
            decryptedResult = AES.decrypt(response, CommonData.AESKey);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "exception = " + e.getMessage());
        }
        if (!TextUtils.isEmpty(decryptedResult)) {
            try {
                JSONObject jsonResult = new JSONObject(decryptedResult);
                // A missing status defaults to "0" and is treated as failure. Only status "1" goes
                // on to check flag.
                String status = jsonResult.optString("status", "0");
                if (TextUtils.equals(status, "1")) {
                    String flag = jsonResult.optString("flag", "0");
                    // flag "0" means the code was issued, and it is stored with the current time
                    // under MSG_CODE_<phone> and MSG_TIME_<phone>. For example, a code for
                    // 13800000000 is stored under MSG_CODE_13800000000.
                    if (TextUtils.equals(flag, "0")) {
                        String code = jsonResult.optString("code");
                        if (!TextUtils.isEmpty(code)) {
                            codePrefs.edit().putString("MSG_CODE_" + phoneNumber,
                                    code).apply();
                            codePrefs.edit().putLong("MSG_TIME_" + phoneNumber,
                                    System.currentTimeMillis()).apply();
                        } else {
                            Log.d("GetBackPwdActivity", "code is empty");
                        }
                    } else if (TextUtils.equals(flag, "1")) {
                        //验证码达到上限
                        String msgReachLimit = ResUtil.getString(context, R.string.user_get_code_reach_limit);
                        ToastUtil.show(context, msgReachLimit);
                    } else if (TextUtils.equals(flag, "2")) {
                        //验证码未匹配到用户信息，即没有和号码绑定
                        String msgReachLimit = ResUtil.getString(context, R.string.user_phone_num_un_bound);
                        ToastUtil.show(context, msgReachLimit);
                    } else {
                        Log.d("GetBackPwdActivity", "暂无处理");
                    }
                } else {
                    String msgReachLimit = ResUtil.getString(context, R.string.user_get_indentify_code_failed);
                    ToastUtil.show(context, msgReachLimit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "exception = " + e.getMessage());
            }
        } else {
            Log.d(TAG, "data is empty");
        }
    }

    /**
     * 校验验证码，通过后清空使用密码
     */
    private void submitIdentifyCode() {
        UserManager userManager = UserManager.getInstance();
        // Assigns the field here, where sendIdentifyCode assigns a local. Code entry is checked
        // only after the phone number passes.
        phoneNumber = checkPhoneNumber(userManager);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            String noCodeWarn = ResUtil.getString(context, R.string.user_input_indentify_code);
            ToastUtil.show(context, noCodeWarn);
            return;
        }
        String strInputCode = codeInput.getText().toString().trim();
        // Both lookups use the trimmed phone field, which is the same value checkPhoneNumber just
        // returned.
        String strCode = codePrefs.getString("MSG_CODE_" + phoneInput.getText().toString().trim(),
                "");
        long inputTime = codePrefs.getLong("MSG_TIME_" + phoneInput.getText().toString().trim(), 0);
        // Whole minutes since the code arrived, truncated. At 30 minutes 59 seconds diffTime is
        // 30, which is not over 30, so the code is still accepted. At 31 minutes it expires.
        int diffTime = (int) ((System.currentTimeMillis() - inputTime) / (1000 * 60));
        Log.d("GetBackPwdActivity", "diffTime = " + diffTime);
        // When no code was ever stored for this number, inputTime is 0 and the expiry check is
        // skipped. strCode is then "" and the non-empty input can't match it, so the mismatch
        // branch rejects it.
        if (diffTime > 30 && inputTime != 0) {
            String dieMsg = ResUtil.getString(context, R.string.user_get_code_has_died);
            ToastUtil.show(context, dieMsg);
            return;
        }
        if (!TextUtils.equals(strInputCode, strCode)) {
            String codeErrorMsg = ResUtil.getString(context, R.string.user_get_code_error);
            ToastUtil.show(context, codeErrorMsg);
            return;
        }
        hideSoftInput(codeInput);

        // The current user name comes from USERINFO, falling back to "no_username" when none is
        // stored.
        SharedPreferences sp = getSharedPreferences("USERINFO", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        String currentName = sp.getString("USER_NAME", "no_username");
        //清空当前用户的使用密码
        String lockPassName = "lockPass_" + currentName;
        // Writing an empty string under lockPass_<name> is what clears that user's app-lock
        // password.
        lockPrefs.edit().putString(lockPassName, "").apply();
        Intent showLockAppIntent = new Intent(this, LockAppActivity.class);
        // The original extras are forwarded to LockAppActivity, and "from" is then overwritten
        // with the latest value of fromSource.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            showLockAppIntent.putExtras(bundle);
        }
        showLockAppIntent.putExtra("from", fromSource);
        startActivity(showLockAppIntent);
        closeActivity();
    }

    /**
     * Returns the trimmed number only when it is non-empty, passes UserManager.isPhoneNumber and
     * the network is available. Otherwise it shows the matching toast and returns null. The checks
     * run in that order.
     */
    private String checkPhoneNumber(UserManager userManager) {
        if (null != phoneInput) {
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                String noPhoneWarn = ResUtil.getString(context, R.string.user_input_phone_number);
                ToastUtil.show(context, noPhoneWarn);
                return null;
            }
            //判断是否是手机号码
            if (!userManager.isPhoneNumber(phone)) {
                String noRightPhoneWarn = ResUtil.getString(context, R.string.user_input_legal_phone_number);
                ToastUtil.show(context, noRightPhoneWarn);
                return null;
            }
            AppCacheManager.getInstance();
            if (!NetworkUtil.isNetworkAvailable(context)) {
                String networkWarn = ResUtil.getString(context, R.string.network_unavailable);
                ToastUtil.show(context, networkWarn);
                return null;
            }
            return phone;
        } else {
            Log.d(TAG, "获取不到控件");
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Dropping all queued messages stops countdown ticks from reaching views after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The keyboard is hidden using the given view's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only fromSource is refreshed. getIntent() still returns the first intent, so
            // submitIdentifyCode forwards that intent's extras with the new "from" value.
            fromSource = intent.getIntExtra("from", 0);
        }
    }
}
