/*
 * Runs the app's About screen: it shows a title, an update-reminder row, a logout button, and
 * entries for an update check, an about page and a rating dialog. Clicks on these go through a
 * single onClick switch. The update check asks the server for the latest version code and then
 * shows either an update dialog or a toast. Logout can start from the confirm dialog or from a
 * package-specific local broadcast. In both cases it goes through logout and then clearLoginState,
 * which reset the cached user, several preference flags and the VIP info, then announce the
 * logout.
 */
package com.galtenor.kxqp.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.bytedancebi.BiReporter;
import com.example.bytedancebi.PageNameProvider;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.Version_appBean;
import com.torsarix.nui.yhsuper.cache.CacheManager;
import com.torsarix.nui.yhsuper.ui.activity.BaseActivity;
import com.torsarix.nui.yhsuper.util.ApiClient;
import com.torsarix.nui.yhsuper.util.Constants;
import com.torsarix.nui.yhsuper.util.PackageUtils;
import com.torsarix.nui.yhsuper.util.SpUtils;
import com.torsarix.nui.yhsuper.util.ToastUtils;
import com.torsarix.nui.yhsuper.util.UpdateDialog;
import com.torsarix.nui.yhsuper.util.VipUtils;
import com.torsarix.nui.yhsuper.ui.activity.AboutOurActivity;
import com.torsarix.nui.yhsuper.ui.activity.NoticeSettingActivity;
import com.galtenor.dualaid.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity implements View.OnClickListener, PageNameProvider {

    private static final String TAG = "AboutActivity";
    private View rootView;
    private TextView toolbarTitle;
    private ImageView backButton;
    private TextView aboutOurText;
    private LinearLayout updateRemindLayout;
    private RelativeLayout updateLayout;
    private Button logoutButton;
    /**
     * Created the first time a newer version is found, then reused for later checks on this
     * screen.
     */
    private UpdateDialog updateDialog;
    /**
     * Snapshot read once in createContentView and possibly null; logout reads its login platform
     * and clearLoginState wipes it.
     */
    private NativeUserInfoBean userInfo;

    public static void start(Context context){
    }

    /**
     * Only local broadcasts whose action is the package name plus the suffix below trigger a
     * logout; it is registered in createContentView and removed in onDestroy.
     */
    BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && TextUtils.equals(intent.getAction(), getPackageName() + ".action_checkout_permission")){
                logout();
            }
        }
    };

    @Override
    protected View createContentView() {
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_checkout_permission");
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(permissionReceiver, filter);
        BiReporter.getInstance().put("da_activity", getPageName()).report("da_ui_exposure");
        userInfo = (NativeUserInfoBean) CacheManager.getInstance().get(Constants.KEY_USER_INFO, NativeUserInfoBean.class);
        // Inflated without a parent; initView looks up every view through rootView, so it only
        // works after this has returned.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_about, null);
        return rootView;
    }

    @Override
    protected void initView() {
        toolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        backButton = rootView.findViewById(R.id.iv_back);
        aboutOurText = rootView.findViewById(R.id.tv_about_about_our);
        updateRemindLayout = rootView.findViewById(R.id.ll_about_update_remind);
        updateLayout = rootView.findViewById(R.id.rl_about_update);
        logoutButton = rootView.findViewById(R.id.bt_me_logout);
        // The rating entry gets its listener here, while the other click targets are wired in
        // initData.
        rootView.findViewById(R.id.tv_grade).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("关 于");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutOurText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // The reminder row is shown only while the stored new-version flag is true.
        if (SpUtils.getBoolean(mContext, "SPKEY_ISNEW_VERSION")) {
            updateRemindLayout.setVisibility(View.VISIBLE);
        } else {
            updateRemindLayout.setVisibility(View.GONE);
        }
        // The logout button is visible only for a logged-in account; clearLoginState hides it
        // again after logout.
        boolean login = com.selrinor.da.nui.module.account.AccountManager.INSTANCE.isLoggedIn(mContext);
        logoutButton.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notice_setting:
                mContext.startActivity(new Intent(mContext,
                        NoticeSettingActivity.class));
                break;
            case R.id.bt_me_logout: // 退出登录
                showLogoutConfirm();
                break;
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.rl_about_update: // 版本更新
                // Installed version code and name plus main and sub channel ids are sent so the
                // server can answer for this build and channel.
                int verCode = PackageUtils.getVersionCode(mContext, mContext.getPackageName());
                String versionName = PackageUtils.getVersionName(mContext, mContext.getPackageName());
                String mainChId = String.valueOf(com.galtenor.kxqp.util.channel.ChannelIdUtils.getMainChId(mContext));
                String subChId = String.valueOf(com.galtenor.kxqp.util.channel.ChannelIdUtils.getSubChId(mContext));
                String localChannel = com.galtenor.kxqp.util.channel.ChannelUtils.getLocalChannel(mContext);
                Log.d(TAG, "initVolley: " + verCode + ", " + versionName + ", " + mainChId + ", " + subChId + ", " + localChannel);
                // The request is asynchronous and the click returns at once; the result arrives in
                // onResponse or onFailure with the fixed arguments 1 and 64.
                ApiClient.getApi().getServerAppVersionCode(1, mContext.getPackageName(), mainChId, subChId, String.valueOf(verCode),
                        versionName, String.valueOf(64), localChannel).enqueue(new Callback<Version_appBean>() {
                    @Override
                    public void onResponse(Call<Version_appBean> call, Response<Version_appBean> response) {
                        if (response.isSuccessful()) {
                            Version_appBean version = response.body();
                            int local_version_code = PackageUtils.getVersionCode(mContext, mContext.getPackageName());
                            String code = version.getVersion_code();
                            // The server's code is compared as an integer with the installed one:
                            // server 120 against local 118 shows the dialog, while 118 against 118
                            // or an empty code takes the else branch.
                            if (!TextUtils.isEmpty(code) && Integer
                                    .parseInt(version.getVersion_code()) > local_version_code) {
                                final Version_appBean newVersion = version;
                                // The dialog is shown only while the activity is neither
                                // finishing nor destroyed, so a screen left before the
                                // response arrives shows none.
                                if (newVersion != null && !isFinishing() && !isDestroyed()) {
                                    if (updateDialog == null) {
                                        updateDialog = new UpdateDialog(mContext);
                                    }
                                    updateDialog.showUpdate(newVersion);
                                }
                            } else {
                                // Reached when the server code is empty or not greater than the
                                // installed code.
                                ToastUtils.show(mContext, "当前已经是最新版本!");
                            }
                        } else {
                            // An HTTP response outside the success range gets the same message as
                            // a transport failure.
                            ToastUtils.show(mContext, "网络请求错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<Version_appBean> call, Throwable t) {
                        // Network or conversion failures end here, with no retry.
                        ToastUtils.show(mContext, "网络请求错误");
                    }
                });
                break;
            case R.id.tv_about_about_our: // 关于我们
                startActivity(new Intent(mContext, AboutOurActivity.class));
                break;
            case R.id.tv_grade:
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item_grade, null);
                // A plain AlertDialog whose whole window content is swapped for the grade layout
                // below.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                Window window = alertDialog.getWindow();
                alertDialog.setCanceledOnTouchOutside(true);
                // Shown before setContentView, because the dialog builds its own layout on show;
                // setting the view earlier would be overwritten.
                alertDialog.show();
                window.setContentView(view);
                view.findViewById(R.id.iv_close_grade_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFeedback();
                        alertDialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_goto_appstore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens this package's page in whatever app handles market links.
                            Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            v.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("没找到应用市场！");
                        }
                        alertDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // The name sent with the exposure report in createContentView.
        return "关于";
    }

    private void openFeedback() {
        startActivity(new Intent(mContext, FeedbackActivity.class));
    }

    /**
     * Builds the logout confirm dialog, shows it first and then replaces its window content; it
     * returns null only if inflation gave no view.
     */
    private AlertDialog createLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_logout_yh2, null);
        if (null == view) {
            return null;
        }
        if (null != window) {
            window.setContentView(view);
        }
        return dialog;
    }

    private void showLogoutConfirm() {
        AlertDialog dialog = createLogoutDialog();
        if (null == dialog) {
            return;
        }
        // The buttons are found through the dialog, so they exist only because the custom layout
        // was set in createLogoutDialog.
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before dismiss, so the dialog stays up while local state is cleared.
                logout();
                dialog.dismiss();
            }
        });
        TextView cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logs out through the platform the cached user signed in with, or clears local state
     * directly.
     */
    private void logout() {
        Log.d(TAG, "actionLoginOut: ");
        // The platform name picks which ShareSDK platform to deauthorize first. Any other value,
        // or no cached user info, only clears the local login state.
        String actionLoginFrom = userInfo == null || userInfo.getPlatformFrom() == null ? "" : userInfo.getPlatformFrom();
        if (actionLoginFrom.equals(QQ.NAME)) {
            logoutPlatform(QQ.NAME);
        } else if (actionLoginFrom.equals(Wechat.NAME)) {
            logoutPlatform(Wechat.NAME);
        } else if (actionLoginFrom.equals(SinaWeibo.NAME)) {
            logoutPlatform(SinaWeibo.NAME);
        } else {
            clearLoginState();
            ToastUtils.show(mContext, "退出成功");
        }
    }

    private void logoutPlatform(String platform) {
        // Looks up the ShareSDK platform by its name constant; the stored authorization is removed
        // only while it is still valid.
        Platform pf = ShareSDK.getPlatform(platform);
        if (pf.isAuthValid()) {
            pf.removeAccount(true);
        }
        // Local state is cleared whether or not a platform authorization existed.
        clearLoginState();
        ToastUtils.show(mContext, "退出成功");
    }

    /**
     * Resets local login state; it is shared by every logout path.
     */
    private void clearLoginState() {
        if (userInfo != null) {
            userInfo.cleanAll();
        }
        // Hides the logout button at once, so a second logout can't be started from this screen.
        logoutButton.setVisibility(View.GONE);
        // The three module switches are reset to true and the two push registration flags to
        // false.
        SpUtils.putBoolean(mContext, "SPKEY_BANNER_MODULE_SWITCH", true);
        SpUtils.putBoolean(mContext, "SPKEY_TWOAD_MODULE_SWITCH", true);
        SpUtils.putBoolean(mContext, "SPKEY_NEWS_MODULE_SWITCH", true);
        SpUtils.putBoolean(mContext, "SPKEY_JPUSH_TAGS_SET_SUCCESS", false);
        SpUtils.putBoolean(mContext, "SPKEY_JPUSH_ALIAS_SET_SUCCESS", false);
        // VIP data is cleared before the logout is announced, so listeners see the account without
        // it.
        VipUtils.clearVipInfo(mContext);
        // Unlike the local permission broadcast, this goes through the context's normal broadcast
        // channel to any receiver of this action.
        mContext.sendBroadcast(new Intent("SK_LOGOUT_SUCCESS"));
        // The account manager is told last, after all local flags and caches have been reset.
        com.selrinor.da.nui.module.account.AccountManager.INSTANCE.onLogout(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the receiver registered in createContentView, so no logout is triggered after
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(permissionReceiver);
    }
}
