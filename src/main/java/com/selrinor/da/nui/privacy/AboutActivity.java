/*
 * Shows the About screen, with an update badge, a manual update check, a rating dialog and a
 * logout button. getContentView registers a local permission receiver, reports a screen-open
 * event, loads the stored user record and inflates rootView. initViews reads rootView, so it needs
 * getContentView to have run first; initData then needs the widgets that initViews found. Logout
 * can start from the confirm dialog or from the permission broadcast. It ends any session on the
 * social platform the user signed in with, then clears local login state, and onDestroy
 * unregisters the receiver.
 */
package com.selrinor.da.nui.privacy;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.customer.FeedbackActivity2;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.AboutOurActivity;
import com.torsarix.nui.yhsuper.ui.activity.NoticeSettingActivity;
import com.galtenor.kxqp.util.ThreadUtil;

import login.LoginController;
import app.api.PayInfoManager;

public class AboutActivity extends BaseActivity2 implements View.OnClickListener {
    public View rootView;
    public TextView toolbarTitle;
    public ImageView backIcon;
    public TextView aboutOurText;
    public LinearLayout updateRemindLayout;
    public RelativeLayout updateLayout;
    public Button logoutButton;
    public NativeUserInfoBean userInfo;

    /**
     * Handles only the package-scoped checkout-permission action and answers it with a full
     * logout, the same path the confirm dialog takes. It is registered with the local broadcast
     * manager, so it only sees broadcasts sent through that manager inside this process.
     */
    public BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The expected action is built from getPackageName when a broadcast arrives, the
                // same way as the filter in getContentView. For a package com.x the action is
                // com.x.action_checkout_permission.
                if (TextUtils.equals(intent.getAction(), getPackageName() + ".action_checkout_permission")) {
                    onCheckoutPermission(AboutActivity.this);
                }
            }
        }
    };

    /**
     * Static bridge used by the receiver to run actionLoginOut on the enclosing activity.
     */
    public static void onCheckoutPermission(AboutActivity activity) {
        activity.actionLoginOut();
    }

    /**
     * Picks the logout path from the platform name stored on userInfo. A match with one of the
     * three social platforms first ends that platform's session; any other value only clears local
     * data. userInfo is loaded in getContentView, and its platform name is the receiver of equals,
     * so neither may be null here.
     */
    public final void actionLoginOut() {
        LogUtil.log("AboutActivity", "actionLoginOut: ");
        String userPlatformFrom = userInfo.getPlatformFrom();
        if (userPlatformFrom.equals(QQ.NAME)) {
            //退出QQ状态
            logoutPlatform(QQ.NAME);
        } else if (userPlatformFrom.equals(Wechat.NAME)) {
            //退出微信状态
            logoutPlatform(Wechat.NAME);
        } else if (userPlatformFrom.equals(SinaWeibo.NAME)) {
            //退出微博状态
            logoutPlatform(SinaWeibo.NAME);
        } else {
            clearLoginData();
            ToastUtil2.showToast(context, "退出成功");
        }
    }

    /**
     * Removes the platform's stored account only while its authorization is still valid. Local
     * data is cleared and the success toast shown whether or not an account was removed.
     */
    public final void logoutPlatform(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        clearLoginData();
        ToastUtil2.showToast(context, "退出成功");
    }

    /**
     * Resets local login state. It clears the stored user record, hides the logout button, turns
     * three module switches back on and sets two push-registration success flags to false. It then
     * shows member tips, sends SK_LOGOUT_SUCCESS, logs out the login controller and clears the
     * stored pay info.
     */
    public final void clearLoginData() {
        userInfo.cleanAll();
        logoutButton.setVisibility(View.GONE);
        //恢复模块初始化申请发送开关
        PreferenceStore.putBoolean(context, "SPKEY_BANNER_MODULE_SWITCH", true);
        PreferenceStore.putBoolean(context, "SPKEY_TWOAD_MODULE_SWITCH", true);
        PreferenceStore.putBoolean(context, "SPKEY_NEWS_MODULE_SWITCH", true);
        PreferenceStore.putBoolean(context, "SPKEY_JPUSH_TAGS_SET_SUCCESS", false);
        PreferenceStore.putBoolean(context, "SPKEY_JPUSH_ALIAS_SET_SUCCESS", false);
        CommUtils.showMemberTips(context);
        // This goes out through context.sendBroadcast, a global broadcast, so the locally
        // registered permissionReceiver does not get it; its action also differs.
        context.sendBroadcast(new Intent("SK_LOGOUT_SUCCESS"));
        LoginController.instance.logout(this);
        PayInfoManager.instance.clearPayInfo(context);
    }


    /**
     * The update badge shows only when the stored isNewVersion flag is true, and stays hidden when
     * that flag was never written. The logout button follows the login controller's current state,
     * so a logged-out user never sees it.
     */
    @Override
    public void initData() {
        toolbarTitle.setText("关 于");
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutOurText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        ConfigStore versionPreference = ConfigStore.getInstance(context);
        if (versionPreference.getBoolean("isNewVersion", false)) {
            //有新版本
            updateRemindLayout.setVisibility(View.VISIBLE);
        } else {
            //无新版本
            updateRemindLayout.setVisibility(View.GONE);
        }
        boolean userStatus = LoginController.instance.isLoggedIn(context);
        logoutButton.setVisibility(userStatus ? View.VISIBLE : View.GONE);
    }


    /**
     * The grade entry gets a click listener and is then hidden at once, so its onClick branch runs
     * only if that view is made visible again elsewhere.
     */
    @Override
    public void initViews() {
        toolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        backIcon = rootView.findViewById(R.id.iv_back);
        aboutOurText = rootView.findViewById(R.id.tv_about_about_our);
        updateRemindLayout = rootView.findViewById(R.id.ll_about_update_remind);
        updateLayout = rootView.findViewById(R.id.rl_about_update);
        logoutButton = rootView.findViewById(R.id.bt_me_logout);
        View gradeTextView = rootView.findViewById(R.id.tv_grade);
        gradeTextView.setOnClickListener(this);
        gradeTextView.setVisibility(View.GONE);
    }

    /**
     * Besides inflating the layout, this sets up three things the class relies on. It registers
     * permissionReceiver, which onDestroy undoes. It reports an onCreate event tagged with
     * getValue. It loads userInfo from the user store, which actionLoginOut later reads.
     */
    @Override
    public View getContentView() {
        IntentFilter permissionFilter = new IntentFilter(getPackageName() + ".action_checkout_permission");
        LocalBroadcastManager.getInstance(this).registerReceiver(permissionReceiver, permissionFilter);
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        userInfo = UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_about, null);
        return rootView;
    }


    /**
     * Dispatches clicks by view id. The update branch runs the version check on a background
     * thread and gets its answer back directly. Only a false answer posts the "already latest"
     * toast to the main thread; a true answer adds nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_me_logout:
                showLogoutDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_about_update:
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The shared helper is marked as checking before it is asked whether a
                        // newer version exists.
                        VersionHelper.getInstance(context).setChecking(true);
                        boolean newVersion = VersionHelper.getInstance(context).checkNewVersion(context, true);
                        LogUtil.log("AboutActivity", "run: newVersion=" + newVersion);
                        if (!newVersion) {
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLatestVersionToast();
                                }
                            });
                        }

                    }
                });
                break;
            case R.id.tv_about_about_our:
                startActivity(new Intent(context, AboutOurActivity.class));
                break;
            case R.id.tv_notice_setting:
                context.startActivity(new Intent(context, NoticeSettingActivity.class));
                break;
            case R.id.tv_grade:
                // The dialog is shown first and its window's content is then replaced by the
                // inflated grade layout. Each of its three buttons dismisses the dialog after its
                // own action.
                View gradeView = LayoutInflater.from(context).inflate(R.layout.dialog_item_grade, null);
                AlertDialog gradeDialog = new AlertDialog.Builder(context).create();
                Window window = gradeDialog.getWindow();
                gradeDialog.setCanceledOnTouchOutside(true);
                gradeDialog.show();
                window.setContentView(gradeView);

                gradeView.findViewById(R.id.iv_close_grade_dialog).setOnClickListener(v -> onCloseGradeDialog(gradeDialog, v));

                gradeView.findViewById(R.id.tv_feedback).setOnClickListener(v -> onFeedbackClicked(gradeDialog, v));

                gradeView.findViewById(R.id.tv_goto_appstore).setOnClickListener(v -> gotoAppStore(gradeDialog, v));
                break;
        }
    }

    /**
     * Confirming runs the full logout and then dismisses; cancelling only dismisses. If
     * createLogoutDialog returns null, no listeners are set.
     */
    public final void showLogoutDialog() {
        final AlertDialog dialog = createLogoutDialog();
        if (dialog == null) return;
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(v -> onLogoutConfirmed(dialog, v));
        TextView cancel = dialog.findViewById(R.id.cancle);
        cancel.setOnClickListener(v -> onLogoutCancelled(dialog, v));
    }

    /**
     * Shows a bare dialog, then swaps its window content for the logout layout, so findViewById on
     * the dialog can reach the ok and cancel views. Returns null only when inflation gives no
     * view. If the window is null, the default content stays in place.
     */
    public final AlertDialog createLogoutDialog() {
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

    private void onLogoutConfirmed(AlertDialog dialog, View v) {
        actionLoginOut();
        dialog.dismiss();
    }

    public static void onLogoutCancelled(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Runs on the main thread, posted there by the update-check runnable.
     */
    private void showLatestVersionToast() {
        ToastUtil2.showToast(context, R.string.now_is_new_version);
    }

    public static void onCloseGradeDialog(AlertDialog gradeDialog, View v) {
        gradeDialog.dismiss();
    }

    private void onFeedbackClicked(AlertDialog gradeDialog, View v) {
        openFeedback();
        gradeDialog.dismiss();
    }

    public final void openFeedback() {
        startActivity(new Intent(context, FeedbackActivity2.class));
    }

    /**
     * Opens the store using the clicked view's context rather than the activity field, then closes
     * the rating dialog.
     */
    public static void gotoAppStore(AlertDialog gradeDialog, View v) {
        ActivityTracker.openAppStore(v.getContext());
        gradeDialog.dismiss();
    }


    /**
     * Matches the registration in getContentView, so the local manager stops holding this receiver
     * once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(permissionReceiver);
    }

    /**
     * Screen name sent as the da_activity value in the open event from getContentView.
     */
    @NonNull
    @Override
    public String getValue() {
        return "关于";
    }
}
