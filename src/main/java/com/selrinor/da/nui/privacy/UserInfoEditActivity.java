/*
 * Lets a user view and edit profile data (nickname, sex, birthday, province and city, job, icon)
 * and reach account actions: binding a phone or email, resetting the password, cancelling the
 * account and logging out. onCreate copies the saved nickname, sex and birthday from the USERINFO
 * preferences into USER_TEMP_INFO and loads the saved province, city and job names into
 * addressSelections, and onResume redraws the rows through initInfos. Editors write only to that
 * temporary store and to the map. On leaving, saveUserInfo compares them with the saved values and
 * posts an AES-encrypted JSON body, and a main-thread handler then copies the edits into USERINFO
 * (message 14) or discards them (message 15) before finishing. Clicks are dispatched by the
 * integer tag each view carries.
 */
package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ggapsvc.LBService;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.gesturelock.ImageLoader;
import com.selrinor.da.nui.privacy.gesturelock.SelectDialog;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.enc.AES;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.OkNetUtil;
import com.galtenor.kxqp.util.ResUtil;
import com.galtenor.kxqp.util.ViewTagHelper;
import com.torsarix.nui.yhsuper.ui.activity.RegisterAndForgetActivity;

import feature.FeatureCheck;

import applock.LockFlags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.PayInfoManager;

import stats.StatsReporter;

import login.LoginController;

