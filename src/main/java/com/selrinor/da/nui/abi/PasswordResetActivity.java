/*
 * Two-step screen for changing a four-digit lock password. Step one checks the old PIN against the
 * value stored in the lock_app preferences; on a match it swaps the step layouts and retitles the
 * screen. Step two validates the new PIN and its repeat, then writes it under a key built from a
 * prefix and the user name. A from extra of 1 selects the private-space wording and, when
 * AbTestUtil allows it, the private_lockPass_ key; any other value uses lockPass_. One click
 * listener dispatches on each view's numeric tag, and these numbers match the last argument passed
 * to ViewTagHelper.findView.
 */
package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.ResourceStyle;
import com.galtenor.kxqp.util.ViewTagHelper;
import com.galtenor.kxqp.util.ViewUtil;
import com.galtenor.kxqp.ui.ForgetSecretPwdActivity;
import com.selrinor.da.nui.ad.model.ProgressDialogHelper;
import com.selrinor.da.nui.privacy.SpAesStore;

import java.util.regex.Pattern;
import com.selrinor.da.nui.privacy.ToastUtil;

/**
 * 修改密码锁密码：先校验旧密码，再设置新密码
 */
public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of the from extra. 1 means the private-space lock; anything else, including the
     * default 0, means the security lock.
     */
    private int fromType;
    private Context context;
    /**
     * Suffix of every stored password key. It falls back to no_username when no user is saved, so
     * all such users share one key.
     */
    private String userName;
    private TextView titleView;
    private SharedPreferences prefs;
    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;
    private TextView sendButton, confirmButton;
    private ImageView backButton, switchButton;
    private View rootView;
    EditText oldPwdInput;
    private EditText newPwdInput;
    EditText confirmPwdInput;
    private TextView forgetPwdButton;
    /**
     * Whether the new-password field shows plain text. It is flipped by the eye button and decides
     * which eye icon is shown.
     */
    private boolean passwordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        rootView = ResourceStyle.getLayout(context, "activity_secret_reset_pwd");
        fromType = getIntent().getIntExtra("from", 0);
        // Views are set up only when the layout loads, but prefs and userName are read in either
        // case because both password methods depend on them.
        if (rootView != null) {
            setContentView(rootView);
            initViews();
        }
        prefs = getSharedPreferences("lock_app", Context.MODE_MULTI_PROCESS);
        SharedPreferences sharedPreferences = getSharedPreferences("USERINFO",
                Context.MODE_PRIVATE);
        userName = sharedPreferences.getString("USER_NAME", "no_username");
    }

    private void initViews() {
        ViewTagHelper viewFinder = ViewTagHelper.getInstance(context);
        titleView = findViewById(com.selrinor.da.nui.R.id.title);
        step1Layout = findViewById(R.id.step1_layout);
        step2Layout = findViewById(R.id.step2_layout);
        backButton = (ImageView) viewFinder.findView(rootView, R.id.iv_back, 0);
        backButton.setOnClickListener(this);
        oldPwdInput = findViewById(R.id.edit_old_pwd);
        TextView pwdTitle = findViewById(R.id.title_text);
        // Both branches fill the same format string; only the inserted label differs, private
        // space for from 1 and security lock otherwise.
        if (fromType == 1) {
            pwdTitle.setText(String.format(getString(R.string.title_secret_hint),
                    getString(R.string.priv_sz)));
        } else {
            pwdTitle.setText(String.format(getString(R.string.title_secret_hint),
                    getString(R.string.security_lock)));
        }
        // Step one is the layout visible at start. The keyboard opens for the old PIN after a
        // one-second delay.
        if (step1Layout.getVisibility() == View.VISIBLE) {
            oldPwdInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(oldPwdInput);
                }
            }, 1000);
        }
        sendButton = (TextView) viewFinder.findView(rootView, R.id.send, 1);
        ViewUtil.setBgDrawable(sendButton, ResourceStyle.getDrawable(context,
                "dialog_bt_right_selector"), "send");
        sendButton.setOnClickListener(this);
        forgetPwdButton = (TextView) viewFinder.findView(rootView, R.id.forget_pwd, 2);
        forgetPwdButton.setOnClickListener(this);
        newPwdInput = findViewById(R.id.new_pwd_input);
        // Emptying the new PIN also empties the confirmation. confirmPwdInput is assigned only
        // after this listener is added, hence the null check.
        newPwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) && confirmPwdInput != null) {
                    confirmPwdInput.setText("");
                }
            }
        });
        confirmPwdInput = findViewById(R.id.new_pwd_confirm);
        switchButton = (ImageView) viewFinder.findView(rootView, R.id.iv_switch, 3);
        switchButton.setOnClickListener(this);
        confirmButton = (TextView) viewFinder.findView(rootView, R.id.btn_confirm_new_pwd, 4);
        confirmButton.setOnClickListener(this);
        ViewUtil.setBgDrawable(confirmButton, ResourceStyle.getDrawable(context, "dialog_bt_right_selector"), "mConfirmReset");
        View root = ViewUtil.findViewById(R.id.root, rootView);
        ViewUtil.setBgColor(root, ResourceStyle.getColor(context, "last_step_bg"), "root");
        // On these devices from Android 8.1, each field gets a numeric input type. Masking is set
        // again right after, because changing the input type replaces the transformation method.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            oldPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPwdInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view must carry a numeric tag. A view without a tag, or with a
        // non-numeric one, fails here.
        switch (Integer.valueOf(v.getTag().toString())) {
            case 0:
                closeActivity();
                break;
            case 1:
                // On success, confirmPrePwd has already opened the keyboard for the new PIN; only
                // then is it hidden for the old field.
                if (confirmPrePwd()) {
                    hideSoftInput(oldPwdInput);
                }
                break;
            case 2:
                // Opens the forgot-password flow with the stored phone number, read through
                // SpAesStore, marked as not editable. The same from value is passed on, and this
                // screen finishes.
                Intent intent = new Intent(context, ForgetSecretPwdActivity.class);
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "USERINFO", Context.MODE_PRIVATE);
                String phoneNumber = SpAesStore.getInstance().getString(sharedPreferences,
                        CommonData.USER_PHONENUMBER);
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("editable", false);
                intent.putExtra("from", fromType);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case 3:
                if (newPwdInput != null) {
                    // Swaps between plain and masked text. The flag is flipped after the swap, so
                    // it then describes the new state.
                    if (!passwordVisible) {
                        newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    passwordVisible = !passwordVisible;
                    newPwdInput.postInvalidate();
                    // Switching the transformation method can reset the cursor, so it is moved
                    // back to the end of the text.
                    Editable editable = newPwdInput.getText();
                    if (editable instanceof Spannable) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
                // Closed eye while masked, open eye while visible.
                if (!passwordVisible) {
                    switchButton.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_close));
                } else {
                    switchButton.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_open));
                }
                break;
            case 4:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: empty input, four-digit format, then equality with the stored
     * value. Format errors and mismatches show the same toast, so, for example, 12a4 and a wrong
     * 5678 give the same message.
     */
    private boolean confirmPrePwd() {
        String savedLockPassword = getSavedPassword();
        String userInputPwd = oldPwdInput.getText().toString().trim();
        Log.d("PassWordReset", "confirmPrePwd");
        if (TextUtils.isEmpty(userInputPwd)) {
            ToastUtil.show(context, R.string.please_enter_pwd);
            return false;
        } else if (!isValidPassword(userInputPwd)) {
            ToastUtil.show(context, R.string.user_pwd_be_error);
            return false;
        } else if (!userInputPwd.equals(savedLockPassword)) {
            ToastUtil.show(context, R.string.user_pwd_be_error);
            return false;
        } else {
            ToastUtil.show(context, R.string.pwd_reset_confirm_success);
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            showSoftInput(newPwdInput);
            // Step-two title uses the same private-space or security-lock choice as the initial
            // title.
            int typeStringId = R.string.security_lock;
            if (fromType == 1) {
                typeStringId = R.string.priv_sz;
            }
            String newTitle = String.format(getString(R.string.enter_new_secret_pwd),
                    getString(typeStringId));
            titleView.setText(newTitle);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also hides the keyboard before finishing.
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        hideSoftInput(oldPwdInput);
        finish();
    }

    /**
     * Checks run in order: new PIN empty, repeat empty, either length not 4, either not all
     * digits, the two differ, same as the stored PIN. For example, 1234 and 1243 get the
     * two_unlike toast. A new 0000 when 0000 is stored gets the same-password toast and nothing is
     * saved.
     */
    private void resetPassword() {
        String newPassword = newPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(context, R.string.please_set_password);
            return;
        }
        String confirmPassword = confirmPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show(context, R.string.please_repeat_password);
            return;
        }
        if (newPassword.length() != 4 || confirmPassword.length() != 4) {
            ToastUtil.show(context, R.string.same_pwd);
            return;
        }
        LockPasswordUtil.prepare();
        if (isValidPassword(newPassword) && isValidPassword(confirmPassword)) {
            if (!TextUtils.equals(newPassword, confirmPassword)) {
                ToastUtil.show(context, R.string.two_unlike);
                return;
            }
            String existingPassword = getSavedPassword();
            if (!TextUtils.isEmpty(existingPassword) && existingPassword.equals(newPassword)) {
                ToastUtil.show(context, R.string.user_pwd_reset_sample);
                return;
            }
            ProgressDialogHelper progressDialog = ProgressDialogHelper.getInstance();
            progressDialog.setContext(context);
            progressDialog.show(R.string.user_pwd_resetting);
            // Uses the same two conditions as getSavedPassword, so the key written here is the key
            // read there.
            boolean isPrivSpace = false;
            if (fromType == 1) {
                if (AbTestUtil.isPrivateSpaceEnabled(context, false)) {
                    isPrivSpace = true;
                }
            }
            String keyPrefix = "lockPass_";
            if (isPrivSpace) {
                keyPrefix = "private_lockPass_";
            }
            // apply writes asynchronously, so the progress dialog is dismissed without waiting for
            // the disk write.
            prefs.edit().putString(keyPrefix + userName, newPassword).apply();
            progressDialog.dismiss();
            ToastUtil.show(context, R.string.user_pwd_success_reset);
            hideSoftInput(newPwdInput);
            closeActivity();
        } else {
            ToastUtil.show(context, R.string.password_group);
        }
    }

    /**
     * The private-space key is returned as stored, with no migration. For the normal key, a value
     * saved under lock_password is copied to the per-user key and the old entry is blanked, so
     * later reads find it under lockPass_ plus the user name.
     */
    private String getSavedPassword() {
        if (fromType == 1 && AbTestUtil.isPrivateSpaceEnabled(context, false)) {
            return prefs.getString("private_lockPass_" + userName, "");
        }
        String password = prefs.getString("lockPass_" + userName, "");
        if (TextUtils.isEmpty(password)) {
            // 迁移旧版本保存的密码
            String legacyPassword = prefs.getString("lock_password", "");
            if (!TextUtils.isEmpty(legacyPassword)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("lockPass_" + userName, legacyPassword);
                editor.putString("lock_password", "");
                // commit writes synchronously, so the migrated value is on disk before the
                // password is compared or replaced.
                editor.commit();
                password = legacyPassword;
            }
        }
        return password;
    }

    private void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            IBinder token = view.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Matches exactly four ASCII digits: 0123 passes, while 123, 12345 and 12a4 fail.
     */
    private boolean isValidPassword(String password) {
        String pattern = "^[0-9]{4}$";
        Pattern regex = Pattern.compile(pattern);
        java.util.regex.Matcher matcher = regex.matcher(password);
        return matcher.matches();
    }

    @Override
    public String getPageName() {
        if (ServiceStatus.isPrivateSpace()) {
            return "私密空间-密码锁-修改密码";
        }
        return "密码锁-修改密码";
    }

    /**
     * No-op TextWatcher, so the anonymous watcher above overrides only afterTextChanged.
     */
    class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {}

    }

}
