/*
 * Runs the main app grid: it adds packages to the stored install list, launches and removes
 * entries, and shows account and membership dialogs. Adds go through batchAdd, which may first ask
 * for a source choice and defers itself through handler message 4 while VL.busy is set. It then
 * records packages on a work thread and posts defaultPkgAddSuccess back to the main thread. Clicks
 * go through onItemClick, whose checks lead a Runnable to startAppFlow, launchApp and startAppNew.
 * InstallInfoStore holds the shared list, and PreferenceStore keeps a per-uid package set keyed by
 * the uid as text.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.abi.AbiManager;
import appdialog.AddAppDialog;
import applist.ActivityHooks;
import applist.ContextUtil;
import bridge.NativeBridge;
import click.DialogActions;
import constants.PackageConstants;
import dialog.ChoiceDialog;
import helper.PackageHelper;
import pkg.PkgChecker;
import pkg.PkgRecorder;
import app.tracking.ValueProvider;

import com.android.app.alone.AloneManager;
import com.android.app.cloud.AccountUnblockDialog;
import com.android.app.manager.AITD;
import com.android.app.mirror.ui.MirrorProducerActivity;
import com.android.app.resource.R;
import com.android.app.tansform.StringHandleUtil;
import com.selrinor.diagnostics.ApkPathUtil;
import com.selrinor.diagnostics.ParcelBean;
import com.selrinor.diagnostics.PendingStore;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.app.platforms.ASM;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.AppLaunchGuard;
import com.selrinor.da.nui.privacy.ArchChecker;
import com.selrinor.da.nui.privacy.FeatureFlags;
import com.selrinor.da.nui.privacy.InstallGate;
import com.selrinor.da.nui.privacy.LaunchFlags;
import com.selrinor.da.nui.privacy.PermissionUtil;
import com.selrinor.da.nui.privacy.ShortcutManager;
import com.selrinor.da.nui.privacy.SpecialAppDialogUtil;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.privacy.VersionHelper;
import com.selrinor.da.nui.process.VL;
import com.selrinor.da.nui.statistic.StatisticUtil;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.ui.MainFragment;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.base.BasePresenter;
import com.torsarix.nui.GameSdkManager;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.ConfigUtil;
import com.galtenor.kxqp.util.PermissionListeners;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import login.LoginController;

import org.json.JSONArray;

public class CommAppPresenter extends BasePresenter {
    public final MainFragment fragment;
    /**
     * Cached login info, replaced whenever userInfoCallback fires; while it is null, the grade
     * checks in onItemClick and onAppInstalled are skipped.
     */
    public NativeUserInfoBean userInfo;
    public final Context context;
    public final RecommendAppModel appListStore;
    /**
     * showRenewDialog stores its dialog here so that dismissLoadingDialog, a later tip or
     * releaseResources can close it.
     */
    public AlertDialog dialog;
    /**
     * Not final: initVmAndRefresh fetches the singleton again if this is null.
     */
    public GameSdkManager vmManager;
    public final ASM platform;
    /**
     * Set on each onItemClick; whether it is null feeds da_install_status in the later launch
     * reports.
     */
    public PackageInfo packageInfo;
    public final Function2<Context, NativeUserInfoBean, Unit> userInfoCallback;
    /**
     * Install type applied by the next saveInstalledApps; -1 means none was chosen, and
     * saveInstalledApps resets it to -1 after use.
     */
    public int installType;
    /**
     * Arguments of the last batchAdd parked while VL.busy is set. A newer parked call overwrites
     * them, so only the latest batch is retried, and they are cleared once a batch actually runs.
     */
    public List<String> pendingPackages;
    public int pendingSourceType;
    public int pendingUid;
    public boolean pendingFlag;
    public boolean pendingCloudFlag;

    // 2: refresh the app list, 3: privacy apps installed, 4: retry a pending batch add while the VM is busy
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. Message 4 reposts itself every 1000 ms until VL.busy clears;
        // removing earlier copies first keeps at most one retry queued. Message 2 hops through two
        // background executors before it loads the list.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    fragment.resetState();
                    ThreadUtil.execute(this::postRefreshAppList);
                    return;
                case 3:
                    handlePrivacyAppInstalled();
                    return;
                case 4:
                    LogUtil.log("CommAppPresenter", "handleMessage: MSG_CHECK_VM_PRE => " + VL.busy);
                    if (VL.busy) {
                        handler.removeMessages(4);
                        handler.sendEmptyMessageDelayed(4, 1000L);
                        return;
                    }
                    handler.removeMessages(4);
                    // Re-enters batchAdd with the parked arguments, so the choice dialog and the
                    // busy check apply again.
                    batchAdd(pendingPackages, pendingSourceType, pendingUid, pendingFlag, pendingCloudFlag);
                    return;
                default:
                    return;
            }
        }

        // Loads on the background thread and posts the result to this main-looper handler.
        // onAppInstalled(null, false) only launches on the very first add, when the first stored
        // entry replaces the null.
        private void refreshAppList() {
            List<SkNativeInfoBean2> skNativeInfoBeans = getUsedApps();
            post(() -> {
                fragment.setAppList(skNativeInfoBeans);
                fragment.notifyDataChanged();
                onAppInstalled(null, false);
            });
        }

        private void postRefreshAppList() {
            BackgroundTask.execute(this::refreshAppList);
        }
    };

    /**
     * Takes the cached info at once; any info that later reaches userInfoCallback replaces it
     * through showMembershipTip.
     */
    public void loadUserInfo() {
        LoginController loginController = LoginController.INSTANCE;
        this.userInfo = loginController.getCachedUserInfo();
        loginController.refreshUserInfo(this.context);
    }

    /**
     * The context must be a MainActivity, since it is cast both for the fragment manager and for
     * the default MainFragment. On confirm, a recent stored unblock time leads to a choice to
     * continue (tag 1) or start a new account (tag 2); otherwise the account is marked unblocked
     * at once.
     */
    public final void showAccountUnblockDialog(final Context context) {
        final AccountUnblockDialog dialog = new AccountUnblockDialog();
        dialog.setUnblockCallback(() -> {
            long unblockTime = SpM.getLong(context, "cloud_phone", "unblock_account_time", 0L);
            // The limit is 1,740,000 ms, which is 29 minutes. Example: a time stored 10 minutes
            // ago differs by 600,000 ms, under the limit, so the choice is shown; a zero or
            // missing time goes straight to marking unblocked. Math.abs also accepts a stored time
            // slightly in the future.
            if (unblockTime > 0 && Math.abs(System.currentTimeMillis() - unblockTime) < 1740000L) {
                ArrayList<AITD.Item> list = new ArrayList<>();
                list.add(new AITD.Item(context.getResources().getString(R.string.continue_unblock), null, 1, true));
                list.add(new AITD.Item(context.getResources().getString(R.string.new_acount_unblock), null, 2, false));
                new ChoiceDialog(context, list).setListener(new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onKeyBack() {
                        LogUtil.log("CommAppPresenter", "showAccountUnblockDialog onKeyBack: ");
                    }

                    @Override
                    public void onItemClicked(@NonNull AITD.Item item) {
                        LogUtil.log("CommAppPresenter", "onItemClicked: tag = " + item.getTag() + ", text = " + item.getText() + ", " + item);
                        // Only tag 2 marks the account unblocked; tag 1 just closes the unblock
                        // dialog.
                        if (item.getTag() == 2) {
                            ((MainFragment) ((MainActivity) context).getDefaultFragment()).setAccountUnblocked(true);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCloseClicked() {
                        LogUtil.log("CommAppPresenter", "showAccountUnblockDialog onCloseClicked: ");
                    }
                }).show();
                return;
            }
            ((MainFragment) ((MainActivity) context).getDefaultFragment()).setAccountUnblocked(true);
            dialog.dismiss();
        });
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "accountUnblockDialog");
    }

    /**
     * Reports the exposure, then wires the dialog to AppSelectCallback, which calls back into
     * markAddAppChecked, addFirstItem or addAppsFromDialog.
     */
    public final Dialog createAddDialog(List<AppInfoBean> list) {
        BiReport.builder().putKey("da_activity", ((ValueProvider) this.context).getValue()).putKey("da_fragment", this.fragment.getValue()).putKey("da_dialog", "一键添加弹窗").apply("da_dialog_exposure");
        AddAppDialog dialog = new AddAppDialog(this.context, R.layout.first_dialog);
        dialog.setListener(new AppSelectCallback(this, dialog));
        dialog.setAppList(list);
        return dialog.show();
    }

    /**
     * Only the first package of the batch is reported as added, whatever the list size.
     */
    private void onPkgAddDelayed(List list, int uid, int sourceType, boolean flag) {
        defaultPkgAddSuccess((String) list.get(0), uid, sourceType, flag);
    }

    /**
     * The heavy work in initData runs off the main thread, and the VM is initialised there if
     * needed.
     */
    public void initVmAndRefresh() {
        if (this.vmManager == null) {
            this.vmManager = GameSdkManager.getInstance();
        }
        ThreadUtil.runInBackground(this::initData);
    }

    /**
     * Acts only on a non-empty stored list: it recomputes each entry's badge, saves the list, then
     * hands it to the fragment on the main thread.
     */
    private void initData() {
        if (!this.vmManager.isInitialized()) {
            this.vmManager.initGame(this.context);
        }
        ArrayList list = InstallInfoStore.loadInfoList();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                SkNativeInfoBean2 bean = (SkNativeInfoBean2) list.get(i);
                String appPackageName = bean.getAppPackageName();
                int badge = getMessageBadge(bean.getUid(), appPackageName);
                boolean flagOff = !FeatureFlags.isEnabled(ActivityHooks.getHookedContext(this.context), 1);
                // Fallback badge: when the snapshot gives 0 and FeatureFlags 1 is off, the
                // special-cased PackageConstants package at uid 0 gets badge 1 if w_login_real_0
                // is true; every other entry keeps 0.
                if (badge == 0 && flagOff) {
                    Boolean loginFlag = SpM.getBoolean(this.context, "abi_config", "w_login_real_0", false);
                    if (TextUtils.equals(appPackageName, PackageConstants.WECHAT_PKG) && bean.getUid() == 0 && loginFlag) {
                        badge = 1;
                    }
                }
                bean.setMessageBadge(badge);
            }
            InstallInfoStore.saveInfoList(list, false);
            ThreadUtil.runOnMainThread(() -> {
                updateFragmentList(list);
            });
        }
    }

    private void updateFragmentList(ArrayList list) {
        this.fragment.updateAppList(list);
    }

    public void addPackages(List<String> packages, int sourceType) {
        addPackagesWithSource(packages, sourceType, 0, false);
    }

    /**
     * The cloud flag is true only outside multi-app mode with PkgChecker enabled; batchAdd uses it
     * only for the single-package choice.
     */
    public void addPackagesWithSource(List<String> packages, int sourceType, int uid, boolean flag) {
        boolean cloud = !DualaidApkInfoUser.isMultiApp() && PkgChecker.isEnabled(this.context);
        batchAdd(packages, sourceType, uid, flag, cloud);
    }

    /**
     * Flow: ignore a null or empty list, maybe ask a one-time source choice, refresh the fragment,
     * park the call while VL.busy is set, otherwise clear the parked state and add on a work
     * thread. Packages already added are filtered later by isPackageAdded.
     */
    public void batchAdd(final List<String> list, final int sourceType, final int uid, final boolean flag, final boolean cloud) {
        Integer size = list != null ? list.size() : null;
        LogUtil.log("CommAppPresenter", "batchAdd: list=" + size + ", sourceType=" + sourceType + ", uid=" + uid);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only a one-item list holding exactly that special package triggers the choice, and only
        // once per uid. The preference is set before the dialog shows, so a later call for the
        // same uid skips it even if the dialog was dismissed. The answer comes back through
        // onSourceTypeChosen.
        if (cloud && list.size() == 1 && list.contains(PackageConstants.WECHAT_PKG)) {
            Boolean hasShowDialog = SpM.getBoolean(this.context, "app_info", "wechat_dialog_for_cloud_" + uid, false);
            LogUtil.log("CommAppPresenter", "createListForInstall: hasShowDialog = " + hasShowDialog);
            if (!hasShowDialog) {
                SpM.putBoolean(this.context, "app_info", "wechat_dialog_for_cloud_" + uid, true);
                if (this.context == null) {
                    return;
                }
                AITD.showChoice(this.context, uid, PackageConstants.WECHAT_PKG, which -> onSourceTypeChosen(list, sourceType, uid, which));
                return;
            }
        }
        // When the cloud-phone package comes first, the fragment is left untouched; any other
        // first package refreshes and resets it.
        boolean resetFragment = !TextUtils.equals(list.get(0), PackageConstants.CLOUD_PHONE_PKG);
        if (resetFragment) {
            this.fragment.notifyDataChanged();
            this.fragment.resetState();
        }
        // While busy, the arguments are parked and message 4 retries in 1000 ms, calling batchAdd
        // again with the same values.
        if (VL.busy) {
            this.pendingPackages = list;
            this.pendingSourceType = sourceType;
            this.pendingUid = uid;
            this.pendingFlag = flag;
            this.pendingCloudFlag = cloud;
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 1000L);
            return;
        }
        this.pendingPackages = null;
        this.pendingSourceType = -1;
        this.pendingUid = -1;
        this.pendingFlag = false;
        this.pendingCloudFlag = false;
        // VersionManager is initialised on the caller's thread before the work thread uses
        // isPackageAdded and findAppInfo.
        VersionManager versionManager = VersionManager.getInstance();
        versionManager.init(this.context);
        ThreadUtil.runOnWorkThread(() -> addPackagesInBackground(uid, list, versionManager, sourceType, flag));
    }

    /**
     * Runs on a work thread. Each non-empty package not yet added for this uid is queried and put
     * into the uid's set. It is also recorded when findAppInfo knows it; the cloud-phone package
     * is only searched. Then the install list is rebuilt, the set stored, and defaultPkgAddSuccess
     * posted to the main thread.
     */
    private void addPackagesInBackground(int uid, List<String> list, VersionManager versionManager, int sourceType, boolean flag) {
        if (!GameSdkManager.getInstance().isInitialized()) {
            GameSdkManager.getInstance().initGame(this.context);
        }
        Set<String> addedPackages = PreferenceStore.getStringSet(this.context, uid + "");
        if (addedPackages == null) {
            addedPackages = new HashSet<>();
        }
        PendingStore.setPending(this.context, null);
        for (String packageName : list) {
            if (!TextUtils.isEmpty(packageName) && !versionManager.isPackageAdded(packageName, -1, 0, uid)) {
                LogUtil.log("CommAppPresenter", "batchAdd: addLocalPkg packageName=" + packageName + ", uid=" + uid);
                PackageHelper.queryPackageInfo(this.context, packageName, true);
                if (TextUtils.equals(PackageConstants.CLOUD_PHONE_PKG, packageName)) {
                    LogUtil.log("CommAppPresenter", "batchAdd: searchedGame=" + versionManager.searchGame(PackageConstants.CLOUD_PHONE_PKG));
                } else if (versionManager.findAppInfo(packageName, uid) != null) {
                    PkgRecorder.record(this.context, packageName, uid);
                }
                addedPackages.add(packageName);
            }
        }
        saveInstalledApps(list, uid);
        // Written after saveInstalledApps, so this set replaces the one saveInstalledApps stored
        // under the same uid key.
        PreferenceStore.putStringSet(this.context, uid + "", addedPackages);
        // Posted to the main-looper handler because defaultPkgAddSuccess touches the fragment.
        this.handler.post(() -> onPkgAddDelayed(list, uid, sourceType, flag));
        VersionHelper.getInstance(this.context).addApps(list);
        PendingStore.addPending(this.context, list);
        VersionHelper.getInstance(this.context).refresh(this.context, false);
    }

    /**
     * Choice 2 only marks the account unblocked and adds nothing. Any other choice becomes
     * installType for the next saveInstalledApps and restarts the add, which now passes the
     * once-per-uid check.
     */
    private void onSourceTypeChosen(List list, int sourceType, int uid, int which) {
        if (which == 2) {
            ((MainFragment) ((MainActivity) this.context).getDefaultFragment()).setAccountUnblocked(true);
            return;
        }
        this.installType = which;
        addPackagesWithSource(list, sourceType, uid, false);
    }

    public void onItemClickAt(int position, List<SkNativeInfoBean2> list) {
        onItemClick(list.get(position), list);
    }

    /**
     * Launch entry point, in this order: report, clear the new-item dot, and install a missing
     * local package. Then a low grade is deferred and the cloud-phone package goes to the unblock
     * dialog. Anything else launches through the install-type logic only when the VM is
     * initialised.
     */
    public void onItemClick(final SkNativeInfoBean2 appInfoBean, final List<SkNativeInfoBean2> list) {
        LogUtil.log("CommAppPresenter", "onItemClick: " + appInfoBean + ", " + (list != null ? list.size() : null));
        if (appInfoBean == null) {
            return;
        }
        long rewardShowTime = SpM.getLong(this.context, "adConfig", "reward_tomorrow_show_time", 0L);
        boolean allowed = AdFrequencyChecker.isAllowed(this.context, 2);
        boolean isExpired = AdSuppressionChecker.isExpired(this.context);
        // vipState is 0 only when none of isExpired, PU.isSuppressed and isTimeLimited holds.
        // Example: allowed, vipState 0 and now past reward_tomorrow_show_time gives
        // da_ad_day_first_start 1; any failing part gives 0.
        int vipState = !isExpired && !PU.isSuppressed(this.context) && !AdSuppressionChecker.isTimeLimited(this.context) ? 0 : 1;
        BiReport.builder().putKey("da_activity", ((ValueProvider) this.context).getValue()).putKey("da_fragment", this.fragment.getValue()).putKey("da_pkg", appInfoBean.getAppPackageName()).putKey("da_uid", appInfoBean.getUid()).putKey("da_ad_day_first_start", (allowed && vipState == 0 && System.currentTimeMillis() > rewardShowTime) ? 1 : 0).putKey("da_view", "应用").apply("da_click_app_launch");
        LogUtil.log("CommAppPresenter", "onItemClick: " + this.userInfo);
        final int appInstallType = appInfoBean.getAppInstallType();
        String appType = AloneManager.INSTANCE.getAppType(appInfoBean);
        packageInfo = PackageHelper.queryPackageInfo(this.context, appInfoBean.getAppPackageName(), true);
        BiReport.builder().putKey("da_pkg", appInfoBean.getAppPackageName()).putKey("da_uid", appInfoBean.getUid()).putKey("da_launch_status", "点击启动").putKey("da_app_type", appType).putKey("da_install_status", packageInfo != null ? 1 : 0).putKey("da_launch_position", "主界面ICON").apply("da_launch_app");
        PreferenceStore.putBoolean(this.context, "SPKEY_ISCLICK_SKAPP", true);
        // The whole caller list is saved because the cleared dot lives on this bean inside it.
        if (appInfoBean.getShowDotType() != 0) {
            appInfoBean.setShowDotType(0);
            InstallInfoStore.saveInfoList(list, false);
            this.fragment.setShowDot(false);
        }
        String cachePath = ApkPathUtil.getApkPath(this.context, appInfoBean.getAppPackageName(), appInfoBean.getUid());

        // A local package with no cached APK is installed through the platform when it is
        // available, and the click ends here either way.
        if (!new File(cachePath).exists() && ASM.isLocalPackage(appInfoBean.getAppPackageName())) {
            if (this.platform.isPlatformAvailable(this.context)) {
                ASM.installVia(this.context, appInfoBean, this.platform);
            }
            return;
        }
        // A grade that fails isVipByGrade defers the click through the fragment's check;
        // relaunchItem then runs onItemClick again from the start.
        if (this.userInfo != null && !CommUtils.isVipByGrade(appInfoBean.getUid(), this.userInfo.getGrade())) {
            fragment.runAfterCheck(() -> relaunchItem(appInfoBean, list));
        } else if (TextUtils.equals(PackageConstants.CLOUD_PHONE_PKG, appInfoBean.getAppPackageName())) {
            showAccountUnblockDialog(this.context);
        } else if (this.vmManager.isInitialized()) {

            final Runnable runnable = () -> prepareLaunch(appInfoBean, list);
            // The report switch takes LaunchFlags' value for this launch, then the flag is cleared
            // so it covers one launch only.
            BiReport.Companion.setReportEnabled(LaunchFlags.reportEnabled);
            LaunchFlags.reportEnabled = false;
            String str = appInfoBean.getAppPackageName();

            LogUtil.log("CommAppPresenter", "getUseView: getAppInstallType=" + appInstallType);

            // Without agreement, or with a type already stored, the stored type decides directly;
            // -1 there runs the launch Runnable.
            if (!ContextUtil.isAgreed(this.context) || appInstallType != -1) {
                launchByInstallType(appInfoBean, appInstallType, runnable);
            } else {
                // For ordinary packages needChoose stays true and the choice dialog shows. The
                // special package shows it only at uid 0 with PkgChecker enabled, and only the
                // first time per uid, because the preference is set on that first pass.
                boolean needChoose = true;

                if (TextUtils.equals(appInfoBean.getAppPackageName(), PackageConstants.WECHAT_PKG)) {
                    needChoose = appInfoBean.getUid() == 0 && PkgChecker.isEnabled(this.context);
                    boolean hasShowDialog = SpM.getBoolean(this.context, "app_info", "wechat_dialog_for_cloud_" + appInfoBean.getUid(), false);
                    LogUtil.log("CommAppPresenter", "createListForInstall: hasShowDialog = " + hasShowDialog);
                    if (!hasShowDialog) {
                        SpM.putBoolean(this.context, "app_info", "wechat_dialog_for_cloud_" + appInfoBean.getUid(), true);
                    } else {
                        needChoose = false;
                    }
                }
                LogUtil.log("CommAppPresenter", "createListForInstall: needChoose = " + needChoose);
                if (needChoose) {
                    AITD.showChoice(this.context, appInfoBean.getUid(), str, which -> onInstallTypeSelected(appInfoBean, list, runnable, which));

                } else {
                    chooseInstallType(appInfoBean, list, runnable);
                }
            }
        } else {
            LogUtil.log("CommAppPresenter", "onItemClick: vminit ....");
        }
    }

    /**
     * Choice 2 opens the install settings and launches nothing. Other choices are stored on the
     * bean before chooseInstallType, so it uses that stored type unless it is -1, and the list is
     * saved afterwards.
     */
    private void onInstallTypeSelected(SkNativeInfoBean2 skNativeInfoBean2, List<SkNativeInfoBean2> list, Runnable runnable, int which) {
        if (which != 2) {
            skNativeInfoBean2.setAppInstallType(which);
            chooseInstallType(skNativeInfoBean2, list, runnable);
            InstallInfoStore.saveInfoList(list, false);
            return;
        }
        ((MainFragment) ((MainActivity) this.context).getDefaultFragment()).openInstallSettings();
    }

    private void relaunchItem(SkNativeInfoBean2 appInfoBean, List<SkNativeInfoBean2> list) {
        onItemClick(appInfoBean, list);
    }

    /**
     * The Runnable built in onItemClick: SpecialAppDialogUtil may run its check first and reaches
     * startAppFlow only through the callback.
     */
    private void prepareLaunch(SkNativeInfoBean2 skNativeInfoBean2, List<SkNativeInfoBean2> list) {
        SpecialAppDialogUtil.startWithCheck(this.context, skNativeInfoBean2, () -> startAppLaunch(skNativeInfoBean2, list));
    }

    private void startAppLaunch(SkNativeInfoBean2 skNativeInfoBean2, List<SkNativeInfoBean2> list) {
        startAppFlow(skNativeInfoBean2, list);
    }

    /**
     * Type -1 asks the user with a dialog; any other stored type goes straight to
     * launchByInstallType.
     */
    public final void chooseInstallType(SkNativeInfoBean2 appInfoBean, List<SkNativeInfoBean2> list, Runnable runnable) {
        LogUtil.log("CommAppPresenter", "chooseInstallType: " + appInfoBean.getAppInstallType());
        if (appInfoBean.getAppInstallType() == -1) {
            DialogActions.INSTANCE.chooseInstallType(this.context, appInfoBean, which -> onInstallTypeChosen(appInfoBean, runnable, list, which));
        } else {
            launchByInstallType(appInfoBean, appInfoBean.getAppInstallType(), runnable);
        }
    }

    /**
     * The choice is kept on the bean and the list saved for every choice. 0 runs the launch
     * Runnable, 1 opens MirrorProducerActivity for this package and uid, and other values only
     * save.
     */
    private void onInstallTypeChosen(SkNativeInfoBean2 appInfoBean, Runnable runnable, List<SkNativeInfoBean2> list, int which) {
        appInfoBean.setAppInstallType(which);
        if (which == 0) {
            runnable.run();
        } else if (which == 1) {
            BiReport.builder().putKey("da_pkg", appInfoBean.getAppPackageName()).putKey("da_uid", appInfoBean.getUid()).putKey("da_install_status", packageInfo == null ? 0 : 1).putKey("da_launch_status", "开始添加").putKey("da_launch_position", "主界面ICON").putKey("da_app_type", "独立分身").apply("da_launch_app");
            MirrorProducerActivity.launcher.startActivity(this.context, appInfoBean.getAppPackageName(), false, appInfoBean.getUid());
        }
        InstallInfoStore.saveInfoList(list, false);
    }

    /**
     * -1 and 0 both use the normal launch Runnable. 1 launches through the platform and shows the
     * launch dialog from its callback. Any other type does nothing.
     */
    public final void launchByInstallType(SkNativeInfoBean2 appInfoBean, int appInstallType, Runnable runnable) {
        LogUtil.log("CommAppPresenter", "choseTypeForLaunch: " + appInfoBean.getAppInstallType());
        if (appInstallType == -1 || appInstallType == 0) {
            runnable.run();
        } else if (appInstallType == 1) {
            BiReport.builder().putKey("da_pkg", appInfoBean.getAppPackageName()).putKey("da_uid", appInfoBean.getUid()).putKey("da_launch_status", "开始启动应用").putKey("da_launch_position", "主界面ICON").putKey("da_app_type", "独立分身").putKey("da_install_status", packageInfo == null ? 0 : 1).apply("da_launch_app");
            platform.launchWithCallback(context, appInfoBean, () -> launchInstalledApp(appInfoBean));
        }
    }

    private void launchInstalledApp(SkNativeInfoBean2 appInfoBean) {
        DialogActions.INSTANCE.showLaunchDialog(this.context, appInfoBean);
    }

    /**
     * position indexes the freshly loaded stored list, so it must follow InstallInfoStore's stored order,
     * not a filtered view.
     */
    public void removeAppFromList(SkNativeInfoBean2 appInfoBean, int position) {
        // The per-uid set is edited on a copy and written back only when it held the package.
        int uid = appInfoBean.getUid();
        Set<String> stringSet = PreferenceStore.getStringSet(this.context, uid + "");
        Set<String> set = new HashSet<>(stringSet);
        if (set.contains(appInfoBean.getAppPackageName())) {
            set.remove(appInfoBean.getAppPackageName());
            PreferenceStore.putStringSet(this.context, uid + "", set);
        }
        // Removing the cloud-phone entry flips its two cloud_phone flags so the icon is recorded
        // as deleted.
        if (TextUtils.equals(appInfoBean.getAppPackageName(), PackageConstants.CLOUD_PHONE_PKG)) {
            SpM.putBoolean(this.context, "cloud_phone", "has_add_unblock_icon", false);
            SpM.putBoolean(this.context, "cloud_phone", "has_delete_unblock_icon", true);
        }
        List loadInfoList = InstallInfoStore.loadInfoList();
        loadInfoList.remove(position);
        InstallInfoStore.saveInfoList(loadInfoList, false);
        ShortcutManager.getInstance().setContext(this.context);
        ShortcutManager.getInstance().clickRemove(appInfoBean);
    }

    public void removeAppInfo(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }
        appListStore.removeRecommendApp(appInfoBean.appPackageName);
    }

    /**
     * Linear scan over a fresh load of the stored list, matching both package and uid, so the same
     * package under two uids gives separate entries. Returns null when absent.
     */
    public SkNativeInfoBean2 findBean(String packageName, int uid) {
        List<SkNativeInfoBean2> usedApps = getUsedApps();
        for (int i = 0; i < usedApps.size(); i++) {
            SkNativeInfoBean2 bean = usedApps.get(i);
            if (TextUtils.equals(bean.getAppPackageName(), packageName) && bean.getUid() == uid) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Always returns a new empty list, whatever the input.
     */
    public List<AppInfoBean> createAppInfoList(List<SkNativeInfoBean2> list) {
        return new ArrayList<>();
    }

    /**
     * Message 2 resets the fragment and reloads the list in the background.
     */
    public void sendRefreshMessage() {
        handler.sendMessage(handler.obtainMessage(2));
    }

    public void sendPrivacyMessage() {
        handler.sendMessage(handler.obtainMessage(3));
    }

    @Override
    public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
    }

    public List<SkNativeInfoBean2> getUsedApps() {
        LogUtil.log("CommAppPresenter", "getUseApp: " + ApkPathUtil.getDataDir(this.context));
        return InstallInfoStore.loadInfoList();
    }

    /**
     * The runnable runs only when the installed-app permission is granted; a denial shows a toast.
     */
    public void onAddAppButtonClick(Runnable runnable) {
        StatisticUtil.reportAddAppClick(this.context);
        BiReport.builder().putKey("da_activity", ((ValueProvider) this.context).getValue()).putKey("da_fragment", this.fragment.getValue()).putKey("da_button", "添加应用").apply("da_click");
        PermissionUtil.showInstalledAppListDialog(this.context, new PermissionListeners.PermissionCallback() {
            @Override
            public void onDenied() {
                ToastUtil2.showToast(context, R.string.not_agree_permission);
            }

            @Override
            public void onGranted() {
                runnable.run();
            }
        });
    }

    /**
     * Rebuilds install entries only for packages in installedPackages that queryAppsForUid returns
     * for this uid; each entry gets dot type 2 and the current installType. A query failure is
     * printed, then an empty bean list is still saved and installType still reset.
     */
    public final void saveInstalledApps(List<String> installedPackages, int uid) {
        ArrayList<GaltenorAppInfo> shownApps = new ArrayList<>();
        ArrayList<SkNativeInfoBean2> beans = new ArrayList<>();
        try {
            ArrayList<GaltenorAppInfo> uidApps = InitialData.getInstance(this.context).queryAppsForUid(-1, uid);
            LogUtil.log("CommAppPresenter", "saveData: list=" + uidApps);
            Set<String> packageNames = new HashSet<>();
            for (GaltenorAppInfo info : uidApps) {
                LogUtil.log("CommAppPresenter", "saveData: info=" + info);
                packageNames.add(info.getAppPackageName());
                if (installedPackages.contains(info.getAppPackageName())) {
                    shownApps.add(info);
                }
            }
            // Stores every package the query returned for this uid, not only the new ones;
            // addPackagesInBackground overwrites this set right after.
            PreferenceStore.putStringSet(this.context, uid + "", packageNames);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        LogUtil.log("CommAppPresenter", "saveData: showItems=" + shownApps);
        for (int i = 0; i < shownApps.size(); i++) {
            SkNativeInfoBean2 skNativeInfoBean2 = new SkNativeInfoBean2();
            GaltenorAppInfo shownApp = shownApps.get(i);
            skNativeInfoBean2.setApkPath(shownApp.getPath());
            // Example: uid 0 keeps the name, while uid 2 appends 3, so an app named Foo at uid 2
            // shows as Foo3.
            skNativeInfoBean2.setAppName(shownApp.getUid() == 0 ? shownApp.getAppName() : shownApp.getAppName() + (shownApp.getUid() + 1));
            skNativeInfoBean2.setIconPath(shownApp.getIconPath());
            skNativeInfoBean2.setAppPackageName(shownApp.getAppPackageName());
            skNativeInfoBean2.setUid(shownApp.getUid());
            skNativeInfoBean2.setDownloadStatus(shownApp.getDownloadStatus());
            skNativeInfoBean2.setFlag(shownApp.getFlag());
            skNativeInfoBean2.setCid(shownApp.getCid());
            skNativeInfoBean2.setGameId(shownApp.getGameId());
            skNativeInfoBean2.setAdt(shownApp.getAdt());
            skNativeInfoBean2.setShowDotType(2);
            skNativeInfoBean2.setImportFromSdCard(shownApp.isImportFromSdCard());
            skNativeInfoBean2.setAppInstallType(this.installType);
            beans.add(skNativeInfoBean2);
            LogUtil.log("CommAppPresenter", "getUseApp: infoBean=" + skNativeInfoBean2);
        }
        InstallInfoStore.saveInfoList(beans, true);
        // Reset so the type chosen for one batch does not carry into the next save.
        this.installType = -1;
        PreferenceStore.putBoolean(this.context, "SPKEY_GETSKINFO_ONLY_ONCE", true);
    }

    /**
     * With ConfigUtil's switch on and no path, the package is installed through NativeBridge
     * instead of launched. Otherwise it launches only when both the ABI check and InstallGate
     * pass; the gate also receives a NativeInfoCallback holding the list and bean.
     */
    public void startAppFlow(SkNativeInfoBean2 appInfoBean, List<SkNativeInfoBean2> list) {
        if (ConfigUtil.isSwitchOn() && TextUtils.isEmpty(appInfoBean.getPath())) {
            NativeBridge.getInstance().installApp(this.context, appInfoBean);
        } else if (AbiManager.checkAbiCompatible(this.context, appInfoBean) && InstallGate.getInstance().checkGate(this.context, appInfoBean, new NativeInfoCallback(this, list, appInfoBean))) {
            launchApp(appInfoBean);
        }
    }

    public final void launchApp(SkNativeInfoBean2 appInfoBean) {
        LogUtil.log("CommAppPresenter", "launchApp = " + this.context + ", " + appInfoBean);
        // Short-circuits: a null bean or a refusing AppLaunchGuard skips startAppNew, and the log
        // runs only when startAppNew succeeds.
        if (appInfoBean != null && AppLaunchGuard.canLaunch(this.context) && startAppNew(this.context, appInfoBean.getGameId(), appInfoBean.getAppPackageName(), appInfoBean.getUid())) {
            LogUtil.log("CommAppPresenter", "launchApp from main path");
        }
    }

    /**
     * Returns true only when app info was parsed and passed to the platform. For a 64-bit library
     * it parses with true first; on null it parses with false only if canInstall64 allows.
     * Otherwise only the false parse is tried.
     */
    public final boolean startAppNew(Context context, String gameId, String gameLib, int uid) {
        boolean isRealArm64 = ArchChecker.isArm64Lib(context, gameLib);
        VersionManager manager = VersionManager.getInstance();
        manager.init(context);
        GaltenorAppInfo info = null;
        LogUtil.log("CommAppPresenter", "startAppNew: mIsRalArm64 = " + isRealArm64 + ",  gamelib = " + gameLib + ", gameId = " + gameId + ", uid = " + uid);
        if (isRealArm64) {
            info = manager.parseAppInfo(gameId, gameLib, uid, true);
            LogUtil.log("CommAppPresenter", "startAppNew: mAppInfo = " + info);
            if (info == null) {
                boolean canInstall64 = manager.canInstall64(gameLib, -1, 0, uid, false);
                LogUtil.log("CommAppPresenter", "startAppNew: toInStall64 = " + canInstall64);
                if (canInstall64) {
                    info = manager.parseAppInfo(gameId, gameLib, uid, false);
                }
            }
        } else {
            info = manager.parseAppInfo(gameId, gameLib, uid, false);
            LogUtil.log("CommAppPresenter", "startAppNew: parseExellianceAppInfo = " + info);
        }
        LogUtil.log("CommAppPresenter", "startAppNew: appInfo = " + info);
        if (info != null) {
            info.setRalArm64(isRealArm64);
            this.platform.launchFromInfo(context, info);
        }
        return info != null;
    }

    private void handleAppInstalled(final SkNativeInfoBean2 appInfoBean, final boolean flag) {
        onAppInstalled(appInfoBean, flag);
    }

    /**
     * Single-package add with source type 1, so the fragment flag in defaultPkgAddSuccess is
     * false.
     */
    public void addSingleApp(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(appInfoBean.appPackageName);
        addPackages(list, 1);
    }

    public Dialog addDefaultApps() {
        return createAddDialog(buildDefaultAppInfos());
    }

    /**
     * Uses getRecommendApps(4). When that is empty or starts with null, five fixed entries built
     * from drawables and StringHandleUtil values are appended.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final List<AppInfoBean> buildDefaultAppInfos() {
        List<AppInfoBean> endApps = this.appListStore.getRecommendApps(4);
        if (endApps.isEmpty() || endApps.get(0) == null) {
            endApps.add(new AppInfoBean(this.context.getDrawable(R.drawable.icon_douyin), StringHandleUtil.text(20009), StringHandleUtil.value(2433)));
            endApps.add(new AppInfoBean(this.context.getDrawable(R.drawable.icon_jd), StringHandleUtil.text(20007), StringHandleUtil.value(4897)));
            endApps.add(new AppInfoBean(this.context.getDrawable(R.drawable.icon_meituan_new), StringHandleUtil.text(20021), StringHandleUtil.value(5224)));
            endApps.add(new AppInfoBean(this.context.getDrawable(R.drawable.icon_taobao), StringHandleUtil.text(20011), StringHandleUtil.value(3137)));
            endApps.add(new AppInfoBean(this.context.getDrawable(R.drawable.com_tencent_mm), StringHandleUtil.text(20001), StringHandleUtil.value(8919)));
            return endApps;
        }
        return endApps;
    }

    /**
     * The list argument is ignored; closing or changing the dialog only records that the add-app
     * prompt was handled.
     */
    public final void markAddAppChecked(List<AppInfoBean> list) {
        PreferenceStore.putBoolean(this.context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * Adds every chosen package in one batch with source type 0 and reports the package names as a
     * JSON array.
     */
    public final void addAppsFromDialog(List<AppInfoBean> list) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            packages.add(list.get(i).appPackageName);
        }
        BiReport.builder().putKey("da_activity", ((ValueProvider) this.context).getValue()).putKey("da_fragment", this.fragment.getValue()).putKey("da_dialog", "一键添加弹窗").putKey("da_pkgs", new JSONArray(packages)).putKey("da_view", "一键添加").apply("da_click_app_add");
        addPackages(packages, 0);
        PreferenceStore.putBoolean(this.context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * Same as a one-package batch with source type 0; the report is sent after the add is queued.
     */
    public final void addFirstItem(AppInfoBean appInfoBean) {
        LogUtil.log("CommAppPresenter", "addFirstItem: " + appInfoBean);
        List<String> packages = new ArrayList<>();
        String packageName = appInfoBean.appPackageName;
        packages.add(packageName);
        addPackages(packages, 0);
        BiReport.builder().putKey("da_activity", ((ValueProvider) this.context).getValue()).putKey("da_fragment", this.fragment.getValue()).putKey("da_dialog", "一键添加弹窗").putKey("da_pkg", packageName).putKey("da_view", "添加").apply("da_click_app_add");
        PreferenceStore.putBoolean(this.context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * Source type 0 is passed to the fragment as a flag.
     */
    public void defaultPkgAddSuccess(String packageName, int uid, int sourceType, boolean flag) {
        // Runs on the main thread after the add, and does nothing if the bean is not found. With
        // ConfigUtil's switch off, or no stored entries, it goes straight to onAppInstalled. With
        // the switch on and no path, it first fetches the APK path. With a path set, it stops
        // after updating the lists.
        this.fragment.notifyDataChanged();
        List<SkNativeInfoBean2> usedApps = getUsedApps();
        final SkNativeInfoBean2 findBean = findBean(packageName, uid);
        LogUtil.log("CommAppPresenter", "defaultPkgAddSuccess: appInfo=" + findBean);
        if (findBean == null) {
            return;
        }
        List<AppInfoBean> appInfoList = createAppInfoList(usedApps);
        this.fragment.updateAppLists(usedApps, appInfoList, sourceType == 0);
        if (!ConfigUtil.isSwitchOn() || usedApps == null || usedApps.isEmpty()) {
            onAppInstalled(findBean, flag);
        } else if (TextUtils.isEmpty(findBean.getPath())) {
            final Context context = this.context;
            NativeBridge.getInstance().fetchApkPath(context, findBean.getAppPackageName(), findBean.getAppName(), (oldPkg, newPkg) -> {
                checkDefaultPkgAdd(findBean, context, flag, oldPkg, newPkg);
            });
        }
    }

    /**
     * Continues only for a non-empty new package that passes the ApkPathUtil check with signature,
     * ABI and version checks on. It then returns to the main thread before onAppInstalled runs.
     */
    private void checkDefaultPkgAdd(final SkNativeInfoBean2 appInfoBean, final Context context, final boolean flag, String oldPkg, String newPkg) {
        boolean pathOk = !TextUtils.isEmpty(newPkg)
                && (new ApkPathUtil.Builder()).setPackageName(newPkg).setStrict(false).setUid(appInfoBean.getUid()).setCheckSign(true).setCheckAbi(true).setCheckVersion(true).check(context);
        if (pathOk) {
            ThreadUtil.runOnMainThread(() -> {
                handleAppInstalled(appInfoBean, flag);
            });
        }
    }

    /**
     * Refreshes the grid and may auto-launch. On the first add the first stored entry replaces the
     * argument; later it launches only when flag is true.
     */
    public final void onAppInstalled(SkNativeInfoBean2 appInfoBean, boolean flag) {
        // key_first_add_item defaults to true and is cleared only after an auto-launch, so until
        // then each call launches the first stored entry. An empty list does nothing.
        List<SkNativeInfoBean2> usedApps = getUsedApps();
        if (usedApps != null && usedApps.size() > 0) {
            boolean firstAdd = PreferenceStore.getBooleanDefaultTrue(this.context, "key_first_add_item");
            if (firstAdd) {
                appInfoBean = usedApps.get(0);
            }
            LogUtil.log("CommAppPresenter", "appInstalled: firstAdded=" + firstAdd + ", appInfo=" + appInfoBean);
            this.fragment.updateAppList(usedApps);
            this.fragment.refreshView();
            if (appInfoBean != null && (firstAdd || flag)) {
                // The same grade and VM checks as onItemClick. Failing them returns without
                // clearing the first-add flag, so a later call tries again.
                if (this.userInfo != null && !CommUtils.isVipByGrade(appInfoBean.getUid(), this.userInfo.getGrade())) {
                    LogUtil.log("CommAppPresenter", "appInstalled: isMember");
                    return;
                }
                if (!this.vmManager.isInitialized()) {
                    LogUtil.log("CommAppPresenter", "appInstalled: vminit ....");
                    return;
                }
                if (appInfoBean.getShowDotType() != 0) {
                    appInfoBean.setShowDotType(0);
                    InstallInfoStore.saveInfoList(usedApps, false);
                    this.fragment.setShowDot(false);
                }
                // Switches to tab 0 and clears the first-add flag before launching through
                // onItemClick, which repeats the report and the checks.
                this.fragment.setCurrentTab(0);
                PreferenceStore.putBoolean(this.context, "key_first_add_item", false);
                onItemClick(appInfoBean, usedApps);
            }
        }
    }

    /**
     * Drops every queued message, including a pending message 4, so a parked batch is not added.
     * It also unregisters the listener added in the constructor.
     */
    public void releaseResources() {
        this.handler.removeCallbacksAndMessages(null);
        LoginController.INSTANCE.removeUserInfoListener(this.userInfoCallback);
        dismissLoadingDialog();
    }

    // The snapshot is a parcelled sparse array of uid -> (package name -> badge count).
    public final int getMessageBadge(int uid, String packageName) {
        // Returns 0 when there is no snapshot, the leading int is not 1, the uid or the package is
        // missing, or anything throws. Example: uid 1 mapped to {pkg=3} returns 3 for pkg.
        try {
            byte[] snapshot = PMW.getInstance().getSnapshot();
            if (snapshot != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(snapshot, 0, snapshot.length);
                parcel.setDataPosition(0);
                if (1 == parcel.readInt()) {
                    HashMap badges = (HashMap) parcel.readSparseArray(ParcelBean.class.getClassLoader()).get(uid);
                    if (badges == null) {
                        parcel.recycle();
                        return 0;
                    }
                    Integer badge = (Integer) badges.get(packageName);
                    if (badge == null) {
                        parcel.recycle();
                        return 0;
                    }
                    int intValue = badge;
                    parcel.recycle();
                    return intValue;
                }
                parcel.recycle();
                return 0;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Clears the field only when the dialog is showing; a dialog that is not showing stays
     * referenced.
     */
    public final void dismissLoadingDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * userInfoCallback is built before it is registered. installType and the parked fields start
     * at their empty values (-1, null, false), and the context comes from the fragment.
     */
    public CommAppPresenter(MainFragment mainFragment) {
        this.userInfoCallback = (context, userInfoBean) -> {
            return showMembershipTip(context, userInfoBean);
        };
        this.installType = -1;
        this.pendingPackages = null;
        this.pendingSourceType = -1;
        this.pendingUid = -1;
        this.pendingFlag = false;
        this.pendingCloudFlag = false;
        this.fragment = mainFragment;
        this.context = mainFragment.context;
        this.appListStore = new RecommendAppModel(this.context);
        this.vmManager = GameSdkManager.getInstance();
        this.vmManager.attachContext(this.context);
        this.platform = new ASM(this.context);
        LoginController.INSTANCE.addUserInfoListener(this.userInfoCallback);
    }

    /**
     * Listener body: it always closes the loading dialog and stores the new info, even null. A tip
     * needs a non-empty tipType and at least one expiry time. Types 1 and 2 quote the membership
     * expiry, 3 and 4 the ad-free expiry; any other number, or a parse failure, shows nothing.
     */
    private Unit showMembershipTip(Context context, NativeUserInfoBean userInfoBean) {
        String pageName;
        dismissLoadingDialog();
        this.userInfo = userInfoBean;
        if (userInfoBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(userInfoBean.getTipType()) || (TextUtils.isEmpty(userInfoBean.getVipExpireTime()) && TextUtils.isEmpty(userInfoBean.getAdVipExpireTime()))) {
            return null;
        }
        try {
            int tipType = Integer.parseInt(userInfoBean.getTipType());
            String vipExpireDate = DateUtil.formatUnixDate(userInfoBean.getVipExpireTime());
            String adVipExpireDate = DateUtil.formatUnixDate(userInfoBean.getAdVipExpireTime());
            if (context instanceof ValueProvider) {
                pageName = ((ValueProvider) context).getValue();
            } else {
                pageName = "主界面";
            }
            if (tipType == 1) {
                showRenewDialog(tipType, "您的会员将于" + vipExpireDate + "到期，届时会员功能无法使用，请注意备份，现在续费优惠低至2毛一天");
                BiReport.builder().putKey("da_activity", pageName).putKey("da_dialog", pageName + "-会员过期前续费弹窗").apply("da_dialog_exposure");
            } else if (tipType == 2) {
                BiReport.builder().putKey("da_activity", pageName).putKey("da_dialog", pageName + "-会员过期续费弹窗").apply("da_dialog_exposure");
                showRenewDialog(tipType, "您的会员已于" + vipExpireDate + "到期，会员功能已无法使用，现在续费优惠低至2毛一天");
            } else if (tipType == 3) {
                showRenewDialog(tipType, "您的去广告会员将于" + adVipExpireDate + "到期，届时将失去免广告功能，现在续费可享限时优惠");
                BiReport.builder().putKey("da_activity", pageName).putKey("da_dialog", pageName + "-去广告会员过期前续费弹窗").apply("da_dialog_exposure");
            } else if (tipType == 4) {
                BiReport.builder().putKey("da_activity", pageName).putKey("da_dialog", pageName + "-去广告会员过期续费弹窗").apply("da_dialog_exposure");
                showRenewDialog(tipType, "您的去广告会员已于" + adVipExpireDate + "到期，已失去免广告功能，现在续费可享限时优惠");
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces any open dialog with a renew dialog and keeps it in the dialog field. OK opens the
     * member page and cancel only closes; both report a click.
     */
    public final void showRenewDialog(final int tipType, String message) {
        String pageName;
        dismissLoadingDialog();
        AlertDialog createDialog = DialogFactory.createDialog(this.context, R.layout.dialog_basic_view);
        final TextView descView = createDialog.findViewById(R.id.tv_basic_dialog_desc);
        final TextView okView = createDialog.findViewById(R.id.tv_basic_dialog_ok);
        Context context = this.context;
        if (context instanceof ValueProvider) {
            pageName = ((ValueProvider) context).getValue();
        } else {
            pageName = "主界面";
        }
        final String finalPageName = pageName;
        createDialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(view -> {
            onRenewCancelClicked(createDialog, tipType, finalPageName, view);
        });
        okView.setOnClickListener(v -> onRenewConfirmClicked(createDialog, tipType, finalPageName, okView, v));
        okView.setText("立即续费");
        descView.setTextSize(18.0f);
        descView.setGravity(Gravity.LEFT);
        descView.setText(message);
        this.dialog = createDialog;
    }

    /**
     * Types 1 and 3 are the ones whose exposure names carry 前, so the click name gets the same
     * marker; types 2 and 4 get none.
     */
    public static void onRenewCancelClicked(AlertDialog dialog, int tipType, String pageName, View view) {
        String suffix;
        dialog.dismiss();
        if (tipType == 1 || tipType == 3) {
            suffix = "前";
        } else {
            suffix = "";
        }
        BiReport.builder().clickView(pageName, pageName + "-会员过期" + suffix + "续费弹窗-取消");
    }

    private void onRenewConfirmClicked(AlertDialog dialog, int tipType, String pageName, TextView textView, View view) {
        String suffix;
        dialog.dismiss();
        CommUtils.openMemberPage(this.context);
        if (tipType == 1 || tipType == 3) {
            suffix = "前";
        } else {
            suffix = "";
        }
        // The OK click name ends with the button's current text.
        BiReport.builder().clickView(pageName, pageName + "-会员过期" + suffix + "续费弹窗-" + textView.getText());
    }

    /**
     * Drops apps returned by queryAppsByType(1) from the recommended names, saves the list only
     * when something was removed, and always shows the result.
     */
    public final void handlePrivacyAppInstalled() {
        LogUtil.log("CommAppPresenter", "handlePrivacyAppInstalled: ");
        boolean removed = false;
        ArrayList<GaltenorAppInfo> privacyApps = InitialData.getInstance(this.context).queryAppsByType(1);
        List<String> recommendNames = this.appListStore.getRecommendNames();
        for (GaltenorAppInfo info : privacyApps) {
            if (recommendNames.remove(info.getAppPackageName())) {
                removed = true;
            }
        }
        List<AppInfoBean> appInfos = this.appListStore.getAppInfos(recommendNames);
        if (removed) {
            this.appListStore.saveRecommendApps(appInfos);
        }
        this.fragment.showAppList(appInfos);
    }
}
