/*
 * Hosts the main tabbed screen, where a tab bar picks which fragment fills the content frame.
 * Fragments come from FragmentFactory and are swapped by hiding the current one and showing or
 * adding the next. onCreate sets up the layout, the status bar, an optional interstitial ad
 * manager and the tab menu, posts background work through ThreadUtil, and handles the launch
 * intent after a delay. onNewIntent and the activity result callback feed the same app-launch path
 * on tab 0's MainFragment. Lifecycle callbacks forward to the ad helpers, and onDestroy
 * unregisters the receiver, disables a launcher component when a counter password is stored, and
 * may kill the process; shared state sits in public fields, PreferenceStore flags and
 * IntentFlags.pending.
 */
package com.selrinor.da.nui.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.view.callback.ViewClickCallback;
import coldstart.ColdStartUtil;
import app.insert.InterstitialAdManager;
import app.insert.SwitchInsertAdHelper;
import app.pay.NestedPageProvider;
import app.tabbar.TabBarBean;
import app.tracking.ValueProvider;
import app.ui.UiHandleUtil;

import com.android.app.alone.AloneManager;
import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.AdConfig;
import com.selrinor.diagnostics.GameUtil;
import com.torsarix.nui.PluginLoader;
import com.selrinor.da.nui.free.FTI;
import com.selrinor.da.nui.process.VL;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.VMFU;
import com.selrinor.da.nui.gesturelock.BaseFragment;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.gesturelock.InstallInfoManager;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.privacy.gesturelock.SettingsLauncher;
import com.selrinor.da.nui.gesturelock.TabMenuBuilder;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.gesturelock.UserInfoStore;
import com.selrinor.da.nui.privacy.gesturelock.WebUrlConfig;
import com.selrinor.da.nui.privacy.ActionReceiver;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.privacy.IntentFlags;
import com.selrinor.da.nui.privacy.PermissionUtil;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.common.ui.TabBarLayout;
import com.torsarix.nui.ui.BaseMainActivity;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.pay.CouponHelper;
import com.galtenor.kxqp.pay.QuavomexIntelligentManager;
import com.example.bytedancebi.PageNameProvider;
import com.galtenor.kxqp.util.AppStartup;
import com.galtenor.kxqp.util.OkNetUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import window.WindowServiceHelper;

import java.util.ArrayList;
import java.util.List;

import ui.usercenter.UserCenterFragment;

import url.UrlEncoder;

