/*
 * Shows the privacy settings screen. It has a personalized-push toggle stored under
 * "privacy_setting_status", entries that open privacy web pages or the permission and
 * personal-info screens, and an account-cancellation entry. getContentView registers a local
 * receiver and caches the user info, initViews wires the click handlers, and initData sets the
 * switch image and the cancellation entry's visibility. Confirming cancellation in the dialog and
 * receiving the permission-check broadcast both follow the same platform dispatch. That dispatch
 * signs out of the matching ShareSDK platform if there is one, then clearLoginData resets stored
 * flags and calls LoginController. onDestroy unregisters the receiver.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.SystemPermissionActivity;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.privacy.WebViewActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.user.UserInfoManagerActivity;

import login.LoginController;

public class PrivacySettingsActivity extends BaseActivity2 implements View.OnClickListener{

    public ImageView ivBack;
    public TextView tvToolbarTitle;
    public ImageView personalized_push_switch;
    public TextView tv_cancellation;

    public View rootView;
    /**
     * Cached once in getContentView. logout, confirmCancellation and clearLoginData all use this
     * cached object rather than fetching the user info again.
     */
    public NativeUserInfoBean userInfo;

    /**
     * Page name reported as da_activity in the creation event logged from getContentView.
     */
    @NonNull
    @Override
    public String getValue() {
        return "隐私设置";
    }


    /**
     * Registers the logout receiver with the process-local LocalBroadcastManager, paired with the
     * unregister in onDestroy. The action name is prefixed with the package name, and onReceive
     * checks against that same string. Also caches the user info and returns the inflated layout,
     * which initViews then reads through rootView.
     */
    @Override
    public View getContentView() {
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_checkout_permission");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,filter);

        BiReport.builder()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");

        userInfo = LoginController.instance.getCachedUserInfo();
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_privacy_settings, null);
        return rootView;
    }

    /**
     * Every entry routes to onClick by view id except the privacy summary row, which calls
     * openPrivacySummary through a lambda.
     */
    @Override
    public void initViews() {
        tvToolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        ivBack = rootView.findViewById(R.id.iv_back);

        rootView.findViewById(R.id.tv_notice_setting).setOnClickListener(this);

        tv_cancellation = rootView.findViewById(R.id.tv_cancellation);
        tv_cancellation.setOnClickListener(this);

        findViewById(R.id.system_permission_manager).setOnClickListener(this);

        rootView.findViewById(R.id.tv_third_sdk).setOnClickListener(this);

        rootView.findViewById(com.kwad.sdk.R.id.tv_permission).setOnClickListener(this);

        rootView.findViewById(R.id.tv_user_info).setOnClickListener(this);

        rootView.findViewById(R.id.tv_user_info_review).setOnClickListener(this);

        rootView.findViewById(R.id.tv_user_info_download).setOnClickListener(this);

        rootView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);

        rootView.findViewById(R.id.tv_privacy_policy_summary).setOnClickListener(v -> openPrivacySummary(v));

        personalized_push_switch = findViewById(R.id.personalized_push_switch);
        personalized_push_switch.setOnClickListener(this);
    }

    /**
     * The push switch counts as on when "privacy_setting_status" was never stored. The
     * cancellation entry is hidden unless LoginController reports a login, and clearLoginData
     * hides it again after logout.
     */
    @Override
    public void initData() {
        tvToolbarTitle.setText("隐私设置");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        boolean isChecked = PreferenceStore.getBooleanDefaultTrue(context, "privacy_setting_status");
        updateSwitchImage(isChecked, personalized_push_switch);

        boolean haveLogin = LoginController.instance.isLoggedIn(context);
        tv_cancellation.setVisibility(haveLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐私政策摘要
     */
    private void openPrivacySummary(View v) {
        // Passes "privacy_summary" as the from extra, whereas the third-party SDK, permission and
        // info-list pages pass null.
        openWebPage( PrivacyUrls.privacySummaryUrl, "privacy_summary");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_notice_setting:
                context.startActivity(new Intent(context, NoticeSettingActivity.class));
                break;
            case R.id.system_permission_manager:
                startActivity(new Intent(context, SystemPermissionActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.tv_cancellation:
                showCancellationDialog();
                break;
            case R.id.personalized_push_switch:
                // Re-reads the stored state instead of trusting the image. With nothing stored it
                // reads true, shows the closed image and stores false, and the next tap reads
                // false and stores true.
                boolean privacySettingStatus = PreferenceStore.getBooleanDefaultTrue(context, "privacy_setting_status");
                updateSwitchImage(!privacySettingStatus, personalized_push_switch);
                PreferenceStore.putBoolean(context, "privacy_setting_status", !privacySettingStatus);
                break;
            case R.id.tv_third_sdk: //第三方SDK
                openWebPage(PrivacyUrls.thirdSdkUrl, null);
                break;
            case com.kwad.sdk.R.id.tv_permission: //隐私权限
                openWebPage(PrivacyUrls.permissionUrl, null);
                break;
            case R.id.tv_user_info: //用户信息收集清单
                openWebPage(PrivacyUrls.userInfoListUrl, null);
                break;
            case R.id.tv_user_info_download: //个人信息下载
                NativeUserInfoBean userInfoBean = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey,
                                NativeUserInfoBean.class);
                // Requires a stored user object with a non-empty uid. Otherwise it toasts and
                // returns from onClick, so no screen and no transition follow.
                if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getUid())) {
                    ToastUtil2.showToastRes(context, R.string.no_login_status);
                    return;
                }
                UserInfoManagerActivity.startActivity(context, getString(R.string.persional_info_download));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.tv_user_info_review: //个人信息查阅
                NativeUserInfoBean userInfoBeanReview =
                        UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey,
                                NativeUserInfoBean.class);
                // Same guard as the download entry; only the string passed to
                // UserInfoManagerActivity differs.
                if (userInfoBeanReview == null
                        || TextUtils.isEmpty(userInfoBeanReview.getUid())) {
                    ToastUtil2.showToastRes(context, R.string.no_login_status);
                    return;
                }
                UserInfoManagerActivity.startActivity(context, getString(R.string.persional_info_review));
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                break;
            case R.id.tv_privacy_policy: //隐私政策
                openWebPage( PrivacyUrls.privacyPolicyUrl, "privacy");
                break;

        }
    }

    /**
     * Removes the receiver registered in getContentView so it does not outlive this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * 收到权限检查广播后退出登录
     */
    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        // Rechecks the action against the package-prefixed string used at registration, so any
        // other intent delivered here does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), getPackageName() + ".action_checkout_permission")) {
                logout();
            }
        }
    };

    /**
     * Confirm handler for the cancellation dialog. For QQ, Wechat or SinaWeibo users it goes
     * through logoutPlatform, which shows the generic exit toast. Any other platform value clears
     * data directly and shows the cancellation-success string. The dialog is dismissed after
     * either branch.
     */
    private void confirmCancellation(AlertDialog dialog, View v) {
        String platform = userInfo.getPlatformFrom();
        if (platform.equals(QQ.NAME)) {
            logoutPlatform(QQ.NAME);
        } else if (platform.equals(Wechat.NAME)) {
            logoutPlatform(Wechat.NAME);
        } else if (platform.equals(SinaWeibo.NAME)) {
            logoutPlatform(SinaWeibo.NAME);
        } else {
            clearLoginData();
            ToastUtil2.showToastRes(context, R.string.cancellation_of_success);
        }
        dialog.dismiss();
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Called from the permission-check receiver. It uses the same platform dispatch as
     * confirmCancellation, but every branch shows the plain exit toast and there is no dialog to
     * close.
     */
    public final void logout() {
        LogUtil.verbose("PrivacySettingsActivity", "actionLoginOut: ");
        String platform = userInfo.getPlatformFrom();
        if (platform.equals(QQ.NAME)) {
            logoutPlatform(QQ.NAME);
        }  else if (platform.equals(Wechat.NAME)) {
            logoutPlatform(Wechat.NAME);
        } else if (platform.equals(SinaWeibo.NAME)) {
            logoutPlatform(SinaWeibo.NAME);
        } else {
            clearLoginData();
            ToastUtil2.showToastText(context, "退出成功");
        }
    }

    /**
     * Removes the ShareSDK authorization only while it is still valid, then clears local login
     * data in every case, so an expired third-party login still logs out locally.
     */
    public final void logoutPlatform(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        clearLoginData();
        ToastUtil2.showToastText(context, "退出成功");
    }

    /**
     * Wipes the cached user object and hides the cancellation entry. It then sets the three module
     * switches to true and marks the push tag and alias flags false. Finally it sends
     * "SK_LOGOUT_SUCCESS" as a regular context broadcast, not through LocalBroadcastManager, and
     * asks LoginController to log out.
     */
    public final void clearLoginData() {
        userInfo.cleanAll(); //退出清空信息
        tv_cancellation.setVisibility(View.GONE);
        PreferenceStore.putBoolean(context,"SPKEY_BANNER_MODULE_SWITCH",true);
        PreferenceStore.putBoolean(context,"SPKEY_TWOAD_MODULE_SWITCH",true);
        PreferenceStore.putBoolean(context,"SPKEY_NEWS_MODULE_SWITCH",true);
        PreferenceStore.putBoolean(context,"SPKEY_JPUSH_TAGS_SET_SUCCESS",false);//是否添加tag
        PreferenceStore.putBoolean(context,"SPKEY_JPUSH_ALIAS_SET_SUCCESS",false);//是否添加alias
        CommUtils.showMemberTips(context);

        context.sendBroadcast(new Intent("SK_LOGOUT_SUCCESS"));
        //退出登录
        LoginController.instance.logout(this);
    }

    /**
     * Does nothing when createDialog returns null. Otherwise it overwrites the hint text and both
     * button labels of the logout layout; "ok" runs confirmCancellation and "cancle" only
     * dismisses.
     */
    public final void showCancellationDialog() {
        AlertDialog dialog = createDialog();
        if (dialog == null) return;
        TextView okBtn = dialog.findViewById(R.id.ok);
        TextView dialogContent = dialog.findViewById(com.noah.build.R.id.dialog_content);
        dialogContent.setText(R.string.account_cancellation_hint);
        okBtn.setText(R.string.cancellation);
        okBtn.setOnClickListener(v -> confirmCancellation(dialog, v));
        TextView thinkAgain = dialog.findViewById(R.id.cancle);
        thinkAgain.setText(R.string.think_again);
        thinkAgain.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * click_url carries the page address and from tags the caller; from may be null. Each page
     * opens with the left-slide transition.
     */
    public final void openWebPage(String url, String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("click_url",url); //点击跳转的url
        intent.putExtra("from",from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * true selects the open drawable and false the closed one; callers pass the stored switch
     * state or its inverse.
     */
    public final void updateSwitchImage(boolean select, ImageView image) {
        if (select) {
            image.setImageResource(R.drawable.button_me_open);
        } else {
            image.setImageResource(R.drawable.button_me_close);
        }
    }

    /**
     * Shows the dialog before replacing its window content, because AlertDialog installs its own
     * layout when first shown. Returns null when inflation gives null, and showCancellationDialog
     * then skips wiring the buttons.
     */
    public final AlertDialog createDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_logout_yh2, null);
        if (contentView == null) return null;
        if (window != null) {
            window.setContentView(contentView);
        }
        return dialog;
    }

}