/**
 * 个人信息修改
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoEditActivity";

    /**
     * Edits land in tempPrefs first and reach userPrefs only after the server accepts them
     * (handler message 14). Message 15 clears tempPrefs, and onCreate reseeds it. Values in both
     * stores go through SpAesStore, except the lock check, which reads USER_NAME directly.
     */
    public SharedPreferences userPrefs; // 用户信息
    public SharedPreferences tempPrefs; // 临时存储用户信息
    /**
     * Reloaded from the "lock_app" file each time the lock check or logout runs. Lock passwords in
     * it are keyed per account, as "lockPass_" or "private_lockPass_" followed by the user name.
     */
    public SharedPreferences lockPrefs; // 应用锁信息
    public Context context;
    public View rootView;
    public ImageView backImage;
    public RelativeLayout userIconLayout;
    public ImageView userIcon;
    public RelativeLayout nicknameLayout;
    public TextView nicknameText;
    public RelativeLayout sexLayout;
    public TextView sexText;
    public ImageView sexIcon;
    public View sexRedPoint;
    public RelativeLayout birthdayLayout;
    public TextView birthdayText;
    public View birthdayRedPoint;
    public RelativeLayout ageLayout;
    public TextView ageText;
    public RelativeLayout cityLayout;
    public TextView cityText;
    public View cityRedPoint;
    public RelativeLayout jobLayout;
    public TextView jobText;
    public View jobRedPoint;
    public RelativeLayout accountLayout;
    public TextView accountText;
    public RelativeLayout phoneLayout;
    public TextView phoneText;
    public ImageView phoneRedPoint;
    public ImageView phoneArrow;
    /**
     * Only ever set to true, by initInfos when a phone number is saved. onClick case 7 reads it to
     * refuse a password reset until a phone is bound.
     */
    public boolean phoneBound = false; // 手机号是否绑定
    public RelativeLayout emailLayout;
    public TextView emailText;
    public ImageView emailRedPoint;
    public ImageView emailArrow;
    public RelativeLayout passwordLayout;
    public TextView logoutButton;
    public View logoutDialog;
    public View logoutContent;
    public TextView sureButton;
    public TextView cancelButton;
    public ImageView clearNicknameButton;
    /**
     * Holds at most three entries, keyed "province", "city" and "job". onCreate seeds them with
     * name-only items rebuilt from userPrefs, and the picker callbacks replace them with full
     * items. buildUserInfoJson and hasUserInfoChanged read them, and handler message 14 writes
     * their names to userPrefs and then clears the map.
     */
    public Map<String, SelectDialog.Item> addressSelections;
    /**
     * Options text shared by selectCity and selectJob. It is loaded lazily by whichever picker
     * opens first and reused afterwards; it holds both an "address" array and a "job" array.
     */
    public String addressJson;
    /**
     * Icon picked in onClick case 1, already scaled to 400x400. It is written to the icon
     * directory only when a save succeeds (or when it is the only change), and it is recycled on
     * save or in onDestroy.
     */
    public Bitmap pendingIcon = null;
    /**
     * Defaults used as the picker's starting date when no birthday has been parsed. initInfos
     * overwrites them from the saved or temporary birthday, and showBirthdayPicker overwrites them
     * on each pick. birthMonth is 1-based (1 to 12), unlike the DatePicker's month.
     */
    public int birthYear = 1995;
    public int birthMonth = 1;
    public int birthDay = 1;
    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so one
     * instance is reused while a save is in flight.
     */
    public Dialog loadingDialog = null;

    /**
     * Bound to the main looper so that the network callbacks in submitUserInfo, which post
     * messages 14 and 15, always touch views and preferences on the UI thread. Message 11 is also
     * used to delay the keyboard for the nickname dialog.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Posted by showNicknameDialog 200 ms after the dialog is built. obj carries the
                // nickname EditText that should receive focus.
                case 11: {
                    // 显示键盘
                    showSoftKeyboard((View) msg.obj);
                    break;
                }
                case 13: {
                    // 提交用户信息
                    submitUserInfo();
                    break;
                }
                // Success path, posted when the server returns flag 1. The temporary nickname, sex
                // and birthday become the saved values, and only the address and job entries
                // present in the map overwrite their saved counterparts.
                case 14: {
                    SpAesStore userSp = SpAesStore.getInstance();
                    // 昵称
                    String user_nickname = userSp.getString(tempPrefs, CommonData.USER_NICKNAME);
                    userSp.putString(userPrefs, CommonData.USER_NICKNAME, user_nickname);
                    // 性别
                    int user_sex = userSp.getInt(tempPrefs, CommonData.USER_SEX);
                    userSp.putInt(userPrefs, CommonData.USER_SEX, user_sex);
                    // 生日
                    String user_birthday = userSp.getString(tempPrefs, CommonData.USER_BIRTHDAY);
                    userSp.putString(userPrefs, CommonData.USER_BIRTHDAY, user_birthday);

                    // Province, city and job never pass through tempPrefs; the pickers put them
                    // only in addressSelections. A missing entry therefore leaves the stored value
                    // untouched rather than blanking it.
                    SelectDialog.Item province = addressSelections.get("province");
                    SelectDialog.Item city = addressSelections.get("city");
                    SelectDialog.Item job = addressSelections.get("job");
                    if (province != null) {
                        // 更新省
                        userSp.putString(userPrefs, CommonData.USER_PROVINCE, province.name);
                    }
                    if (city != null) {
                        // 更新市
                        userSp.putString(userPrefs, CommonData.USER_CITY, city.name);
                    }
                    if (job != null) {
                        // 更新工作
                        userSp.putString(userPrefs, CommonData.USER_JOB, job.name);
                    }

                    // Clearing both staging areas after the copy means a later hasUserInfoChanged
                    // call can no longer see these edits as pending. onCreate reseeds tempPrefs
                    // the next time the screen opens.
                    tempPrefs.edit().clear().apply();
                    addressSelections.clear();

                    // 关闭对话框
                    dismissLoadingDialog();
                    // 消息提示
                    String message = ResUtil.getString(context, com.android.app.resource.R.string.save_changed);
                    ToastUtil2.show(context, message);
                    // 返回
                    finishWithAnimation();
                    break;
                }
                // Failure path, reached on network error, empty response, bad JSON, a flag other
                // than 1, or an empty request body. It drops the staged edits, rewrites the
                // nickname, sex and birthday text from userPrefs, then shows the server error
                // toast and closes the screen. The picked city and job stay in the map but are
                // lost when the activity finishes.
                case 15: {
                    tempPrefs.edit().clear().apply();
                    nicknameText.setText(SpAesStore.getInstance().getString(userPrefs, CommonData.USER_NICKNAME));
                    String sexLabel = "";
                    int type = SpAesStore.getInstance().getInt(userPrefs, CommonData.USER_SEX);
                    // Sex codes: 1 maps to the man label and 2 to the woman label. Any other
                    // stored value, such as the 0 an unset field would give, leaves the label
                    // empty.
                    switch (type) {
                        case 1: {
                            sexLabel = ResUtil.getString(context, com.android.app.resource.R.string.person_man);
                            break;
                        }
                        case 2: {
                            sexLabel = ResUtil.getString(context, com.android.app.resource.R.string.person_woman);
                            break;
                        }
                    }
                    sexText.setText(sexLabel);
                    birthdayText.setText(SpAesStore.getInstance().getString(userPrefs, CommonData.USER_BIRTHDAY));
                    // 关闭对话框
                    dismissLoadingDialog();
                    // 消息提示
                    String errMessage = ResUtil.getString(context, com.android.app.resource.R.string.server_exception);
                    ToastUtil2.show(context, errMessage);
                    // 返回
                    finishWithAnimation();
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 关闭加载对话框
    public final void dismissLoadingDialog() {
        // cancel() closes the dialog. Nulling the field makes the next showLoadingDialog inflate a
        // new dialog instead of reusing a cancelled one.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.cancel();
            loadingDialog = null;
        }
    }

    // 保存输入的昵称
    public final void saveNickname(View view, EditText nicknameEdit, Dialog dialog) {
        // Shared by the OK button and the IME Done action of the nickname dialog. Leading and
        // trailing spaces are dropped before any check, so "  ab  " is validated and stored as
        // "ab".
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            String hint = ResUtil.getString(context, com.android.app.resource.R.string.nickName_input);
            if (!TextUtils.isEmpty(hint)) {
                ToastUtil2.show(context, hint);
                return;
            }
        }
        // Twelve characters is the limit after trimming: 12 passes, 13 fails. A rejected entry is
        // reset to the nickname currently shown, with the cursor placed at its end, and the dialog
        // stays open.
        if (nickname != null && nickname.length() > 12) {
            String hint = ResUtil.getString(context, com.android.app.resource.R.string.nick_name_length);
            ToastUtil2.show(context, hint);
            nicknameEdit.setText(nicknameText.getText());
            nicknameEdit.setSelection(nicknameText.getText().length());
        } else {
            // Accepted nicknames update the label and tempPrefs only. They reach userPrefs only
            // when a later save succeeds (message 14).
            hideSoftKeyboard(nicknameEdit);
            dialog.dismiss();
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(nickname);
            SpAesStore.getInstance().putString(tempPrefs, CommonData.USER_NICKNAME, nickname);
        }
    }

    // 退出登录前若设置了应用锁，先跳转验证，返回 true 表示已跳转
    public final boolean checkLockBeforeLogout() {
        // Returns true when it has started the lock verification screen. The caller must then
        // stop, and logout continues from onActivityResult with request code 1. The check is
        // bypassed by a feature flag and runs only when either the app lock or the private lock is
        // enabled.
        if (!FeatureCheck.skipsLogoutLockCheck()
                && (AppLockHelper.isLockEnabled(context) || LockFlags.isPrivateLockEnabled(context))) {
            String userName = userPrefs.getString("USER_NAME", "no_username");
            lockPrefs = getSharedPreferences("lock_app", Context.MODE_PRIVATE);
            String lockPass = lockPrefs.getString("lockPass_" + userName, "");
            String privateLockPass = lockPrefs.getString("private_lockPass_" + userName, "");
            // Verification is required only if the current account has at least one non-empty lock
            // password; otherwise the method falls through to false and logout proceeds at once.
            if (!TextUtils.isEmpty(lockPass) || !TextUtils.isEmpty(privateLockPass)) {
                String lockPackage = lockPrefs.getString("lock_app_package", "");
                List<GaltenorAppInfo> list = InitialData.getInstance(context).getAppList(1);
                boolean hasApps = list != null && list.size() > 0;
                // The screen is launched when a locked package is recorded or the app list holds
                // at least one entry. If neither holds, the method returns false and logout
                // proceeds.
                if (!TextUtils.isEmpty(lockPackage) || hasApps) {
                    Intent intent = new Intent("show_lock_app");
                    intent.setPackage(context.getPackageName());
                    // The extra "from" = 1 is added only when no lock package is recorded, which
                    // lets the lock screen tell this case apart.
                    if (TextUtils.isEmpty(lockPackage)) {
                        intent.putExtra("from", 1);
                    }
                    intent.putExtra("action", "logout_check");
                    // Request code 1 is matched in onActivityResult, which logs out only when the
                    // result carries hasChecked = true.
                    startActivityForResult(intent, 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes a dialog only if it is still showing, and logs rather than rethrows any exception
     * dismiss() raises.
     */
    public final void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "dismissDialog()", e);
        }
    }

    // 返回
    public final void finishWithAnimation() {
        // overridePendingTransition has to follow finish() so that the screen leaves with the
        // slide-right-out animation instead of the default one.
        finish();
        overridePendingTransition(0, com.android.app.resource.R.anim.slide_right_out);
    }

    // 组装提交的用户信息
    public final String buildUserInfoJson() {
        // Returns "" when building the JSON throws. submitUserInfo treats that empty string as a
        // failure and posts message 15 without calling the server.
        String result = "";
        try {
            GameUtil util = GameUtil.getInstance();
            JSONObject object = new JSONObject();
            object.put("chid", util.getApkMainCh());
            object.put("subchid", util.getApkSubCh());
            // userName and rid come from the saved store because they identify the account.
            // nickname, sex and birthday come from the staged store because they are the edits
            // being submitted.
            object.put("userName", SpAesStore.getInstance().getString(userPrefs, "USER_NAME"));
            object.put("nickname", SpAesStore.getInstance().getString(tempPrefs, CommonData.USER_NICKNAME));
            object.put("sex", SpAesStore.getInstance().getInt(tempPrefs, CommonData.USER_SEX));
            object.put("birthday", SpAesStore.getInstance().getString(tempPrefs, CommonData.USER_BIRTHDAY));
            // The icon URL and phone number are always sent empty here; the picked icon is only
            // saved locally after success, never uploaded by this request.
            object.put("headIconUrl", "");
            object.put("phoneNumber", "");
            object.put("rid", SpAesStore.getInstance().getInt(userPrefs, "USER_ID"));
            SelectDialog.Item province = addressSelections.get("province");
            SelectDialog.Item city = addressSelections.get("city");
            SelectDialog.Item job = addressSelections.get("job");
            // Missing selections are sent as empty strings for both id and name. Items rebuilt in
            // onCreate carry only type and name, since onCreate sets no id on them.
            object.put("pid", province != null ? province.id : "");
            object.put("province", province != null ? province.name : "");
            object.put("cid", city != null ? city.id : "");
            object.put("city", city != null ? city.name : "");
            object.put("jid", job != null ? job.id : "");
            object.put("job", job != null ? job.name : "");
            object.put("vercode", DualaidApkInfoUser.getApkVersion(context));
            object.put("vername", DualaidApkInfoUser.getApkVersionName(context));
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "json exception");
        }
        return result;
    }

    // 去掉昵称中不允许的字符
    public final String filterNickname(CharSequence sequence) {
        // The else-if chain strips only the first character kind it finds, in the order double
        // quote, single quote, semicolon, backquote, colon. Input holding several kinds is cleaned
        // over repeated passes of the nickname watcher, because each setText fires the watcher
        // again.
        String result = sequence.toString();
        if (sequence.toString().contains("\"")) {
            result = sequence.toString().replace("\"", "");
        } else if (sequence.toString().contains("'")) {
            result = sequence.toString().replace("'", "");
        } else if (sequence.toString().contains(";")) {
            result = sequence.toString().replace(";", "");
        } else if (sequence.toString().contains("`")) {
            result = sequence.toString().replace("`", "");
        } else if (sequence.toString().contains(":")) {
            result = sequence.toString().replace(":", "");
        }
        return result;
    }

    // 隐藏软键盘
    public final void hideSoftKeyboard(View view) {
        // The keyboard is hidden by window token, so any view in the same window works, such as
        // the dialog's EditText or the clicked view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtil.debug(TAG, "imm = " + imm);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 初始化视图
    public final void initViews() {
        // Each clickable view is looked up through the tag helper with an integer that matches a
        // case in onClick, for example 2 for the nickname row and 9 for the logout button. Views
        // found with plain findViewById are display-only.
        ViewTagHelper finder = ViewTagHelper.getInstance(context);
        backImage = (ImageView) finder.findView(rootView, com.android.app.resource.R.id.iv_back, 0);
        backImage.setOnClickListener(this);
        // Under any of these three feature flags the toolbar uses the dark back icon and a dark
        // title color; otherwise the layout defaults stay.
        if (FeatureCheck.hasLightToolbar() || FeatureCheck.keepsLockDataOnLogout() || FeatureCheck.skipsLogoutLockCheck()) {
            backImage.setImageResource(com.android.app.resource.R.drawable.button_back_normal_black);
        }
        TextView titleText = findViewById(com.selrinor.diagnostics.R.id.title);
        if (FeatureCheck.hasLightToolbar() || FeatureCheck.keepsLockDataOnLogout() || FeatureCheck.skipsLogoutLockCheck()) {
            titleText.setTextColor(ResUtil.getColor(context, com.kwad.sdk.R.color.color_333333));
        }
        userIconLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_icon, 1);
        userIconLayout.setOnClickListener(this);
        userIcon = findViewById(com.leyou.sdk.ads.R.id.iv_icon);
        nicknameLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_nickname, 2);
        nicknameLayout.setOnClickListener(this);
        nicknameText = findViewById(com.android.app.resource.R.id.tv_nickname);
        sexLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_sex, 3);
        sexLayout.setOnClickListener(this);
        sexText = findViewById(com.android.app.resource.R.id.tv_user_sex);
        birthdayLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_birthday, 4);
        birthdayLayout.setOnClickListener(this);
        birthdayText = findViewById(com.android.app.resource.R.id.tv_user_birthday);
        ageLayout = findViewById(com.android.app.resource.R.id.rl_user_age);
        ageText = findViewById(com.android.app.resource.R.id.tv_user_age);
        cityLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_city, 12);
        cityLayout.setOnClickListener(this);
        cityText = findViewById(com.android.app.resource.R.id.tv_user_city);
        jobLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_job, 13);
        jobLayout.setOnClickListener(this);
        jobText = findViewById(com.android.app.resource.R.id.tv_user_job);
        // The logout row opens the confirmation dialog (case 9), while bt_sure (case 5) logs out
        // immediately, after only the lock check.
        logoutButton = (TextView) finder.findView(rootView, com.android.app.resource.R.id.tv_login_out, 9);
        logoutButton.setOnClickListener(this);
        sureButton = (TextView) finder.findView(rootView, com.android.app.resource.R.id.bt_sure, 5);
        sureButton.setOnClickListener(this);
        cancelButton = (TextView) finder.findView(rootView, com.android.app.resource.R.id.bt_cance, 10);
        cancelButton.setOnClickListener(this);
        // The logout panel content, its backdrop and the cancel button all use 10, so tapping any
        // of them runs the slide-out animation in onClick case 10.
        logoutContent = finder.findView(rootView, com.android.app.resource.R.id.logoutContent, 10);
        logoutDialog = finder.findView(rootView, com.android.app.resource.R.id.logoutDialog, 10);
        logoutDialog.setOnClickListener(this);
        sexIcon = findViewById(com.android.app.resource.R.id.iv_sex);
        phoneLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_phone_number, 6);
        phoneLayout.setOnClickListener(this);
        phoneText = findViewById(com.android.app.resource.R.id.tv_user_phon_number);
        phoneRedPoint = findViewById(com.android.app.resource.R.id.iv_red_point);
        emailLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.rl_user_email, 11);
        emailLayout.setOnClickListener(this);
        // The email row is hidden, but initInfos still fills in emailText and its red point.
        emailLayout.setVisibility(View.GONE);
        emailText = findViewById(com.android.app.resource.R.id.tv_user_email);
        emailRedPoint = findViewById(com.android.app.resource.R.id.iv_email_red_point);
        emailArrow = findViewById(com.android.app.resource.R.id.iv_email_arrow);
        accountLayout = findViewById(com.android.app.resource.R.id.rl_user_account);
        accountText = findViewById(com.android.app.resource.R.id.tv_account);
        phoneArrow = findViewById(com.android.app.resource.R.id.iv_phone_arrow);
        passwordLayout = (RelativeLayout) finder.findView(rootView, com.android.app.resource.R.id.reset_user_password, 7);
        passwordLayout.setOnClickListener(this);
        // Case 14 records a stat and opens account cancellation with request code 2.
        // onActivityResult logs out when that screen returns RESULT_OK.
        View cancelAccountView = finder.findView(rootView, com.android.app.resource.R.id.cancellation_account, 14);
        cancelAccountView.setOnClickListener(this);
        cancelAccountView.setVisibility(View.VISIBLE);
        sexRedPoint = findViewById(com.android.app.resource.R.id.iv_sex_red_point);
        birthdayRedPoint = findViewById(com.android.app.resource.R.id.iv_birthday_red_point);
        cityRedPoint = findViewById(com.android.app.resource.R.id.iv_city_red_point);
        jobRedPoint = findViewById(com.android.app.resource.R.id.iv_job_red_point);
        ((TextView) finder.findView(rootView, com.android.app.resource.R.id.tv_reset_info, 0)).setVisibility(View.GONE);
    }

    // 临时信息与已保存信息是否不同
    public final boolean hasUserInfoChanged() {
        // Builds the answer as a chain in which each step is true if its own field differs or any
        // earlier step was already true, so the result is the OR of all six comparisons. For
        // example, an unchanged nickname and sex with a new birthday makes every later step true.
        boolean sameNickname = TextUtils.equals(SpAesStore.getInstance().getString(tempPrefs, CommonData.USER_NICKNAME),
                SpAesStore.getInstance().getString(userPrefs, CommonData.USER_NICKNAME));
        boolean changedUpToSex = SpAesStore.getInstance().getInt(tempPrefs, CommonData.USER_SEX)
                != SpAesStore.getInstance().getInt(userPrefs, CommonData.USER_SEX) ? true : !sameNickname;
        boolean changedUpToBirthday = !TextUtils.equals(SpAesStore.getInstance().getString(tempPrefs, CommonData.USER_BIRTHDAY),
                SpAesStore.getInstance().getString(userPrefs, CommonData.USER_BIRTHDAY)) ? true : changedUpToSex;
        SelectDialog.Item province = addressSelections.get("province");
        SelectDialog.Item city = addressSelections.get("city");
        SelectDialog.Item job = addressSelections.get("job");
        // A missing map entry counts as an empty name, so a saved empty province with no selection
        // reads as unchanged, while a saved province with no selection reads as changed.
        String provinceName = province != null ? province.name : "";
        String cityName = city != null ? city.name : "";
        String jobName = job != null ? job.name : "";
        // Province, city and job are compared by name only, against the saved strings, because the
        // staged values live in addressSelections rather than tempPrefs.
        boolean changedUpToProvince = !TextUtils.equals(SpAesStore.getInstance().getString(userPrefs, CommonData.USER_PROVINCE), provinceName)
                ? true : changedUpToBirthday;
        boolean changedUpToCity = !TextUtils.equals(SpAesStore.getInstance().getString(userPrefs, CommonData.USER_CITY), cityName)
                ? true : changedUpToProvince;
        return TextUtils.equals(SpAesStore.getInstance().getString(userPrefs, CommonData.USER_JOB), jobName) ? changedUpToCity : true;
    }

    // 退出登录
    public final void logout() {
        // Order matters here. The session and local user data are cleared first, then lock data
        // (unless a flag keeps it), then pay info, and only after that does the screen finish and
        // open LoginActivity.
        LoginController.instance.logout(context);
        LogUtil.debug(TAG, "clearLocalUserInfo7: ");
        UserUtil.getInstance().clearLocalUserInfo(userPrefs, context);
        // Lock settings are wiped on logout unless this feature flag keeps them. Clearing them
        // matters because the keys are per user and the lock check reads them.
        if (!FeatureCheck.keepsLockDataOnLogout()) {
            lockPrefs = getSharedPreferences("lock_app", Context.MODE_PRIVATE);
            lockPrefs.edit().clear().apply();
        }
        // Fire-and-forget start of an in-package service, addressed by an explicit component. Any
        // exception from startService is swallowed so that logout still completes.
        try {
            Intent intent = new Intent(context.getPackageName() + ".action.downloadcomp");
            intent.setPackage(context.getPackageName());
            intent.setComponent(new ComponentName(context.getPackageName(), LBService.class.getName()));
            startService(intent);
        } catch (Exception e) {
            // 服务启动失败时忽略
        }
        PayInfoManager.INSTANCE.clearPayInfo(context);
        finish();
        startActivity(new Intent(context, LoginActivity.class));
        boolean singleProcess = PU.isSingleProcess(context);
        overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                com.android.app.resource.R.anim.slide_left_out);
        // When the app runs in more than one process, a package-scoped broadcast tells the other
        // processes that the user has logged out.
        if (!singleProcess) {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".loginOut.multi");
            sendBroadcast(intent);
        }
        // Reports the logout event to the stats service, once per logout.
        StatsReporter.getInstance().builder().setDesc("\u9000\u51fa\u767b\u5f55").setCode(24000).build().report(context);
    }

    // 获取用户信息并刷新界面
    public final void initInfos() {
        // Repaints the rows from storage, preferring the staged value for each field that differs
        // from the saved one, so edits made before leaving for another screen (such as phone
        // binding) survive onResume. Nothing inside the big block runs unless USER_STATUS is true.
        SpAesStore sp = SpAesStore.getInstance();
        boolean userStatus = sp.getBoolean(userPrefs, CommonData.USER_STATUS);
        LogUtil.debug(TAG, "userStatus = " + userStatus);
        if (userStatus) {
            // Each flag decides the source for its own field: true means the temp value is shown,
            // false means the saved one.
            boolean nicknameChanged = !TextUtils.equals(sp.getString(tempPrefs, CommonData.USER_NICKNAME),
                    sp.getString(userPrefs, CommonData.USER_NICKNAME));
            boolean sexChanged = sp.getInt(tempPrefs, CommonData.USER_SEX) != sp.getInt(userPrefs, CommonData.USER_SEX);
            boolean birthdayChanged = !TextUtils.equals(sp.getString(tempPrefs, CommonData.USER_BIRTHDAY),
                    sp.getString(userPrefs, CommonData.USER_BIRTHDAY));
            LogUtil.debug(TAG, "bool = " + nicknameChanged + "  ," + sexChanged + "  ," + birthdayChanged);

            // 用户昵称
            if (nicknameText != null) {
                if (nicknameChanged) {
                    String tempNickName = sp.getString(tempPrefs, CommonData.USER_NICKNAME);
                    LogUtil.debug(TAG, "tempNickName = " + tempNickName);
                    if (!TextUtils.isEmpty(tempNickName)) {
                        nicknameText.setVisibility(View.VISIBLE);
                        nicknameText.setText(tempNickName);
                    } else {
                        nicknameText.setVisibility(View.GONE);
                    }
                } else {
                    String user_nickname = sp.getString(userPrefs, CommonData.USER_NICKNAME);
                    if (!TextUtils.isEmpty(user_nickname)) {
                        nicknameText.setVisibility(View.VISIBLE);
                        nicknameText.setText(user_nickname);
                    } else {
                        // 没有昵称时显示打码的手机号
                        String user_phone = sp.getString(userPrefs, CommonData.USER_PHONENUMBER);
                        if (!TextUtils.isEmpty(user_phone)) {
                            String masked = user_phone.substring(0, 3) + "****" + user_phone.substring(7);
                            nicknameText.setVisibility(View.VISIBLE);
                            nicknameText.setText(masked);
                        } else {
                            nicknameText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // 用户性别
            if (sexText != null) {
                int user_sex = sexChanged ? sp.getInt(tempPrefs, CommonData.USER_SEX)
                        : sp.getInt(userPrefs, CommonData.USER_SEX);
                // Only codes 1 and 2 count as set. Any other value hides the label and shows the
                // red point that marks an incomplete field.
                if (user_sex != 1 && user_sex != 2) {
                    sexRedPoint.setVisibility(View.VISIBLE);
                    sexText.setVisibility(View.GONE);
                } else {
                    sexText.setVisibility(View.VISIBLE);
                    sexText.setText(user_sex == 1 ? ResUtil.getString(context, com.android.app.resource.R.string.person_man)
                            : ResUtil.getString(context, com.android.app.resource.R.string.person_woman));
                    sexRedPoint.setVisibility(View.GONE);
                }
            }

            // 用户生日
            if (birthdayText != null) {
                String user_birthday = birthdayChanged ? sp.getString(tempPrefs, CommonData.USER_BIRTHDAY)
                        : sp.getString(userPrefs, CommonData.USER_BIRTHDAY);
                if (!TextUtils.isEmpty(user_birthday)) {
                    birthdayText.setVisibility(View.VISIBLE);
                    birthdayText.setText(user_birthday);
                    birthdayRedPoint.setVisibility(View.GONE);
                } else {
                    birthdayRedPoint.setVisibility(View.VISIBLE);
                    birthdayText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(user_birthday)) {
                    // 解析“年月日”格式的生日
                    int yearIndex = user_birthday.indexOf("\u5e74");
                    int monthIndex = user_birthday.indexOf("\u6708");
                    int dayIndex = user_birthday.indexOf("\u65e5");
                    if (yearIndex > 0) {
                        int monthStart = yearIndex + 1;
                        if (monthIndex > monthStart) {
                            int dayStart = monthIndex + 1;
                            if (dayIndex > dayStart) {
                                // The three substrings become the picker's start date, so the next
                                // DatePickerDialog opens on the stored birthday.
                                birthYear = Integer.valueOf(user_birthday.substring(0, yearIndex));
                                birthMonth = Integer.valueOf(user_birthday.substring(monthStart, monthIndex));
                                birthDay = Integer.valueOf(user_birthday.substring(dayStart, dayIndex));
                            }
                        }
                    }
                }
                // 用户年龄
                if (ageText != null) {
                    if (!TextUtils.isEmpty(user_birthday)) {
                        // Age is the current calendar year minus the birth year, ignoring month
                        // and day. A result of 0 or less, such as a birth year equal to the
                        // current year, is shown as "1".
                        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
                        ageText.setVisibility(View.VISIBLE);
                        if (age > 0) {
                            ageText.setText("" + age);
                        } else {
                            ageText.setText("1");
                        }
                    } else {
                        ageText.setVisibility(View.GONE);
                    }
                }
            }

            // 用户头像
            if (userIcon != null) {
                if (pendingIcon != null) {
                    userIcon.setImageBitmap(pendingIcon);
                    return;
                }
                // The saved icon lives in the icon directory as "usericon" followed by the account
                // rid, which is the same name saveUserInfo and submitUserInfo write to. It is
                // decoded to 400x400, or the default login icon is shown when absent.
                Bitmap savedIcon = ImageLoader.decodeFile(context,
                        ImageLoader.getIconDir(context) + "usericon" + sp.getRid(context), 400, 400);
                if (savedIcon != null) {
                    LogUtil.debug(TAG, "\u5934\u50cf\u5df2\u5b58\u5728\uff0c\u76f4\u63a5\u8bbe\u7f6e");
                    userIcon.setImageBitmap(ImageLoader.scaleBitmap(savedIcon, 400, 400, 0, 0));
                } else {
                    userIcon.setImageResource(com.android.app.resource.R.drawable.icon_login);
                }
            }

            // 性别角标
            if (sexIcon != null) {
                // Follows the same temp-or-saved rule as the sex label: 1 shows the man badge, 2
                // the woman badge, and anything else hides the badge.
                int savedSex = sp.getInt(userPrefs, CommonData.USER_SEX);
                int tempSex = sp.getInt(tempPrefs, CommonData.USER_SEX);
                int shownSex = sexChanged ? tempSex : savedSex;
                if (shownSex == 1) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(com.android.app.resource.R.drawable.man_superscript);
                } else if (shownSex == 2) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(com.android.app.resource.R.drawable.woman_superscript);
                } else {
                    sexIcon.setVisibility(View.GONE);
                }
            }

            // 手机号
            String user_phone = sp.getString(userPrefs, CommonData.USER_PHONENUMBER);
            if (phoneText != null) {
                // Unbound: the row shows the unbound text and a red point, and the account row
                // appears with the stored user name, so the user can still see which account is
                // signed in.
                if (TextUtils.isEmpty(user_phone)) {
                    phoneText.setText(com.android.app.resource.R.string.user_phone_unbound);
                    if (phoneRedPoint != null) {
                        phoneRedPoint.setVisibility(View.VISIBLE);
                    }
                    if (accountLayout != null) {
                        accountLayout.setVisibility(View.VISIBLE);
                        String account = sp.getString(userPrefs, "USER_NAME");
                        LogUtil.debug(TAG, "account = " + account);
                        if (!TextUtils.isEmpty(account)) {
                            if (accountText != null) {
                                accountText.setText(account);
                            }
                        }
                    }
                    if (phoneArrow != null) {
                        phoneArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    String masked = user_phone.substring(0, 3) + "****" + user_phone.substring(7);
                    phoneText.setText(masked);
                    if (phoneLayout != null) {
                        // Retagging the phone row as 8 switches its click from bind phone (case 6)
                        // to change phone (case 8) in onClick.
                        phoneLayout.setTag(Integer.valueOf(8));
                    }
                    if (phoneRedPoint != null) {
                        phoneRedPoint.setVisibility(View.GONE);
                    }
                    if (accountLayout != null) {
                        accountLayout.setVisibility(View.GONE);
                    }
                }
            }

            // 邮箱
            String user_email = sp.getString(userPrefs, CommonData.USER_EMAIL);
            if (emailText != null) {
                if (TextUtils.isEmpty(user_email)) {
                    String unbound = ResUtil.getString(context, com.android.app.resource.R.string.user_phone_unbound);
                    emailText.setText(unbound);
                    if (emailRedPoint != null) {
                        emailRedPoint.setVisibility(View.GONE);
                    }
                } else {
                    int atIndex = user_email.indexOf("@");
                    String masked = atIndex > 2 ? user_email.substring(0, 2) + "***" + user_email.substring(atIndex - 1) : user_email;
                    emailText.setText(masked);
                    if (emailRedPoint != null) {
                        emailRedPoint.setVisibility(View.GONE);
                    }
                }
            }
            if (!TextUtils.isEmpty(user_phone)) {
                phoneBound = true;
            }

            // 用户城市
            if (cityText != null) {
                // The red point is shown first and cleared only when at least one of province and
                // city has a name. If either entry is missing from the map, the label is hidden
                // and emptied.
                SelectDialog.Item province = addressSelections.get("province");
                SelectDialog.Item city = addressSelections.get("city");
                cityRedPoint.setVisibility(View.VISIBLE);
                // Both entries must be present; their names are joined without a separator, so
                // province "A" and city "B" display as "AB".
                if (province != null && city != null) {
                    if (TextUtils.isEmpty(province.name) && TextUtils.isEmpty(city.name)) {
                        cityText.setVisibility(View.GONE);
                    } else {
                        cityRedPoint.setVisibility(View.GONE);
                        cityText.setVisibility(View.VISIBLE);
                        cityText.setText(province.name + city.name);
                    }
                } else {
                    cityText.setVisibility(View.GONE);
                    cityText.setText("");
                }
            }

            // 用户职业
            if (jobText != null) {
                // Same pattern for the job: the red point stays unless a selected job has a
                // non-empty name.
                SelectDialog.Item job = addressSelections.get("job");
                jobRedPoint.setVisibility(View.VISIBLE);
                if (job != null) {
                    if (TextUtils.isEmpty(job.name)) {
                        jobText.setVisibility(View.GONE);
                    } else {
                        jobRedPoint.setVisibility(View.GONE);
                        jobText.setVisibility(View.VISIBLE);
                        jobText.setText(job.name);
                    }
                } else {
                    jobText.setVisibility(View.GONE);
                    jobText.setText("");
                }
            }
        }
        // Runs whether or not USER_STATUS is set, so after every refresh these profile rows and
        // their separators are hidden and only the remaining rows stay visible.
        nicknameLayout.setVisibility(View.GONE);
        sexLayout.setVisibility(View.GONE);
        ageLayout.setVisibility(View.GONE);
        birthdayLayout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        jobLayout.setVisibility(View.GONE);
        findViewById(com.android.app.resource.R.id.split_gap2).setVisibility(View.GONE);
        findViewById(com.android.app.resource.R.id.split_gap3).setVisibility(View.GONE);
        findViewById(com.android.app.resource.R.id.split_line2).setVisibility(View.GONE);
        findViewById(com.android.app.resource.R.id.split_line3).setVisibility(View.GONE);
    }

    // 保存用户信息
    public final void saveUserInfo() {
        // If any profile field changed, the save goes to the server and the handler finishes the
        // screen later. If only a new icon was picked, it is written locally, recycled and the
        // screen closes at once.
        showLoadingDialog(com.android.app.resource.R.string.user_info_saving);
        if (hasUserInfoChanged()) {
            submitUserInfo();
        } else if (pendingIcon != null) {
            ImageLoader.getInstance().saveBitmap(pendingIcon, ImageLoader.getIconDir(context),
                    "usericon" + SpAesStore.getInstance().getRid(context));
            pendingIcon.recycle();
            pendingIcon = null;
            dismissLoadingDialog();
            String message = ResUtil.getString(context, com.android.app.resource.R.string.save_changed);
            ToastUtil2.show(context, message);
            finishWithAnimation();
        }
    }

    // 选择地区
    public final void selectCity() {
        // Loads the options text once. If it is still empty after loading, the method returns and
        // no picker opens.
        if (TextUtils.isEmpty(addressJson)) {
            addressJson = PickerDialogs.loadOptionsJson(context);
        }
        if (TextUtils.isEmpty(addressJson)) {
            return;
        }
        // LinkedHashMap keeps the order of the JSON array.
        Map<SelectDialog.Item, List<SelectDialog.Item>> provinces = new LinkedHashMap<>();
        try {
            // Expected shape: "address" is an array of provinces, each with "pid", "area" and a
            // "city" array whose entries carry "cid" and "cname". Any parse failure is caught
            // below, and no picker appears.
            JSONArray provinceArray = new JSONObject(addressJson).optJSONArray("address");
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceObj = provinceArray.optJSONObject(i);
                SelectDialog.Item province = new SelectDialog.Item();
                province.type = "province";
                province.id = provinceObj.optString("pid");
                province.name = provinceObj.optString("area");
                List<SelectDialog.Item> cities = new ArrayList<>();
                JSONArray cityArray = provinceObj.getJSONArray("city");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObj = cityArray.getJSONObject(j);
                    SelectDialog.Item city = new SelectDialog.Item();
                    city.type = "city";
                    city.id = cityObj.optString("cid");
                    city.name = cityObj.optString("cname");
                    cities.add(city);
                }
                provinces.put(province, cities);
            }
            // An empty province list means there is nothing to choose from, so no dialog is shown.
            if (provinces.size() == 0) {
                return;
            }
            PickerDialogs.showAddressPicker(context, provinces, new PickerDialogs.OnPickListener() {
                @Override
                public void onPicked(Dialog dialog, SelectDialog.Item... items) {
                    dialog.dismiss();
                    String provinceName = "";
                    String cityName = "";
                    // The picker may return a province, a city or both, told apart by type. Each
                    // item returned replaces the matching map entry, and the entry is committed to
                    // userPrefs only on a successful save.
                    for (int i = 0; i < items.length; i++) {
                        if ("province".equals(items[i].type)) {
                            provinceName = items[i].name;
                            addressSelections.put("province", items[i]);
                        } else if ("city".equals(items[i].type)) {
                            cityName = items[i].name;
                            addressSelections.put("city", items[i]);
                        }
                    }
                    // The label changes only when at least one name is non-empty. A pick of two
                    // empty names leaves the old text and red point as they were.
                    if (!TextUtils.isEmpty(provinceName + cityName)) {
                        cityText.setText(provinceName + cityName);
                        cityText.setVisibility(View.VISIBLE);
                        cityRedPoint.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择职业
    public final void selectJob() {
        if (TextUtils.isEmpty(addressJson)) {
            addressJson = PickerDialogs.loadOptionsJson(context);
        }
        if (TextUtils.isEmpty(addressJson)) {
            return;
        }
        try {
            // The "job" array lists entries with "id" and "jname". A missing array or a malformed
            // entry throws inside the try, and no picker opens.
            JSONArray jobArray = new JSONObject(addressJson).optJSONArray("job");
            List<SelectDialog.Item> jobs = new ArrayList<>();
            for (int i = 0; i < jobArray.length(); i++) {
                JSONObject jobObj = jobArray.getJSONObject(i);
                SelectDialog.Item job = new SelectDialog.Item();
                job.type = "job";
                job.id = jobObj.optString("id");
                job.name = jobObj.optString("jname");
                jobs.add(job);
            }
            if (jobs.size() == 0) {
                return;
            }
            PickerDialogs.showJobPicker(context, jobs, new PickerDialogs.OnPickListener() {
                @Override
                public void onPicked(Dialog dialog, SelectDialog.Item... items) {
                    dialog.dismiss();
                    // Only items typed "job" are applied. The last one wins if the picker returns
                    // more than one.
                    for (int i = 0; i < items.length; i++) {
                        if ("job".equals(items[i].type)) {
                            jobText.setText(items[i].name);
                            jobText.setVisibility(View.VISIBLE);
                            jobRedPoint.setVisibility(View.GONE);
                            addressSelections.put("job", items[i]);
                        }
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 修改昵称对话框
    public final void showNicknameDialog() {
        // Builds the nickname editor. It is prefilled from the current label, not from storage, so
        // it starts from what the user already sees.
        Dialog dialog = new Dialog(context, com.android.app.resource.R.style.pop_custom_dialog_theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(com.android.app.resource.R.layout.dialog_edit_nickname);
        EditText nicknameEdit = dialog.findViewById(com.android.app.resource.R.id.et_nickname);
        if (nicknameText != null && nicknameEdit != null) {
            nicknameEdit.setText(nicknameText.getText());
            nicknameEdit.setSelection(nicknameText.getText().length());
        }
        // 延迟弹出键盘
        Message message = handler.obtainMessage(11);
        // show() below runs synchronously before this delayed message is handled, so by the time
        // message 11 calls showSoftKeyboard the dialog window already exists.
        message.obj = nicknameEdit;
        handler.sendMessageDelayed(message, 200L);
        // Rewriting the text inside afterTextChanged fires this watcher again. Each pass removes
        // one forbidden character kind and shows the format toast, until no forbidden character is
        // left. For example, a;b:c loses ";" on the first pass and ":" on the second.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().contains("\"") || editable.toString().contains("'")
                        || editable.toString().contains(";") || editable.toString().contains("`")
                        || editable.toString().contains(":")) {
                    nicknameEdit.setText(filterNickname(editable));
                    String hint = ResUtil.getString(context, com.android.app.resource.R.string.nickName_format);
                    if (!TextUtils.isEmpty(hint)) {
                        ToastUtil2.show(context, hint);
                    }
                }
                ((TextView) dialog.findViewById(com.android.app.resource.R.id.tv_ok))
                        .setTextColor(ResUtil.getColor(context,
                        TextUtils.isEmpty(editable) ? com.android.app.resource.R.color.button_cancel
                        : com.android.app.resource.R.color.button_ok));
                // clearNicknameButton is assigned after the listener is registered. The watcher
                // fires only on later edits, by which point the field is set. The OK text is
                // greyed out and the clear button hidden while the box is empty.
                clearNicknameButton.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        // The IME Done action saves exactly like the OK button. Other actions return false so that
        // the default handling still applies.
        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveNickname(view, nicknameEdit, dialog);
                    return true;
                }
                return false;
            }
        });
        ((TextView) dialog.findViewById(com.android.app.resource.R.id.tv_cancle))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel empties the edit box and closes the dialog without touching the label or
                // tempPrefs, so the staged nickname stays as it was.
                nicknameEdit.setText("");
                nicknameEdit.setSelection(0);
                hideSoftKeyboard(view);
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(com.android.app.resource.R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNickname(view, nicknameEdit, dialog);
            }
        });
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // finishing activity is invalid.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        // The clear button is initialised from the prefilled text and then kept in step with the
        // box by the watcher.
        clearNicknameButton = dialog.findViewById(com.selrinor.diagnostics.R.id.iv_clear);
        clearNicknameButton.setVisibility(nicknameEdit.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        clearNicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nicknameEdit.setText("");
            }
        });
    }

    // 显示键盘
    public final void showSoftKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the focused view; without it the
        // keyboard may not appear.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    // 退出登录确认对话框
    public final void showLogoutDialog() {
        // On confirm, the dialog is dismissed, then the lock check runs. If it launched the lock
        // screen, logout waits for onActivityResult; otherwise it happens immediately.
        Dialog confirmDialog = new DialogHelper.Builder()
                .setMessage(ResUtil.getString(context, com.android.app.resource.R.string.log_out_prop))
                .setLeftText(ResUtil.getString(context, com.android.app.resource.R.string.log_out_cancel))
                .setPositiveText(ResUtil.getString(context, com.android.app.resource.R.string.log_out_sure))
                .setListener(new DialogHelper.DialogListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                dismissDialog(dialog);
            }

            @Override
            public void onPositiveClick(Dialog dialog) {
                dismissDialog(dialog);
                if (checkLockBeforeLogout()) {
                    return;
                }
                logout();
            }
        }).create(context);
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    // 显示加载对话框
    public void showLoadingDialog(int textRes) {
        // The view is built only once per dialog instance. Later calls, and a second call from
        // onBackPressed followed by saveUserInfo, only show it if it is hidden.
        if (loadingDialog == null) {
            View view = LayoutInflater.from(this)
                    .inflate(com.android.app.resource.R.layout.custom_progress_dialog, null, false);
            ImageView spinnerImage = view.findViewById(com.android.app.resource.R.id.custom_progress_dialog_img);
            spinnerImage.setImageDrawable(getResources().getDrawable(com.android.app.resource.R.drawable.spinner));
            spinnerImage.startAnimation(AnimationUtils.loadAnimation(this, com.android.app.resource.R.anim.progress_animator));
            ((TextView) view.findViewById(com.android.app.resource.R.id.progress_note)).setText(textRes);
            loadingDialog = new Dialog(this, com.android.app.resource.R.style.custom_dialog_theme);
            loadingDialog.getWindow()
                    .setBackgroundDrawable(getResources()
                    .getDrawable(com.android.app.resource.R.drawable.dialog_transparent_bg));
            loadingDialog.setContentView(view);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so the user cannot dismiss the dialog
            // while a save is running. Other keys pass through.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // 屏蔽返回键
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            LinearLayout moreInfoLayout = view.findViewById(com.android.app.resource.R.id.ll_more_info);
            ImageView moreInfoImage = view.findViewById(com.android.app.resource.R.id.iv_more_info);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // 选择生日
    public final void showBirthdayPicker() {
        // DatePicker months are 0-based. The picker opens at birthMonth - 1 and the result adds 1
        // back, so January arrives as 0 and is stored as 1.
        new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                birthdayText.setVisibility(View.VISIBLE);
                birthdayRedPoint.setVisibility(View.GONE);
                String yearText = String.valueOf(year);
                int realMonth = month + 1;
                // Builds the year/month/day marker string without zero padding. initInfos parses
                // this same format back into birthYear, birthMonth and birthDay.
                String text = yearText + "\u5e74" + String.valueOf(realMonth) + "\u6708" + String.valueOf(dayOfMonth) + "\u65e5";
                birthdayText.setText(text);
                Calendar calendar = Calendar.getInstance();
                calendar.get(Calendar.YEAR);
                // Same age rule as initInfos: the difference in calendar years, with 0 or less
                // shown as "1".
                int age = calendar.get(Calendar.YEAR) - year;
                ageText.setVisibility(View.VISIBLE);
                if (age > 0) {
                    ageText.setText("" + age);
                } else {
                    ageText.setText("1");
                }
                // The birthday is staged in tempPrefs only. The fields below keep the next picker
                // opening on this date.
                SpAesStore.getInstance().putString(tempPrefs, CommonData.USER_BIRTHDAY, text);
                birthYear = year;
                birthMonth = realMonth;
                birthDay = dayOfMonth;
            }
        }, birthYear, birthMonth - 1, birthDay).show();
    }

    // 选择性别
    public final void showSexDialog() {
        // The dialog is shown before the layout is set on its window, so that setContentView
        // replaces the window content after show() has created it.
        AlertDialog sexDialog = new AlertDialog.Builder(context).create();
        sexDialog.setView(LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.dialog_edit_sex, null));
        sexDialog.show();
        sexDialog.getWindow().setContentView(com.android.app.resource.R.layout.dialog_edit_sex);
        sexDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView manText = sexDialog.findViewById(com.android.app.resource.R.id.tv_man);
        manText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ResUtil.getString(context, com.android.app.resource.R.string.person_man);
                if (!TextUtils.isEmpty(text)) {
                    sexText.setVisibility(View.VISIBLE);
                    sexText.setText(text);
                    sexRedPoint.setVisibility(View.GONE);
                    // Sex code 1 is staged for the man choice and code 2 for the woman choice;
                    // hasUserInfoChanged and message 14 read the staged value back.
                    SpAesStore.getInstance().putInt(tempPrefs, CommonData.USER_SEX, 1);
                }
                if (sexIcon != null) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(com.android.app.resource.R.drawable.man_superscript);
                }
                sexDialog.dismiss();
            }
        });
        TextView womanText = sexDialog.findViewById(com.android.app.resource.R.id.tv_woman);
        womanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ResUtil.getString(context, com.android.app.resource.R.string.person_woman);
                if (!TextUtils.isEmpty(text)) {
                    sexText.setVisibility(View.VISIBLE);
                    sexText.setText(text);
                    sexRedPoint.setVisibility(View.GONE);
                    SpAesStore.getInstance().putInt(tempPrefs, CommonData.USER_SEX, 2);
                }
                if (sexIcon != null) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(com.android.app.resource.R.drawable.woman_superscript);
                }
                sexDialog.dismiss();
            }
        });
        // Highlights the current staged choice by greying out the other option. When sex is unset
        // (neither 1 nor 2), the man option is greyed, the same as when woman is selected.
        if (SpAesStore.getInstance().getInt(tempPrefs, CommonData.USER_SEX) == 1) {
            womanText.setTextColor(ResUtil.getColor(context, com.android.app.resource.R.color.sex_default));
        } else {
            manText.setTextColor(ResUtil.getColor(context, com.android.app.resource.R.color.sex_default));
        }
    }

    // 提交用户信息
    public final void submitUserInfo() {
        // Every outcome ends in exactly one handler message: 14 on a flag of 1, and 15 on an empty
        // body, a network failure, an empty response, unparseable JSON or any other flag.
        // removeMessages before each send keeps at most one pending copy.
        String param = buildUserInfoJson();
        if (TextUtils.isEmpty(param)) {
            LogUtil.debug(TAG, "param is empty");
            handler.removeMessages(15);
            handler.sendEmptyMessage(15);
            return;
        }
        // The JSON body is AES-encrypted before posting and sent as the request content to the
        // user info URL.
        String content = AES.encrypt(param);
        LogUtil.debug(TAG, "AES content = " + content);
        OkNetUtil.getInstance().post(CommonData.userInfoUrl, content, new OkNetUtil.Callback() {
            @Override
            public void onFailed(String info) {
                LogUtil.debug(TAG, "onFailed info = " + info);
                handler.removeMessages(15);
                handler.sendEmptyMessage(15);
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.debug(TAG, "response = " + response);
                if (TextUtils.isEmpty(response)) {
                    LogUtil.debug(TAG, "server reture is empty");
                    handler.removeMessages(15);
                    handler.sendEmptyMessage(15);
                    return;
                }
                try {
                    int flag = new JSONObject(response).optInt("flag");
                    LogUtil.debug(TAG, "flag = " + flag);
                    if (flag == 1) {
                        // The new icon is written to disk only once the server accepts the
                        // profile, under the same rid-based name initInfos reads, and the bitmap
                        // is released.
                        if (pendingIcon != null) {
                            ImageLoader.getInstance()
                                    .saveBitmap(pendingIcon,
                                    ImageLoader.getIconDir(context),
                                    "usericon" + SpAesStore.getInstance().getRid(context));
                            pendingIcon.recycle();
                            pendingIcon = null;
                        }
                        // 成功
                        handler.removeMessages(14);
                        handler.sendEmptyMessage(14);
                    } else {
                        // 失败
                        handler.removeMessages(15);
                        handler.sendEmptyMessage(15);
                    }
                } catch (JSONException e) {
                    LogUtil.debug(TAG, "okNet json exception");
                    e.printStackTrace();
                    handler.removeMessages(15);
                    handler.sendEmptyMessage(15);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the lock screen started by checkLockBeforeLogout, and request 2 is account
        // cancellation started by onClick case 14. Both lead to logout, with different conditions.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
        if (requestCode == 1) {
            // 应用锁验证通过后退出登录
            if (data != null && data.getBooleanExtra("hasChecked", false)) {
                logout();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            logout();
        }
    }

    // 返回
    @Override
    public void onBackPressed() {
        // While the logout panel is visible, back is routed to its cancel button, which plays the
        // slide-out, and nothing is saved.
        if (logoutDialog != null && logoutDialog.getVisibility() == View.VISIBLE) {
            if (cancelButton != null) {
                cancelButton.performClick();
                return;
            }
        }
        // With no profile change and no pending icon, the screen simply closes. Otherwise the
        // loading dialog is shown and the save path decides when to finish.
        if (!hasUserInfoChanged()) {
            Bitmap bitmap = pendingIcon;
            if (bitmap == null) {
                if (bitmap != null) {
                    bitmap.recycle();
                    pendingIcon = null;
                }
                finishWithAnimation();
                return;
            }
        }
        showLoadingDialog(com.android.app.resource.R.string.user_info_saving);
        saveUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every registered view must carry a tag whose text is an integer; the value selects the
        // action below. The phone row's tag switches between 6 and 8 in initInfos.
        switch (Integer.valueOf(v.getTag().toString())) {
            // Case 0 is the toolbar back icon and mirrors onBackPressed, hiding the keyboard
            // before a plain exit.
            case 0:
                if (!hasUserInfoChanged()) {
                    Bitmap bitmap = pendingIcon;
                    if (bitmap == null) {
                        if (bitmap != null) {
                            bitmap.recycle();
                            pendingIcon = null;
                        }
                        hideSoftKeyboard(v);
                        finishWithAnimation();
                        break;
                    }
                }
                showLoadingDialog(com.android.app.resource.R.string.user_info_saving);
                saveUserInfo();
                break;
            case 1:
                // Picking only stages the icon. userIcon is not updated here, so the new image
                // appears only through initInfos, which runs on the next onResume.
                ImageLoader.getInstance().pickImage((Activity) context, new ImageLoader.PickCallback() {
                    @Override
                    public void onPicked(Bitmap bitmap) {
                        if (userIcon != null) {
                            // The picked bitmap is scaled to 400x400. The original is recycled
                            // only when scaling produced a separate bitmap, so the staged one is
                            // never freed by mistake.
                            Bitmap scaled = ImageLoader.scaleBitmap(bitmap, 400, 400, 0, 0);
                            if (bitmap != scaled) {
                                bitmap.recycle();
                            }
                            pendingIcon = scaled;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        LogUtil.debug(TAG, "onFailed = " + msg);
                        String error = ResUtil.getString(context, com.android.app.resource.R.string.custom_icon_error);
                        ToastUtil2.show(context, error);
                    }
                });
                break;
            case 2:
                showNicknameDialog();
                break;
            case 3:
                showSexDialog();
                break;
            case 4:
                showBirthdayPicker();
                break;
            // Immediate logout from bt_sure, still gated by the lock check; a true result means
            // onActivityResult will finish the logout.
            case 5:
                if (checkLockBeforeLogout()) {
                    return;
                }
                logout();
                break;
            case 6:
                startActivity(new Intent(context, BindPhoneNumberActivity.class));
                overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                        com.android.app.resource.R.anim.slide_left_out);
                break;
            // Password reset needs a bound phone. phoneBound is set by initInfos, which runs on
            // every onResume, so the state is current when the row is tapped.
            case 7:
                if (!phoneBound) {
                    ToastUtil2.show(this,
                            getResources().getString(com.android.app.resource.R.string.please_bind_phone_number));
                    break;
                }
                // Opens the register/forget screen in its "FORGET" mode with the reset-password
                // title.
                Intent resetIntent = new Intent(context, RegisterAndForgetActivity.class);
                resetIntent.putExtra("title", getString(com.android.app.resource.R.string.reset_user_password));
                resetIntent.putExtra("type", "FORGET");
                startActivity(resetIntent);
                overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                        com.android.app.resource.R.anim.slide_left_out);
                break;
            case 8:
                startActivity(new Intent(context, ChangePhoneNumberActivity.class));
                overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                        com.android.app.resource.R.anim.slide_left_out);
                break;
            case 9:
                showLogoutDialog();
                break;
            case 10:
                // 关闭退出登录面板
                if (logoutDialog != null && logoutContent != null) {
                    // The panel is hidden only when the slide-out animation ends, so the content
                    // stays visible while it plays.
                    Animation animation = ResUtil.loadAnimation(context, com.android.app.resource.R.anim.bottom_ok_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            logoutDialog.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
                    logoutContent.startAnimation(animation);
                }
                break;
            case 11:
                startActivity(new Intent(context, BindEmailActivity.class));
                overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                        com.android.app.resource.R.anim.slide_left_out);
                break;
            case 12:
                selectCity();
                break;
            case 13:
                selectJob();
                break;
            case 14:
                // Records a click stat before opening account cancellation. Request code 2 links
                // the result back to onActivityResult.
                StatsReporter.getInstance().builder().setDesc("\u6c38\u4e45\u6ce8\u9500\u8d26\u6237\u7684\u70b9\u51fb\u6b21\u6570")
                        .setCode(84000).setType(6).buildNow().report(context);
                startActivityForResult(new Intent(context, CancelAccountActivity.class), 2);
                overridePendingTransition(com.android.app.resource.R.anim.slide_left_in,
                        com.android.app.resource.R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    // 起始函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // If inflation returns null, no content view is set and initViews is skipped, leaving
        // every view field null.
        rootView = ResUtil.inflateView(this, com.android.app.resource.R.layout.activity_user_edit);
        BiReport.builder().putKey("da_activity", getPageName()).putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        if (rootView != null) {
            setContentView(rootView);
            // 初始化视图
            initViews();
        }

        // 获取用户信息内存
        userPrefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        // Seeding the temp store with the saved values makes hasUserInfoChanged start out false
        // for these three fields. It must run before onResume, because initInfos compares the two
        // stores.
        tempPrefs = getSharedPreferences("USER_TEMP_INFO", Context.MODE_PRIVATE);
        SpAesStore.getInstance().putString(tempPrefs, CommonData.USER_NICKNAME,
                SpAesStore.getInstance().getString(userPrefs, CommonData.USER_NICKNAME));
        SpAesStore.getInstance().putInt(tempPrefs, CommonData.USER_SEX,
                SpAesStore.getInstance().getInt(userPrefs, CommonData.USER_SEX));
        SpAesStore.getInstance().putString(tempPrefs, CommonData.USER_BIRTHDAY,
                SpAesStore.getInstance().getString(userPrefs, CommonData.USER_BIRTHDAY));

        // 地址和职业选择
        addressSelections = new HashMap<>();
        // Only non-empty saved names become map entries, as name-only items with no id. An empty
        // saved value leaves its key absent, which initInfos shows as unset.
        String user_province = SpAesStore.getInstance().getString(userPrefs, CommonData.USER_PROVINCE);
        String user_city = SpAesStore.getInstance().getString(userPrefs, CommonData.USER_CITY);
        String user_job = SpAesStore.getInstance().getString(userPrefs, CommonData.USER_JOB);
        if (!TextUtils.isEmpty(user_province)) {
            SelectDialog.Item item = new SelectDialog.Item();
            item.type = "province";
            item.name = user_province;
            addressSelections.put("province", item);
        }
        if (!TextUtils.isEmpty(user_city)) {
            SelectDialog.Item item = new SelectDialog.Item();
            item.type = "city";
            item.name = user_city;
            addressSelections.put("city", item);
        }
        if (!TextUtils.isEmpty(user_job)) {
            SelectDialog.Item item = new SelectDialog.Item();
            item.type = "job";
            item.name = user_job;
            addressSelections.put("job", item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending keyboard, save-result or failure messages so they are not handled
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        Bitmap bitmap = pendingIcon;
        // Releases an icon that was picked but never saved.
        if (bitmap != null) {
            bitmap.recycle();
            pendingIcon = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again after returning from the bind, change, reset or
        // cancellation screens, so phone and email changes made there show up.
        initInfos();
    }

    @Override
    @NonNull
    public String getPageName() {
        // Page name used as the activity key in the BI event sent from onCreate.
        return "\u7f16\u8f91\u4e2a\u4eba\u4fe1\u606f";
    }
}