/**
 * As NestedPageProvider it hands out the shown fragment when that fragment is a ValueProvider, and
 * as PageNameProvider it reports the fixed name from getValue.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener, NestedPageProvider, PageNameProvider {
    private static final String TAG = "MainActivitySuperYh";
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; a second press
     * within 2000 ms of it leaves the activity.
     */
    public long lastBackPressTime = 0L;

    public Context context;
    /**
     * When false, onBackPressed returns right after onStateNotSaved and the press is ignored.
     */
    public boolean backEnabled = true;
    /**
     * Computed once in onCreate from InterstitialAdManager.isInsertTimeOk, and adManager is only
     * created when it is true. onResume turns it false once the manager reports expired, so later
     * resumes stop showing the ad.
     */
    public boolean insertTimeIsOk;
    /**
     * The fragment now shown in fl_content. switchFragment compares against it to choose between
     * add, show and hide. While it is null, onTabSelected waits 150 ms before switching.
     */
    public Fragment currentFragment = null;
    public TabBarLayout tabBarLayout;
    /**
     * Guard against overlapping tab switches. onTabSelected sets it and finishInit clears it when
     * the posted switch runs, so a tab tap inside that window is refused.
     */
    public boolean initInProgress;
    public TabMenuBuilder mainPresenter;
    /**
     * The custom status bar strip. getFragment tints it for each fragment, and clearFullScreen
     * sizes it to the notch status height.
     */
    public View statusBarView;
    /**
     * Null unless the insert time check passed in onCreate. It is also registered with
     * SwitchInsertAdHelper, and that registration is cleared in onDestroy.
     */
    public InterstitialAdManager adManager;
    /**
     * Read only in the coupon query success callback; when true, a QuavomexIntelligentManager
     * check runs.
     */
    public boolean needsRefresh;
    /**
     * Set once the double back press has handed off to super.onBackPressed.
     */
    public boolean exited;
    /**
     * If set, it is unregistered and nulled in onDestroy.
     */
    public ActionReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so lambdas and helpers posted through ThreadUtil use the activity as
        // their Context.
        context = this;
        AppStartup.init();
        setContentView(R.layout.activity_main_super_yh);

        Window window = this.getWindow();
        if (window != null) {
            // Keeps the soft keyboard hidden when the main window is shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        final Intent intent = getIntent();

        // 上报曝光埋点
        UiHandleUtil.reportUiExposure(intent, getValue());

        UiHandleUtil.checkNeedShowMainSplash(this);

        // Only when the insertion time is acceptable is an InterstitialAdManager built, registered
        // with SwitchInsertAdHelper and initialised with 1, the same argument later passed to
        // destroy.
        insertTimeIsOk = InterstitialAdManager.isInsertTimeOk(context);
        LogUtil.log(TAG, "onCreate: insertTimeIsOk = " + insertTimeIsOk);
        if (insertTimeIsOk) {
            adManager = new InterstitialAdManager();
            SwitchInsertAdHelper.setManager(adManager);
            adManager.init(this, 1);
        }

        // initView must run first because it assigns tabBarLayout, which the updateData call below
        // dereferences.
        initView();

        // 根据intent参数设置Tab
        int tabIndex = getTabIndex(getIntent());
        // getTabIndex returns -1 for a missing intent, a missing tabId or an unknown tabId, and
        // that falls back to tab 0. For example, tabId=mine gives 1 and tabId=foo gives 0.
        if (tabIndex < 0) {
            tabIndex = 0;
        }


        // Builds the tab item list, which is handed to the tab bar together with the initial
        // index.
        mainPresenter = new TabMenuBuilder(this);
        tabBarLayout.updateData(mainPresenter.buildItems(), tabIndex);

        setTransparentStatusBar();

        try {
            // The install info refresh is posted rather than run inline. The try only covers
            // posting the task, not exceptions thrown inside it later.
            ThreadUtil.post(() -> initPlugins());
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserInfoStore.getInstance().getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);

        try {
            // Dialog failures are printed and swallowed so they cannot abort onCreate.
            mainPresenter.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An explicit tabType extra overrides the tab chosen above. For example, tabType=1 selects
        // tab 1 even when the URI says home, and a missing extra (-1) keeps the earlier choice.
        int tabType = intent.getIntExtra("tabType", -1);
        if (tabType >= 0) {
            tabBarLayout.setSelected(tabType);
        }

        FTI.getInstance().init(context);

        // The plugin preload and the VMFU sync are posted so they run after onCreate rather than
        // inside it.
        ThreadUtil.post(() -> initServices());

        LogUtil.log(TAG, "onCreate: ");
        // The intent captured at creation is handled 1000 ms later on the first run and 200 ms
        // later on later runs.
        ThreadUtil.postDelayed(() -> handleIntent(intent), AppStartup.isFirstRun() ? 1000 : 200);

        // The coupon result only matters on success and only while needsRefresh is true; failures
        // are just logged.
        CouponHelper.instance.query(new OkNetUtil.Callback() {
            @Override
            public void onFailed(String msg) {
                LogUtil.log(TAG, "onFailed: " + msg);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "onSuccess: " + needsRefresh);
                if (needsRefresh) {
                    QuavomexIntelligentManager.doCheck(contextOf(MainActivity.this));
                }
            }
        });
    }

    /**
     * Static accessor for the context field, used by the anonymous callback above to reach the
     * outer activity's Context.
     */
    public static Context contextOf(MainActivity activity) {
        return activity.context;
    }

    private void initPlugins() {
        InstallInfoManager.refreshInstallInfo(context);
    }

    private void initServices() {
        PluginLoader.preload(context, null);
        VMFU.getInstance(context).syncNow();
    }

    /**
     * The delayed half of onTabSelected. It releases the initInProgress lock before switching, so
     * the next tap is accepted even when switchFragment returns early.
     */
    private void finishInit(TabBarBean tabBean, BaseFragment fragment) {
        initInProgress = false;
        switchFragment(tabBean.getId(), fragment);
    }

    private void handleIntent(Intent intent) {
        checkIntentFrom(intent);
    }

    /**
     * Tab bar callback that returns false to refuse a selection while a previous switch is
     * pending. Otherwise it fetches the fragment, which also retints the status bar, and reports a
     * click for the MainFragment or UserCenterFragment tab. It then schedules finishInit after 150
     * ms when nothing is shown yet, or with no delay otherwise.
     */
    private boolean onTabSelected(int index, TabBarBean tabBean) {
        if (initInProgress) {
            return false;
        }

        initInProgress = true;
        BaseFragment fragment = getFragment(tabBean.getId());
        LogUtil.log(TAG, "initView: " + tabBean.getId() + ", " + fragment);

        if (fragment instanceof MainFragment) {
            BiReport.builder().clickView(getValue(), getValue() + "-双开应用");
        } else if (fragment instanceof UserCenterFragment) {
            BiReport.builder().clickView(getValue(), getValue() + "-我的");
        }

        ThreadUtil.postDelayed(() -> finishInit(tabBean, fragment), currentFragment == null ? 150 : 0);

        return true;
    }

    /**
     * A null package is ignored. Otherwise the result is sent through AloneManager with 0 as the
     * last argument, then passed to tab 0 when that tab is a MainFragment.
     */
    private void handleAppResult(String pkgName, int uid) {
        if (pkgName != null) {
            AloneManager.INSTANCE.sendResult(context, pkgName, uid, 0);

            BaseFragment fragment = getFragment(0);
            if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).onAppResult(uid, pkgName);
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @NonNull
    public String getPageName() {
        return getValue();
    }

    /** The clone grid's tab. */
    public BaseFragment getMainFragment() {
        return getFragment(0);
    }

    /**
     * Fixed page name used for page tracking, BI click labels and the back-press event; tab
     * suffixes such as -我的 are appended to it.
     */
    public String getValue() {
        return "主界面";
    }

    /**
     * setIntent makes later getIntent calls, such as onResume's from check, see the new intent.
     * tabType=0 selects tab 0; otherwise the URI tabId decides, and only a positive index
     * switches, so tabId=home alone does not reselect tab 0 here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tabType = intent.getIntExtra("tabType", -1);
        if (tabType == 0 && tabBarLayout != null) {
            tabBarLayout.setSelected(0);
        } else {
            tabType = getTabIndex(intent);
            if (tabType > 0 && tabBarLayout != null) {
                tabBarLayout.setSelected(tabType);
            }
        }

        LogUtil.log(TAG, "onNewIntent: ");
        checkIntentFrom(intent);
    }

    /**
     * Routes a launch intent to tab 0's app list. The intent comes either as
     * from=UIWrapperProvider with uid and pkgName extras, or as a data URI with pkg and uid query
     * parameters. IntentFlags.pending is reset first and is set true only just before a URI-driven
     * start.
     */
    public final void checkIntentFrom(Intent intent) {
        final String from = intent.getStringExtra("from");
        LogUtil.log(TAG, "checkIntentFrom: " + PreferenceStore.getBoolean(context, "SPKEY_ISBACK_TABLEMAIN") + ", " + from);
        IntentFlags.pending = false;
        if (TextUtils.equals(from, "UIWrapperProvider")) {
            final int uid = intent.getIntExtra("uid", 0);
            final String pkgName = intent.getStringExtra("pkgName");

            if (!TextUtils.isEmpty(pkgName)) {
                BaseFragment fragment = getFragment(0);
                if (fragment instanceof MainFragment) {
                    ((MainFragment) fragment).openFromWrapper(uid, pkgName);
                }
            }

            // The wrapper path always clears the back-to-main flag, so onResume will not show the
            // shortcut dialog for this launch.
            PreferenceStore.putBoolean(context, "SPKEY_ISBACK_TABLEMAIN", false);
        } else {
            Uri uri = intent.getData();
            LogUtil.log(TAG, "handleIntentFromUIWrapper: data = " + uri);
            if (uri != null) {
                String pkg = UrlEncoder.getQueryParam(uri, "pkg");
                String uid = UrlEncoder.getQueryParam(uri, "uid");

                LogUtil.log(TAG, "handleIntentFromUIWrapper: pkg = " + pkg + ", uid = " + uid);
                // Both parameters must be non-empty. For example, ?pkg=x&uid=0 starts x under uid
                // 0, uid=-1 is skipped, and uid=abc throws NumberFormatException, which the catch
                // below handles.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(uid)) {
                    if (tabBarLayout != null) {
                        tabBarLayout.setSelected(0);
                    }
                    try {
                        int uidInt = Integer.parseInt(uid);
                        if (uidInt >= 0) {
                            List<String> list = new ArrayList<>();
                            list.add(pkg);
                            IntentFlags.pending = true;
                            ((MainFragment) getFragment(0)).startApps(list, 100, uidInt, true);
                        }
                    } catch (Exception e) {
                        // Any failure here, whether a parse error or tab 0 not being a
                        // MainFragment, clears the pending flag that was set just before.
                        IntentFlags.pending = false;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad helper is told about every resume, and resumeAds is deferred until AppSettings
        // runs it.
        SwitchInsertAdHelper.onResume(this);

        AppSettings.runWhenReady(() -> resumeAds());
        String from = getIntent().getStringExtra("from");

        LogUtil.log(TAG, "onResume: from=" + from);
        //快捷方式
        if (!TextUtils.equals(from, ShortCutActivity.class.getSimpleName())) {
            // Unless the activity came from the shortcut screen, the add-shortcut confirmation is
            // shown when the back-to-main flag is set and no-hint is not chosen. The flag is
            // cleared first so the dialog is not repeated.
            boolean isBackTableMain = PreferenceStore.getBoolean(context, "SPKEY_ISBACK_TABLEMAIN");
            boolean isSelectedNoHint = PreferenceStore.getBoolean(context, "SPKEY_ISSELECTED_NOHINT");
            LogUtil.log(TAG, "onResume: isBackTableMain=" + isBackTableMain);
            if (!isSelectedNoHint && isBackTableMain) {
                PreferenceStore.putBoolean(context, "SPKEY_ISBACK_TABLEMAIN", false);
                showAddShortcutDialog();
            }
        }

        boolean splashing = ColdStartUtil.getInstance().isSplashing();
        LogUtil.log(TAG, "onResume: splashing=" + splashing + ", " + insertTimeIsOk);
        if (adManager != null) {
            // The resume interstitial is skipped while the cold-start splash shows. Once the
            // manager reports expired, insertTimeIsOk turns false and later resumes show nothing,
            // although onResumeAd still runs each time.
            if (!splashing && insertTimeIsOk) {
                adManager.showOnResume(this);
            }

            if (adManager.isExpired()) {
                insertTimeIsOk = false;
            }

            adManager.onResumeAd();
        }
    }

    private void resumeAds() {
        if (adManager != null) {
            adManager.resume();
        }
    }

    /**
     * Asks whether adding the shortcut succeeded. The cancel button (成功添加) only dismisses the
     * dialog and the OK button (去设置) opens settings. The description names the app through its
     * app_name string.
     */
    public final void showAddShortcutDialog() {
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_title)).setText("是否添加成功？");
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc)).setText(String.format("若未成功,请在【应用权限】允许%s【创建桌面快捷方式】。\n若仍不成功,说明您的手机暂不支持此功能。", context.getString(com.qq.e.R.string.app_name)));
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc)).setGravity(Gravity.LEFT);
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_cancel)).setText("成功添加");
        dialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_ok)).setText("去设置");
        dialog.findViewById(R.id.tv_basic_dialog_ok).setOnClickListener(v -> openSettings(dialog, v));
        dialog.show();
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Tries the app permission page first and falls back to the settings home if that throws; the
     * dialog is dismissed either way.
     */
    private void openSettings(AlertDialog dialog, View v) {
        try {
            SettingsLauncher.openPermissionPage(context);
        } catch (Exception e) {
            e.printStackTrace();
            SettingsLauncher.openSettingsHome(context);
        }

        dialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(TAG, "onPause");
        SwitchInsertAdHelper.onPause();

        if (adManager != null) {
            // A loaded ad is marked as not showing when the screen pauses.
            if (adManager.isLoaded()) {
                adManager.setShowing(false);
            }
            adManager.onPauseAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        SwitchInsertAdHelper.onStop();
        if (adManager != null) {
            adManager.onStopAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered. The exception is
        // swallowed so the rest of the teardown still runs.
        try {
            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SwitchInsertAdHelper.onDestroy();
        // The manager is destroyed first, then its listener is dropped while the field is still
        // set, and only then are the field and the helper's reference cleared.
        if (adManager != null) {
            adManager.destroy(1);
            setAdListener(null);
            adManager = null;
            SwitchInsertAdHelper.setManager(null);
        }

        GameUtil.disableHelloComponent(context);

        // 设置了密码时禁用默认启动入口
        final String counterPwd = PreferenceStore.getString(context, "SPKEY_COUNTER_PWD");
        LogUtil.log(TAG, "startGuide: counterPwd=" + counterPwd);
        final ComponentName component = new ComponentName(context, "com.android.app.resource.ui.DefaultLauncher");
        final PackageManager pm = context.getPackageManager();
        // Disables the DefaultLauncher component only when a password is stored and the component
        // is not already disabled. DONT_KILL_APP keeps the running process alive during the
        // change.
        if (!TextUtils.isEmpty(counterPwd) && pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }

        LogUtil.log(TAG, "onDestroy: " + AdConfig.killProcessOnExit);
        // The kill only happens on a real finish, not on a configuration change. The flag is reset
        // first, so each setting of it triggers at most one kill.
        if (AdConfig.killProcessOnExit && isFinishing() && !isChangingConfigurations()) {
            AdConfig.killProcessOnExit = false;
            VL.shutdown(getApplicationContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // 8.0 及以上获取 WindowManager 前先刷新窗口服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Context.WINDOW_SERVICE.equals(name)) {
            WindowServiceHelper.getInstance().refresh();
        }
        return super.getSystemService(name);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result decides, and an empty array counts as denied. The pending
        // callback is nulled after it is called, so it fires once.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (PermissionUtil.pendingCallback != null) {
                PermissionUtil.pendingCallback.onGranted();
                PermissionUtil.pendingCallback = null;
            }
        } else {
            if (PermissionUtil.pendingCallback != null) {
                PermissionUtil.pendingCallback.onDenied();
                PermissionUtil.pendingCallback = null;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 with RESULT_OK opens the new-user article, appending the stored new-user
        // string as is_new_user along with new_card=1.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String isNewUserJson = PreferenceStore.getString(context, "SPKEY_IS_NEWUSER_JS");
            ArticleActivity.start(context, WebUrlConfig.newUserUrl + "?is_new_user=" + isNewUserJson + "&new_card=1");
        }

        // Request 1000 reports back through RESULT_CANCELED with extras. uid defaults to 0 when
        // absent, and the handling is posted through ThreadUtil.
        if (requestCode == 1000 && resultCode == RESULT_CANCELED && data != null) {
            final String pkgName = data.getStringExtra("pkgName");
            final int uid = data.getIntExtra("uid", 0);

            LogUtil.log(TAG, "onActivityResult: pkgName = " + pkgName + ", uid = " + uid);
            ThreadUtil.post(() -> handleAppResult(pkgName, uid));
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.log(TAG, "onBackPressed: ");
        onStateNotSaved();

        if (!backEnabled) {
            return;
        }

        BaseFragment fragment = getFragment(0);
        try {
            // Tab 0's fragment gets the press first, but only while it is the one shown. Otherwise
            // two presses within 2000 ms exit: presses at t=0 and t=1500 exit, while t=0 and
            // t=2500 just toast twice, because each toasting press resets the timestamp.
            if (currentFragment == fragment && fragment.handleBackPressed()) {
                LogUtil.log(TAG, "fragment back press");
            } else {
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    // The FragmentFactory cache is cleared before the activity goes back.
                    FragmentFactory.getInstance().clear();
                    super.onBackPressed();

                    exited = true;
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    String message = String.format(context.getString(R.string.toast_msg), context.getString(com.qq.e.R.string.app_name));
                    ToastUtil2.showToast(context, message);
                }
            }

            BiReport.builder().putKey("da_activity", getValue())
                    .putKey("da_ui_event_name", "onBackPressed").apply("da_ui_activity_event");
        } catch (Exception e) {
            // Any exception in the handling above falls back to the default back behaviour.
            super.onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * 切换fragment
     * 已添加的界面隐藏
     * 未添加的界面再添加
     */
    public final void switchFragment(final int id, BaseFragment fragment) {
        // A null fragment ends the switch here; finishInit has already released initInProgress.
        if (fragment == null) {
            return;
        }

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // On the first switch, current and target are the same object, which leads into the
        // add-if-missing branch below.
        if (currentFragment == null) {
            currentFragment = fragment;
        }

        // This check comes after beginTransaction, so a destroyed manager leaves the transaction
        // uncommitted.
        if (fm.isDestroyed()) {
            return;
        }

        // There are three cases. If the target is already current, it is added only when not
        // attached. If the target is already added, the current fragment is hidden and the target
        // shown, or the target is just shown when the current one is detached. If the target is
        // new, a live current fragment is hidden and the target added with its id as tag.
        if (currentFragment == fragment) {
            if (!fragment.isAdded()) {
                ft.add(R.id.fl_content, fragment).commitAllowingStateLoss();
                // add does not call onHiddenChanged, so the visible state is signalled by hand.
                fragment.onHiddenChanged(false);
            }
        } else if (fragment.isAdded()) {
            if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isRemoving()) {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else if (!currentFragment.isAdded()) {

                ft.show(fragment).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isRemoving()) {
                ft.hide(currentFragment).add(R.id.fl_content, fragment, id + "").commitAllowingStateLoss();
            } else {
                ft.add(R.id.fl_content, fragment, id + "").commitAllowingStateLoss();
            }

            fragment.onHiddenChanged(false);
        }
        // Updated on every path that gets past the early returns, including the case where no
        // branch committed.
        currentFragment = fragment;
    }

    /**
     * Returns the cached fragment for an id and retints the status bar as a side effect. A
     * ViewClickCallback fragment receives the bar view through onItemClick, and any other
     * fragment, or null, resets the bar to app_toolbar.
     */
    public final BaseFragment getFragment(int id) {
        if (statusBarView == null) {
            statusBarView = findViewById(R.id.custom_status_bar);
        }

        BaseFragment fragment = FragmentFactory.getInstance().getFragment(id);
        if (fragment instanceof ViewClickCallback) {
            ((ViewClickCallback) fragment).onItemClick(statusBarView);
        } else {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.app_toolbar));
        }

        return fragment;
    }

    public Fragment getDefaultFragment() {
        return getFragment(0);
    }

    public final void initView() {
        LogUtil.log(TAG, "initView: ");
        //清除全面屏标识
        clearFullScreen();

        tabBarLayout = findViewById(R.id.new_tab_bar);
        // The tab bar callback returns onTabSelected's result.
        tabBarLayout.setOnTabSelectedCallback((index, tabBean) -> onTabSelected(index, tabBean));
    }

    /**
     * 根据intent参数获取tab下标index
     *
     * @param intent intent参数
     */
    public final int getTabIndex(Intent intent) {
        // Maps the URI tabId parameter to a tab: home gives 0, mine gives 1, and a null intent, an
        // empty value or any other value gives -1.
        if (intent == null) {
            return -1;
        }

        Uri data = intent.getData();
        String str = UrlEncoder.getQueryParam(data, "tabId");
        if (TextUtils.isEmpty(str)) {
            return -1;
        }

        switch (str) {
            case "home":
                return 0;
            case "mine":
                return 1;
            default:
                return -1;
        }
    }

    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN:内容布局延伸到状态栏下方
        //SYSTEM_UI_FLAG_LAYOUT_STABLE:保持当前页面布局不变
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS:由窗口绘制系统栏背景，配合透明颜色使状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 清除全面屏
     */
    public final void clearFullScreen() {
        // Looks the bar up by resource name and, when found, gives it full width and the
        // notch-aware status height. An id of 0 leaves statusBarView as it was.
        int id = ResourceUtil.getId(context, "custom_status_bar");
        if (id > 0) {
            statusBarView = findViewById(id);
        }
        if (statusBarView != null) {
            int statusHeight = ResourceUtil.getNotchStatusHeight(context);
            LogUtil.log(TAG, "statusHeight = " + statusHeight);
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        }

        LogUtil.log(TAG, "clearFullScreen");
        Window window = getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Unlike setTransparentStatusBar, this also paints the navigation bar black and turns off
        // fitsSystemWindows on the decor view.
        window.setNavigationBarColor(Color.BLACK);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setFitsSystemWindows(false);
    }

    public void setAdListener(InterstitialAdManager.AdListener listener) {
        if (adManager != null) {
            adManager.setListener(listener);
        }
    }

    @Override
    public ValueProvider getNestedPage() {
        // Returns null when the shown fragment is missing or is not a ValueProvider.
        if (currentFragment instanceof ValueProvider) {
            return (ValueProvider) currentFragment;
        }
        return null;
    }

    @Override
    public void setTheme(int resId) {
        // Ignores the requested resource and always applies main_activity_theme_sf.
        super.setTheme(R.style.main_activity_theme_sf);
    }

    public boolean hasAdLoaded() {
        // True only when a manager exists and holds a cached ad.
        return adManager != null && adManager.getCachedAd() != null;
    }

    // 不保存实例状态
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // super is not called, hence the MissingSuperCall suppression; the method only writes a
        // log line.
        LogUtil.log(TAG, "onSaveInstanceState: ");
    }
}
