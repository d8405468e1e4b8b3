/*
 * Drives the home screen's list of added apps for one MainFragment. It adds packages through
 * VersionManager under a uid, turns the results into SkNativeInfoBean2 records in NativeInfoStore,
 * and launches list items after VIP-grade, install-type, ABI and app checks. It also keeps the
 * AppStore recommendation list apart from the apps already added, shows renew dialogs when
 * LoginController reports user info, and refreshes message badges. Heavy work runs on ThreadUtil
 * threads and comes back through the main-looper handler, which also holds back batch adds while
 * VL.vmPreparing is true. The constructor registers a user-info listener, and onDestroy2 is the
 * matching teardown that removes it and clears all queued messages.
 */
package com.selrinor.da.nui.ad.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.android.app.alone.AloneManager;
import com.android.app.cloud.AccountUnblockDialog;
import com.android.app.dialog.AccountUnblockList;
import com.android.app.manager.AITD;
import com.android.app.mirror.MirrorHelper;
import com.android.app.nosourcedir.NoSourceDirHelper;
import com.android.app.resource.R;
import packages.PackageHelper;
import com.selrinor.da.nui.AppAddNotifier;
import com.selrinor.da.nui.LaunchHelper;
import com.selrinor.da.nui.ParcelClassHolder;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.app.platforms.ASM;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.common.cloud.AppCloudHelper;
import com.selrinor.da.nui.common.cloud.CloudModeChecker;
import com.selrinor.da.nui.abi.AbTestUtil;
import app.abi.AbiManager;
import com.selrinor.da.nui.abi.AppCheckManager;
import com.selrinor.da.nui.abi.ArchUtil;
import com.selrinor.da.nui.abi.ChannelInfo;
import com.selrinor.da.nui.abi.ConfigMatcher;
import com.selrinor.da.nui.abi.LaunchChecker;
import com.selrinor.da.nui.abi.LaunchState;
import com.selrinor.da.nui.abi.LoginStatusSender;
import com.selrinor.da.nui.privacy.AllAppActivity;
import com.selrinor.da.nui.abi.PermissionHelper;
import com.selrinor.da.nui.abi.TempPackageManager;
import com.galtenor.kxqp.util.AdapterForDeleteUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import login.LoginController;
import com.selrinor.da.nui.pay.alipay.PU;
import com.selrinor.da.nui.process.VL;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.ui.MainFragment;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.PageNameProvider;
import com.torsarix.nui.AppPathVerifier;
import com.torsarix.nui.base.BasePresenter;
import com.torsarix.nui.yhsuper.ui.dialog.AppPickDialog;
import com.galtenor.kxqp.yhsuper.bean.AppInfoBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.TempSdUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.galtenor.kxqp.util.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

/**
 * Holds one fragment and its host context for its whole life. Several paths cast context without
 * checking: to PageNameProvider for reports, to MainActivity for the cloud-phone screens, and to
 * FragmentActivity for the unblock dialog. The host context must therefore be all of these
 * wherever those paths run.
 */
public class CommAppPresenter extends BasePresenter {
    private static final String TAG = "CommAppPresenter";
    /**
     * Message codes for the handler below. Of the three, only MSG_CHECK_VM_PRE sends itself again.
     */
    private static final int MSG_REFRESH_MAIN_APP = 2;
    private static final int MSG_PRIVACY_APP_INSTALLED = 3;
    private static final int MSG_CHECK_VM_PRE = 4;
    private final MainFragment fragment;
    private NativeUserInfoBean userInfo;
    private final Context context;
    private final AppStore appStore;
    private PackageInfo packageInfo;
    private AppPathVerifier appPathVerifier;
    /**
     * The default is -1, and saveAppData sets it back to -1 after each save. A bean stamped with
     * -1 gets the type chooser from chooseInstallType on its next launch.
     */
    private int installType = -1;
    private final ASM appLauncher;
    private Dialog dialog;
    /**
     * Bound to the main looper, so handleMessage and everything posted here run on the UI thread,
     * whatever thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_MAIN_APP:
                    //显示加载中
                    fragment.showLoading();
                    // The list is not read here. Control goes to a background thread and straight
                    // back to the UI thread through postToMain, so refreshAppList runs in a later
                    // UI-thread turn, after showLoading.
                    ThreadUtil.runAsync(this::postToMain);
                    break;
                case MSG_PRIVACY_APP_INSTALLED:
                    refreshPrivacyApps();
                    break;
                case MSG_CHECK_VM_PRE: {
                    // Polls once a second for as long as VL.vmPreparing stays true. removeMessages
                    // before each send keeps at most one check queued.
                    Log.d(TAG, "handleMessage: MSG_CHECK_VM_PRE => " + VL.vmPreparing);
                    if (VL.vmPreparing) {
                        handler.removeMessages(MSG_CHECK_VM_PRE);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_VM_PRE, 1000);
                    } else {
                        handler.removeMessages(MSG_CHECK_VM_PRE);
                        // Replays the arguments saved in the pending fields. The replay reaches
                        // the same cloud-dialog decision as the first call, because those fields
                        // are only saved after that check was passed.
                        batchAdd(pendingPkgs, pendingSourceType, pendingUid, pendingFlag, pendingCloudCheck);
                    }
                    break;
                }
            }
        }

        private void postToMain() {
            ThreadUtil.runOnUiThread(this::refreshAppList);
        }

        private void refreshAppList() {
            List<SkNativeInfoBean2> skInfos = getUseApps();
            fragment.setApps(skInfos);
            fragment.hideLoading();
            // With null and false, the only case that auto-launches is key_first_add_item being
            // set. In that case handleFirstItem uses the first stored item.
            handleFirstItem(null, false);
        }
    };
    /**
     * Kept in a field so that the exact instance registered in the constructor can be removed in
     * onDestroy2.
     */
    private final Function2<Context, NativeUserInfoBean, Unit> userInfoCallback = (context1, info) -> {
        return showVipExpireDialog(context1, info);
    };

    /**
     * Runs on each user-info update. It closes any open renew dialog, then stores the info even
     * when it is null, so the VIP checks in launchAppItem and handleFirstItem see the latest
     * value. A dialog follows only when the tip type and the expiry time are both non-empty and
     * the tip type parses to 1 or 2. Parse or format failures are swallowed and nothing is shown.
     * Every path returns null to the Kotlin callback.
     */
    private Unit showVipExpireDialog(Context context1, NativeUserInfoBean info) {
        // 如果当前已经有了会话框，则置空
        dismissDialog();
        userInfo = info;
        if (userInfo == null) {
            return null;
        }
        String tips = userInfo.getTipType();
        String exTime = userInfo.getVipExpireTime();
        if (TextUtils.isEmpty(tips) || TextUtils.isEmpty(exTime)) {
            return null;
        }
        try {
            // 1就表示会员即将到期，2表示会员已到期
            int tipType = Integer.parseInt(tips);
            exTime = DateUtil.formatDate(exTime);
            String companyInstructions1, companyInstructions2;
            String pageName = "主界面";
            // The page name defaults to 主界面 unless the context provides one. It feeds both report
            // keys and the dialog name.
            if (context1 instanceof PageNameProvider) {
                PageNameProvider pageNameProvider = (PageNameProvider) context1;
                pageName = pageNameProvider.getPageName();
            }
            if (tipType == 1) {
                companyInstructions1 = "您的会员将于" + exTime + "到期，届时会员功能无法使用，请注意备份，" +
                        "现在续费优惠低至2毛一天";

                showRenewDialog(tipType, companyInstructions1);
                // 会员过期前续费弹窗曝光埋点
                BiReport.builder()
                        .putKey("da_activity", pageName)
                        .putKey("da_dialog", pageName + "-会员过期前续费弹窗")
                        .apply("da_dialog_exposure");
            } else if (tipType == 2) {
                companyInstructions2 = "您的会员已于" + exTime + "到期，会员功能已无法使用，现在续费优惠低至2毛一天";
                // 会员过期续费弹窗曝光埋点
                BiReport.builder()
                        .putKey("da_activity", pageName)
                        .putKey("da_dialog", pageName + "-会员过期续费弹窗")
                        .apply("da_dialog_exposure");

                showRenewDialog(tipType, companyInstructions2);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The user-info listener added here stays registered until onDestroy2 removes it.
     */
    public CommAppPresenter(MainFragment fragment) {
        this.fragment = fragment;
        context = fragment.hostContext;
        appStore = new AppStore(context);
        appPathVerifier = AppPathVerifier.getInstance();
        // Later launch paths return early while the verifier is not ready. The background paths
        // call prepare on it instead.
        appPathVerifier.init(context);
        appLauncher = new ASM(context);
        LoginController.INSTANCE.addUserInfoListener(userInfoCallback);
    }

    /**
     * Applies the cached user info right away. The callback passed to fetchUserInfo does nothing,
     * so this method itself changes userInfo only through the cached value.
     */
    public void reloadUserInfo() {
        userInfo = LoginController.INSTANCE.getCachedUserInfo();
        LoginController.INSTANCE.fetchUserInfo(context, () -> Unit.INSTANCE);
    }

    /**
     * Builds the renew dialog from the basic layout and wires its cancel and OK views. It then
     * stores the dialog in alertDialog so that dismissDialog can close it later. tipType only
     * chooses the report wording.
     */
    private void showRenewDialog(final int tipType, String content) {
        // 构建一个弹窗
        dismissDialog();
        String pageName = "主界面";
        AlertDialog builder = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        TextView tvDesc = builder.findViewById(R.id.tv_basic_dialog_desc);
        TextView tvOk = builder.findViewById(R.id.tv_basic_dialog_ok);
        if (context instanceof PageNameProvider) {
            PageNameProvider pageNameProvider = (PageNameProvider) context;
            pageName = pageNameProvider.getPageName();
        }
        final String finalPageName = pageName;
        builder.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener((v) -> {
            reportRenewCancel(builder, tipType, finalPageName, v);
        });
        tvOk.setOnClickListener(v -> {
            onRenewConfirmClick(builder, tipType, finalPageName, tvOk, v);
        });
        tvOk.setText("立即续费");
        tvDesc.setTextSize(18);
        tvDesc.setGravity(Gravity.LEFT);
        tvDesc.setText(content);

        alertDialog = builder;

    }

    private static void reportRenewCancel(AlertDialog builder, int tipType, String finalPageName, View v) {
        builder.dismiss();
        // For example, tip type 1 reports "…-会员过期前续费弹窗-取消" and tip type 2 reports "…-会员过期续费弹窗-取消".
        // These match the two exposure names.
        String beforeStr = tipType == 1 ? "前" : "";
        BiReport.builder()
                .clickView(finalPageName, finalPageName + "-会员过期" + beforeStr + "续费弹窗-取消");
    }

    private void onRenewConfirmClick(AlertDialog builder, int tipType, String finalPageName, TextView tvOk, View v) {
        builder.dismiss();
        AppUtil.openVipPage(context);
        String beforeStr = tipType == 1 ? "前" : "";
        // The label is set to 立即续费 in showRenewDialog, so the reported name ends in "续费弹窗-立即续费".
        BiReport.builder()
                .clickView(finalPageName, finalPageName + "-会员过期" + beforeStr + "续费弹窗" + "-" + tvOk.getText());

    }

    /**
     * Pushes the stored list to the fragment, then may auto-launch one item. The launch needs a
     * non-null item and either the key_first_add_item flag or b1 to be true. A failed VIP or
     * readiness check returns early and leaves the flag set, so a later call can try again.
     */
    private void handleFirstItem(SkNativeInfoBean2 appInfo, boolean b1) {
        List<SkNativeInfoBean2> skInfos = getUseApps();
        // With no stored apps, nothing at all is updated, not even the fragment list.
        if (skInfos == null || skInfos.size() <= 0) {
            return;
        }
        boolean firstAdded = SpUtils2.getBoolean(context, "key_first_add_item");
        // While the first-add flag is set, the item passed in is replaced by the first stored
        // item.
        if (firstAdded) {
            appInfo = skInfos.get(0);
        }
        Log.d(TAG, "appInstalled: firstAdded=" + firstAdded + ", appInfo=" + appInfo);
        fragment.updateApps(skInfos);
        fragment.refreshEmptyView();
        if (appInfo != null && (firstAdded || b1)) {
            // The grade check is skipped when no user info has arrived yet.
            if (userInfo != null && !AppUtil.checkVipGrade(appInfo.getUid(), userInfo.getGrade())) {
                Log.d(TAG, "appInstalled: isMember");
                return;
            }
            if (!appPathVerifier.isReady()) {
                Log.d(TAG, "appInstalled: vminit ....");
                return;
            }
            if (appInfo.getShowDotType() != 0) {
                appInfo.setShowDotType(0);
                NativeInfoStore.saveInfoList(skInfos, false);
                fragment.updateRedDot(false);
            }
            fragment.scrollToPosition(0);
            // The flag is cleared only after every check has passed and just before the launch, so
            // the auto-launch happens once.
            SpUtils2.putBoolean(context, "key_first_add_item", false);
            //自动点击一次
            launchAppItem(appInfo, skInfos);

        }
    }

    /**
     * Removes from the recommendation store every package that InitialData lists for type 1, then
     * shows what is left. The store is rewritten only when something was removed. List.remove
     * drops one occurrence of each matching package.
     */
    private void refreshPrivacyApps() {
        Log.d(TAG, "handlePrivacyAppInstalled: ");
        ArrayList<GaltenorAppInfo> allInfos = InitialData.getInstance(context).getAppsByType(1);
        List<String> pkgs = appStore.getAllPackages();
        boolean hasChange = false;
        for (GaltenorAppInfo info : allInfos) {
            if (pkgs.remove(info.getAppPackageName())) {
                hasChange = true;
            }
        }
        List<AppInfoBean> notAddedApps = appStore.getAppInfos(pkgs);
        if (hasChange) {
            appStore.saveApps(notAddedApps);
        }
        fragment.showRecommendApps(notAddedApps);
    }

    /**
     * Takes the store's type-4 list. When its first entry is not com.tencent.mm, it appends an
     * entry for that package built from resources. It then opens the picker with the list.
     */
    public void addWechatApp() {
        List<AppInfoBean> allApps = appStore.loadApps(4);
        AppInfoBean wechatApp = null;
        if (!allApps.isEmpty()) {
            wechatApp = allApps.get(0);
        }
        if (wechatApp == null || !TextUtils.equals(wechatApp.appPackageName, "com.tencent.mm")) {
            wechatApp = new AppInfoBean();
            wechatApp.appPackageName = "com.tencent.mm";
            wechatApp.appName = context.getString(R.string.wx);
            wechatApp.appIcon = context.getResources().getDrawable(R.drawable.icon_wechat);
            allApps.add(wechatApp);
        }
        showAddAppDialog(allApps);
    }

    /**
     * Needs context to implement PageNameProvider, because the report casts it without a check.
     */
    private void showAddAppDialog(List<AppInfoBean> dataList) {
        BiReport.builder()
                .putKey("da_activity", ((PageNameProvider) context).getPageName())
                .putKey("da_fragment", fragment.getPageName())
                .putKey("da_dialog", "一键添加弹窗")
                .apply("da_dialog_exposure");

        AppPickDialog picker = new AppPickDialog(context, R.layout.first_dialog);
        picker.setListener(new AppPickDialog.AppPickListener() {
            @Override
            public void onAppAdd(AppInfoBean bean) {
                picker.dismiss();
                addSingleApp(bean);
            }

            @Override
            public void onAddList(List<AppInfoBean> list) {
                picker.dismiss();
                addAppsToList(list);
            }

            @Override
            public void onAddAll(List<AppInfoBean> al) {
                picker.dismiss();
                addAppsToList(al);
            }

            @Override
            public void onBatchAdd(final List<AppInfoBean> al) {
                picker.dismiss();
                addSelectedApps(al);
            }

            @Override
            public void onRequestPermission() {
                PermissionHelper.requestPermission(context, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // After permission is granted, the store is read again and the picker
                        // shows the new list. A denial leaves the picker as it is.
                        List<AppInfoBean> bl = appStore.loadApps(4);
                        picker.setData(bl);
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }
        });
        picker.setData(dataList);
        picker.show();
    }

    /**
     * Collects the package names in the picker's order, reports them as a JSON array, and then
     * installs all of them in one batch.
     */
    private void addSelectedApps(final List<AppInfoBean> al) {
        List<String> pkgs = new ArrayList<>();
        for (int i = 0; i < al.size(); i++) {
            pkgs.add(al.get(i).appPackageName);
        }
        BiReport.builder()
                .putKey("da_activity", ((PageNameProvider) context).getPageName())
                .putKey("da_fragment", fragment.getPageName())
                .putKey("da_dialog", "一键添加弹窗")
                .putKey("da_pkgs", new JSONArray(pkgs))
                .putKey("da_view", "一键添加")
                .apply("da_click_app_add");
        addPackages(pkgs, 0);
        SpUtils2.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    private void addSingleApp(AppInfoBean bean) {
        List<String> list = new ArrayList<>();
        final String pkgName = bean.appPackageName;
        list.add(pkgName);
        // The install starts before the click report. addPackages only queues the heavy work, so
        // the report is not held up by the install.
        addPackages(list, 0);
        BiReport.builder()
                .putKey("da_activity", ((PageNameProvider) context).getPageName())
                .putKey("da_fragment", fragment.getPageName())
                .putKey("da_dialog", "一键添加弹窗")
                .putKey("da_pkg", pkgName)
                .putKey("da_view", "添加")
                .apply("da_click_app_add");
        SpUtils2.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * Records the apps only as recommendations. Nothing is installed on this path.
     */
    private void addAppsToList(List<AppInfoBean> list) {
        fragment.addRecommendApps(list);
        appStore.saveApps(list);
        SpUtils2.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    public void addPackages(List<String> packagesToLoad, final int sourceType) {
        // Picker adds and bean adds go through here with uid 0 and the flag false.
        addPackagesWithFlags(packagesToLoad, sourceType, 0, false);
    }

    public void addPackagesWithFlags(List<String> list, int sourceType, int uid, boolean flag) {
        boolean isMultiGameMode = DualaidApkInfoUser.isMultiApp();
        // The cloud check runs only outside multi-app mode and only while cloud mode is on.
        batchAdd(list, sourceType, uid, flag, !isMultiGameMode && CloudModeChecker.isCloudMode(context));
    }

    /**
     * 批量添加安装
     */
    public void batchAdd(List<String> list, int sourceType, int uid, boolean flag, boolean cloudCheck) {
        // Common entry for every add. An empty or null list does nothing. The path is: a one-time
        // cloud dialog for a lone com.tencent.mm add, the loading view, a wait while
        // VL.vmPreparing is true, and then addPackagesLocally on a pool thread.
        Log.d(TAG, "batchAdd: list=" + (list != null ? list.size() : null) + ", sourceType=" + sourceType + ", uid=" + uid);
        if (list == null || list.isEmpty()) {
            return;
        }
        // The per-uid flag is written before the dialog shows, so the dialog appears once per uid;
        // for uid 0 the key is wechat_dialog_for_cloud_0. The choice comes back through
        // onVersionChecked, which calls addPackagesWithFlags again. On that second pass the flag
        // is true, so this block is skipped.
        if (cloudCheck && list.size() == 1 && list.contains("com.tencent.mm")) {
            Boolean hasShowDialog = SpM.getValue(context, "app_info", "wechat_dialog_for_cloud_" + uid, false);
            LogUtil.debug(TAG, "createListForInstall: hasShowDialog = " + hasShowDialog);
            if (!hasShowDialog) {
                SpM.putValue(context, "app_info", "wechat_dialog_for_cloud_" + uid, true);
                Context context = this.context;
                if (context == null) {
                    return;
                }
                AITD.showTypeDialog(context, uid, "com.tencent.mm", (isCloud) -> {
                    onVersionChecked(list, sourceType, uid, isCloud);
                });
                return;
            }
        }

        // No loading view is shown when the unblock entry comes first in the list. Otherwise hide
        // is called before show so that only one loading view is up.
        if (!TextUtils.equals(list.get(0), "com.mm.tencent.unblock")) {
            fragment.hideLoading();
            fragment.showLoading();
        }
        //执行安装操作
        if (VL.vmPreparing) {
            // Saves the arguments so that the handler can replay them. A second batchAdd during
            // the wait replaces the saved set.
            pendingPkgs = list;
            pendingSourceType = sourceType;
            pendingUid = uid;
            pendingFlag = flag;
            pendingCloudCheck = cloudCheck;
            handler.removeMessages(MSG_CHECK_VM_PRE);
            handler.sendEmptyMessageDelayed(MSG_CHECK_VM_PRE, 1000);
            return;
        }
        // Clears the saved arguments once a call goes through to the install step.
        pendingPkgs = null;
        pendingSourceType = -1;
        pendingUid = -1;
        pendingFlag = false;
        pendingCloudCheck = false;
        VersionManager manager = VersionManager.getInstance();
        // The manager is set up on the calling thread before the pool task uses it.
        manager.init(context);
        ThreadUtil.runOnPool(() -> {
            addPackagesLocally(uid, list, manager, sourceType, flag);
        });
    }

    /**
     * A result of 2 opens the cloud phone and installs nothing. Any other value goes through the
     * add again.
     */
    private void onVersionChecked(List list, int sourceType, int uid, int isLowVersion) {
        boolean lowVersion = isLowVersion == 2;
        if (lowVersion) {
            ((MainFragment) (((MainActivity) context).getMainFragment())).openCloudPhone(true);
        } else {
            // The choice stays in installType until saveAppData stamps it on this add's beans.
            installType = isLowVersion;
            addPackagesWithFlags(list, sourceType, uid, false);
        }
    }

    /**
     * Runs on a pool thread. The per-uid package set lives under the uid as a string key; uid 2
     * uses the key "2". Only non-empty packages whose installPackage call returns false go on to
     * the lookup, registration and set steps.
     */
    private void addPackagesLocally(int uid, List list, VersionManager manager, int sourceType, boolean flag) {
        if (!AppPathVerifier.getInstance().isReady()) {
            AppPathVerifier.getInstance().prepare(context);
        }
        int index = 0;
        Set<String> set = SpUtils2.getStringSet(context, "" + uid);
        if (set == null) {
            set = new HashSet<>();
        }
        AppAddNotifier.setCallback(context, null);
        while (index < list.size()) {
            String packageToLoad = (String) list.get(index);
            if (!TextUtils.isEmpty(packageToLoad) && !manager.installPackage(packageToLoad, -1, 0, uid)) {
                Log.d(TAG, "batchAdd: addLocalPkg packageName=" + packageToLoad + ", uid=" + uid);
                PackageHelper.findPackageInfo(context, packageToLoad, true);
                if (TextUtils.equals("com.mm.tencent.unblock", packageToLoad)) {
                    // The unblock entry is only searched for. Other packages are registered with
                    // AppCloudHelper when the manager can find their info for this uid.
                    Log.d(TAG, "batchAdd: searchedGame=" + manager.searchGame("com.mm.tencent.unblock"));
                } else if (manager.findAppInfo(packageToLoad, uid) != null) {
                    AppCloudHelper.addApp(context, packageToLoad, uid);
                }
                set.add(packageToLoad);
            }
            index++;
        }
        // saveAppData writes the uid's package set from InitialData. The next line then overwrites
        // it with the set gathered here, so the set from this method is the one that stays.
        saveAppData(list, uid);
        SpUtils2.putStringSet(context, "" + uid, set);
        //添加成功/更新的判断
        handler.post(() -> onPackageAdded(list, uid, sourceType, flag));
        ChannelInfo.getInstance(context).addPackages(list);
        AppAddNotifier.notifyAdded(context, list);
        ChannelInfo.getInstance(context).refresh(context, false);
    }

    private void onPackageAdded(List list, int uid, int sourceType, boolean flag) {
        // Only the first package drives the UI step after the add. batchAdd has already returned
        // on an empty list, so index 0 exists here.
        String pkg = (String) list.get(0);
        onDefaultPkgAdded(pkg, uid, sourceType, flag);
    }

    /**
     * Reads the stored list again and scans it in order. It returns the first entry that matches
     * both package and uid, or null if none does.
     */
    public SkNativeInfoBean2 findApp(String pkg, int uid) {
        List<SkNativeInfoBean2> list = getUseApps();
        for (int i = 0; i < list.size(); i++) {
            SkNativeInfoBean2 skInfo = list.get(i);
            if (TextUtils.equals(skInfo.getAppPackageName(), pkg) && skInfo.getUid() == uid) {
                return skInfo;
            }
        }
        return null;
    }

    public void onDefaultPkgAdded(String pkg, int uid, int sourceType, boolean flag) {
        // Hides the loading view even when the added app cannot be found. In that case the list
        // stays as it was.
        fragment.hideLoading();
        List<SkNativeInfoBean2> list = getUseApps();
        SkNativeInfoBean2 appInfo = findApp(pkg, uid);
        LogUtil.debug(TAG, "defaultPkgAddSuccess: appInfo=" + appInfo);
        if (appInfo == null) {
            return;
        }
        // The last argument is true for picker adds (sourceType 0) and false for addAppFromBean
        // (sourceType 1).
        fragment.showAppList(list, getNotAddedApps(list), sourceType == 0);
        boolean isOpenTempSd = TempSdUtil.isEnabled();
        // When TempSd is off, control goes to handleFirstItem. When TempSd is on, the only item
        // that goes further is one with an empty path, through NoSourceDirHelper. An item with a
        // path gets no auto-launch here.
        if (!isOpenTempSd || list == null || list.isEmpty()) {
            handleFirstItem(appInfo, flag);
        } else {
            String apkPath = appInfo.getPath();
            if (TextUtils.isEmpty(apkPath)) {
                Context context = this.context;
                NoSourceDirHelper.getInstance().prepare(context, appInfo.getAppPackageName(),
                        appInfo.getAppName(), ((oldPkg, newPkg) -> {
                            launchAfterCheck(appInfo, context, flag, oldPkg, newPkg);
                        }));
            }
        }
    }

    /**
     * Does nothing unless the helper gives back a non-empty new package and LaunchHelper reports
     * that it started. Only then does the original item go through handleFirstItem on the UI
     * thread.
     */
    private void launchAfterCheck(SkNativeInfoBean2 appInfo, Context context, boolean flag, String oldPkg, String newPkg) {
        boolean hasNewPkg = !TextUtils.isEmpty(newPkg);
        if (hasNewPkg) {
            boolean launched = new LaunchHelper.Builder()
                    .setPackageName(newPkg).setShowLoading(false).setUid(appInfo.getUid()).setAutoStart(true)
                    .setSkipCheck(true).setFromHome(true).start(context);
            if (launched) {
                ThreadUtil.runOnUiThread(() -> {
                    launchAppDelayed(appInfo, flag);
                });
            }
        }
    }

    private void launchAppDelayed(SkNativeInfoBean2 appInfo, boolean flag) {
        handleFirstItem(appInfo, flag);
    }

    public void removeApp(AppInfoBean bean) {
        if (bean == null) {
            return;
        }
        // Touches only the recommendation store. Added apps are removed through removeUseApp.
        appStore.removePackage(bean.appPackageName);
    }

    public void addAppFromBean(final AppInfoBean bean) {
        if (bean == null) {
            return;
        }
        List<String> pkgs = new ArrayList<>();
        pkgs.add(bean.appPackageName);
        // sourceType 1 makes onDefaultPkgAdded call showAppList with false.
        addPackages(pkgs, 1);
    }

    public void sendRefreshMessage() {
        // May be called from any thread, because the work runs when the main-looper handler
        // handles the message.
        Message msg = handler.obtainMessage(MSG_REFRESH_MAIN_APP);
        handler.sendMessage(msg);
    }

    public void sendPrivacyRefreshMessage() {
        Message msg = handler.obtainMessage(MSG_PRIVACY_APP_INSTALLED);
        handler.sendMessage(msg);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
    }

    public void onItemClick(int position, List<SkNativeInfoBean2> skInfos) {
        // position must be a valid index into skInfos.
        launchAppItem(skInfos.get(position), skInfos);
    }

    /**
     * Launch path for one item: a click report, the VIP-grade check, clearing the red dot, a
     * detour for the unblock entry, and the readiness check. After that comes the install-type
     * decision: the chooser dialog, the mirror type choice, or a direct launch of the stored type.
     */
    public void launchAppItem(SkNativeInfoBean2 skInfo, List<SkNativeInfoBean2> skInfos) {
        if (skInfo == null) {
            return;
        }
        // The report sends 1 only when AdFrequencyChecker allows slot 2, the user passes none of
        // the three VIP checks, and the time is past reward_tomorrow_show_time. The stored default
        // is 0, so an unset time always passes.
        long rewardTomorrowTime = SpM.getValue(context, "adConfig", "reward_tomorrow_show_time", 0L);
        boolean adMagicFreq = AdFrequencyChecker.canShow(context, 2);
        boolean isVip = LoginStatusSender.isVip(context);
        boolean isVipUser = isVip || PU.hasChannelVip(context) || LoginStatusSender.isHidePrice(context);
        BiReport.builder().putKey("da_activity", ((PageNameProvider) context).getPageName())
                .putKey("da_fragment", fragment.getPageName())
                .putKey("da_pkg", skInfo.getAppPackageName())
                .putKey("da_uid", skInfo.getUid())
                .putKey("da_ad_day_first_start", adMagicFreq
                        && !isVipUser && System.currentTimeMillis() > rewardTomorrowTime ? 1 : 0)
                .putKey("da_view", "应用")
                .apply("da_click_app_launch");

        //会员状态判断 - start
        Log.d(TAG, "onItemClick: " + userInfo);
        // When the grade check fails, the VIP tip's retry runs this whole method again from the
        // start.
        if (userInfo != null && !AppUtil.checkVipGrade(skInfo.getUid(), userInfo.getGrade())) {
            fragment.showVipTip(() -> retryLaunch(skInfo, skInfos));
            return;
        }
        SpUtils2.putBoolean(context, "SPKEY_ISCLICK_SKAPP", true);
        // Clearing the dot saves the whole list so that the change is persisted.
        if (skInfo.getShowDotType() != 0) {
            skInfo.setShowDotType(0);
            NativeInfoStore.saveInfoList(skInfos, false);
            fragment.updateRedDot(false);
        }
        //会员状态判断 - end

        if (TextUtils.equals("com.mm.tencent.unblock", skInfo.getAppPackageName())) {
            // The unblock entry opens the unblock dialog instead of being launched.
            showAccountUnblock(context);
            return;
        }

        // Returns without feedback while the verifier is not ready.
        if (!appPathVerifier.isReady()) {
            Log.d(TAG, "onItemClick: vminit ....");
            return;
        }
        Runnable defLaunchAppTask = () -> {
            checkAndLaunch(skInfo, skInfos);
        };

        // The flag is reported and then cleared, so only the first launch after it is set reports
        // true.
        BiReport.Companion.setFirstClick(LaunchState.firstClick);

        LaunchState.firstClick = false;
        //应用分身
        int appType = skInfo.getAppInstallType();

        String appTypeStr = AloneManager.INSTANCE.getTypeName(appType);

        BiReport.builder()
                .putKey("da_pkg", skInfo.getAppPackageName())
                .putKey("da_uid", skInfo.getUid())
                .putKey("da_launch_status", "点击启动")
                .putKey("da_app_type", appTypeStr)
                .putKey("da_launch_position", "主界面ICON")
                .apply("da_launch_app");
        boolean showSelectDialog;
        String pkgName = skInfo.getAppPackageName();
        Log.d(TAG, "getUseView: getAppInstallType=" + appType);
        // Kept in a field because onInstallTypeSelected reads it later for da_install_status.
        // findPackageInfo is the fallback when getPackageInfo returns null.
        packageInfo = PackageHelper.getPackageInfo(context, skInfo.getAppPackageName());
        if (packageInfo == null) {
            packageInfo = PackageHelper.findPackageInfo(context, skInfo.getAppPackageName(), true);
        }
        if (AbTestUtil.isInstallTypeEnabled(context) && appType == -1) {
            if (TextUtils.equals(skInfo.getAppPackageName(), "com.tencent.mm")) {
                // For com.tencent.mm, the dialog needs uid 0, cloud mode, and an unset flag. The
                // flag is written on the first visit even when uid or cloud mode already rules the
                // dialog out. For uid 1, for example, canShow is false and
                // wechat_dialog_for_cloud_1 is still set.
                boolean canShow = skInfo.getUid() == 0 && CloudModeChecker.isCloudMode(context);
                Boolean hasShowDialog = SpM.getValue(context, "app_info", "wechat_dialog_for_cloud_" + skInfo.getUid(), false);
                LogUtil.debug(TAG, "createListForInstall: hasShowDialog = " + hasShowDialog);
                if (!hasShowDialog) {
                    SpM.putValue(context, "app_info", "wechat_dialog_for_cloud_" + skInfo.getUid(), true);
                } else {
                    canShow = false;
                }
                showSelectDialog = canShow;
            } else {
                showSelectDialog = true;
            }
            LogUtil.debug(TAG, "createListForInstall: needChoose = " + showSelectDialog);
            if (showSelectDialog) {
                AITD.showTypeDialog(context, skInfo.getUid(), pkgName, (isCloud) -> {
                    onInstallTypeChosen(skInfo, skInfos, defLaunchAppTask, isCloud);
                });
            } else {
                chooseInstallType(skInfo, skInfos, defLaunchAppTask);
            }
        } else {
            // Taken when the A/B switch is off or a type is already stored. With the switch off
            // and type -1, launchWithType falls through to the default launch.
            launchWithType(skInfo, appType, defLaunchAppTask);
        }
    }

    private void retryLaunch(SkNativeInfoBean2 info, List skInfos) {
        launchAppItem(info, skInfos);
    }

    private void checkAndLaunch(SkNativeInfoBean2 bean, List list) {
        launchApp(bean, list);
    }

    private void onInstallTypeChosen(SkNativeInfoBean2 skInfo, List skInfos, Runnable defLaunchAppTask, int isLowVersion) {
        // A result of 2 opens the cloud-phone guide and leaves the bean's type unchanged. Any
        // other value is set on the bean, and control goes on to chooseInstallType.
        boolean lowVersion = isLowVersion == 2;
        if (!lowVersion) {
            skInfo.setAppInstallType(isLowVersion);
            chooseInstallType(skInfo, skInfos, defLaunchAppTask);
        } else {
            ((MainFragment) (((MainActivity) context).getMainFragment())).showCloudPhoneGuide();
        }
    }

    private void launchWithType(SkNativeInfoBean2 skInfo, int appType, Runnable defLaunchAppTask) {
        LogUtil.debug(TAG, "choseTypeForLaunch: " + skInfo.getAppInstallType());
        // Types -1 and 0 run the default task, which is checkAndLaunch and then launchApp. Type 1
        // starts the independent launch, with launchMirror as its callback. Any other value does
        // nothing.
        switch (appType) {
            case -1:
            case 0:
                defLaunchAppTask.run();
                break;
            case 1:
                BiReport.builder()
                        .putKey("da_pkg", skInfo.getAppPackageName())
                        .putKey("da_uid", skInfo.getUid())
                        .putKey("da_launch_status", "开始启动应用")
                        .putKey("da_launch_position", "主界面ICON")
                        .putKey("da_app_type", "独立分身")
                        .apply("da_launch_app");
                appLauncher.launchIndependent(context, skInfo, () -> launchMirror(skInfo));
                break;
        }
    }

    //启动独立分身相关
    private void launchMirror(SkNativeInfoBean2 skInfo) {
        MirrorHelper.INSTANCE.launch(context, skInfo);
    }

    //独立分身
    private void chooseInstallType(SkNativeInfoBean2 skInfo, List<SkNativeInfoBean2> skInfos, Runnable defLaunchAppTask) {
        // A bean still at -1 gets the mirror type chooser. A bean with a set type is launched with
        // that type.
        LogUtil.debug(TAG, "chooseInstallType: " + skInfo.getAppInstallType());
        if (skInfo.getAppInstallType() == -1) {
            MirrorHelper.INSTANCE.chooseType(context, skInfo,
                    (isCancel) -> onInstallTypeSelected(skInfo, defLaunchAppTask, skInfos, isCancel));
        } else {
            launchWithType(skInfo, skInfo.getAppInstallType(), defLaunchAppTask);
        }
    }

    private void onInstallTypeSelected(SkNativeInfoBean2 skInfo, Runnable defLaunchAppTask, List skInfos, int isCancel) {
        // The chosen value is kept on the bean. The list is saved on every path, so the choice is
        // persisted even for values other than 0 and 1.
        skInfo.setAppInstallType(isCancel);
        if (isCancel == 0) {
            defLaunchAppTask.run();
        } else if (isCancel == 1) {
            // Uses packageInfo as cached by the launchAppItem call that led here.
            final boolean hasApp = this.packageInfo != null;
            BiReport.builder()
                    .putKey("da_pkg", skInfo.getAppPackageName())
                    .putKey("da_uid", skInfo.getUid())
                    .putKey("da_install_status", hasApp ? 1 : 0)
                    .putKey("da_launch_status", "开始添加")
                    .putKey("da_launch_position", "主界面ICON")
                    .putKey("da_app_type", "独立分身")
                    .apply("da_launch_app");
            MirrorHelper.INSTANCE.startProducer(context, skInfo.getAppPackageName(),
                    false, skInfo.getUid());
        }
        NativeInfoStore.saveInfoList(skInfos, false);
    }

    public void refreshApps() {
        // Gets the verifier again if the field is null, then does the badge work on the
        // single-thread executor, away from the UI thread.
        if (appPathVerifier == null) {
            appPathVerifier = AppPathVerifier.getInstance();
        }
        ThreadUtil.runOnSingleThread(this::checkMessageBadges);
    }

    /**
     * Makes sure the verifier is prepared, then sets a badge on each stored bean. It saves the
     * list and sends the updated list to the fragment on the UI thread. An empty list is neither
     * saved nor sent.
     */
    private void checkMessageBadges() {
        if (!appPathVerifier.isReady()) {
            appPathVerifier.prepare(context);
        }
        ArrayList<SkNativeInfoBean2> skInfos = NativeInfoStore.loadInfoList();
        if (!skInfos.isEmpty()) {
            for (int i = 0; i < skInfos.size(); i++) {
                SkNativeInfoBean2 bean = skInfos.get(i);
                String pkgName = bean.getAppPackageName();
                int badge = getMessageBadge(bean.getUid(), pkgName);
                // The config code is read again for each bean, but it gives the same result for
                // the whole pass.
                String configAbiCode = AbTestUtil.getConfigCode(context);
                boolean showMsgDot = ConfigMatcher.matches(configAbiCode, 1);
                boolean notCloseMsgDot = !showMsgDot;
                // Example: badge 0, a config that does not match 1, and abi_config w_login_real_0
                // set to true. The com.tencent.mm bean with uid 0 then gets badge 1; every other
                // bean keeps 0.
                if (badge == 0 && notCloseMsgDot) {
                    Boolean showRedDot = SpM.getValue(context, "abi_config", "w_login_real_0", false);
                    boolean isPkgTencent = TextUtils.equals(pkgName, "com.tencent.mm");
                    boolean uidIsZero = bean.getUid() == 0;
                    if (isPkgTencent && uidIsZero && showRedDot) {
                        badge = 1;
                    }
                }
                bean.setMessageBadge(badge);
            }
            NativeInfoStore.saveInfoList(skInfos, false);
            ThreadUtil.runOnUiThread(() -> {
                updateList(skInfos);
            });
        }
    }

    private void updateList(ArrayList<SkNativeInfoBean2> skInfos) {
        fragment.updateApps(skInfos);
    }

    /**
     * Reads the badge data as a Parcel: an int version, then a SparseArray keyed by uid of maps
     * from package to count. Only version 1 is read. A missing entry, another version, or any
     * exception gives 0.
     */
    private int getMessageBadge(int uid, String pkgName) {
        try {
            byte[] bytes = PMW.getInstance().getBadgeData();
            if (bytes != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                int version = parcel.readInt();
                if (1 == version) {
                    SparseArray<HashMap<String, Integer>> infos =
                            parcel.readSparseArray(ParcelClassHolder.class.getClassLoader());
                    HashMap<String, Integer> map = infos.get(uid);
                    if (map != null) {
                        Integer msgBadge = map.get(pkgName);
                        if (msgBadge != null) {
                            // Recycled before the early return. Other paths reach the recycle
                            // below, but the exception path does not.
                            parcel.recycle();
                            return msgBadge;
                        }
                    }
                }
                parcel.recycle();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Three gates come before the launch: a dialog for TempSd items with no path, the ABI
     * compatibility check, and AppCheckManager.
     */
    public void launchApp(SkNativeInfoBean2 bean, List<SkNativeInfoBean2> mSkList) {
        boolean isOpenTempSd = TempSdUtil.isEnabled();
        if (isOpenTempSd && TextUtils.isEmpty(bean.getPath())) {
            NoSourceDirHelper.getInstance().showDialog(context, bean);
            return;
        }

        if (!AbiManager.checkAbiCompatible(context, bean)) {
            return;
        }

        AppCheckManager appCheckMgr = AppCheckManager.getInstance();
        boolean isLeftSideOfHierarchy;
        // When check returns true, the launch goes ahead now. When it returns false, this call
        // stops, and any later answer arrives in onAppCheckResult.
        isLeftSideOfHierarchy = appCheckMgr.check(context, bean, (isCancel) -> onAppCheckResult(mSkList, bean, isCancel));
        if (!isLeftSideOfHierarchy) {
            return;
        }

        launchAppMain(bean);
    }

    private void onAppCheckResult(List list, SkNativeInfoBean2 bean, boolean isCancel) {
        // Only cancellation is handled. It removes the app from storage and from the shown list.
        // When the bean is not in the list, position 0 is passed to removeUseApp.
        if (isCancel) {
            int appPos = list.indexOf(bean);
            removeUseApp(bean, appPos == -1 ? 0 : appPos);
            list.remove(bean);
            fragment.updateApps(list);
            fragment.refreshEmptyView();
            return;
        }
    }

    private void launchAppMain(SkNativeInfoBean2 bean) {
        LogUtil.debug(TAG, "run: launchApp = " + bean);
        if (bean == null) {
            return;
        }

        // The boolean from startApp is only used for logging.
        if (LaunchChecker.canLaunch(context)) {
            if (startApp(context, bean.getGameId(), bean.getAppPackageName(), bean.getUid())) {
                LogUtil.debug(TAG, "run: launchApp from main path");
            }
        }
    }

    /**
     * Finds a launchable app info and starts it. For real arm64 packages it parses with true. If
     * that gives null, it tries installArm64 and, when that succeeds, parses again with false.
     * Other packages are parsed once with false.
     */
    private boolean startApp(Context context, String gameId, String gameLib, int uid) {
        boolean mIsRalArm64 = ArchUtil.isRealArm64(context, gameLib);
        VersionManager vm = VersionManager.getInstance();
        vm.init(context);
        GaltenorAppInfo appInfo = null;
        LogUtil.debug(TAG, "startAppNew: mIsRalArm64 = " + mIsRalArm64 + ",  gamelib = " + gameLib
                + ", gameId = " + gameId + ", uid = " + uid);
        if (mIsRalArm64) {
            appInfo = vm.parseGaltenorAppInfo(gameId, gameLib, uid, true);
            LogUtil.debug(TAG, "startAppNew: mAppInfo = " + appInfo);
            if (appInfo == null) {
                boolean toInStall64 = vm.installArm64(gameLib, -1, 0, uid, false);
                LogUtil.debug(TAG, "startAppNew: toInStall64 = " + toInStall64);
                // If both the install and the second parse fail, appInfo stays null and the method
                // returns false without starting anything.
                if (toInStall64) {
                    appInfo = vm.parseGaltenorAppInfo(gameId, gameLib, uid, false);
                }
            }
        } else {
            appInfo = vm.parseGaltenorAppInfo(gameId, gameLib, uid, false);
            LogUtil.debug(TAG, "startAppNew: parseExellianceAppInfo = " + appInfo);
        }

        Log.d(TAG, "startAppNew: appInfo = " + appInfo);
        boolean result = false;
        if (appInfo != null) {
            // The arm64 result is stored on the info before appLauncher starts it.
            appInfo.setRalArm64(mIsRalArm64);
            appLauncher.startApp(context, appInfo);
            result = true;
        }
        return result;
    }

    /**
     * Takes every package in the recommendation store and drops those already in the used list. It
     * saves the rest only when something was dropped. For example, a store of [a, b, c] and a used
     * list of [b] returns the info for a and c and saves it.
     */
    public List<AppInfoBean> getNotAddedApps(List<SkNativeInfoBean2> skInfos) {
        List<String> allPkgs = appStore.getAllPackages();
        boolean hasChange = false;
        for (SkNativeInfoBean2 skInfo : skInfos) {
            if (allPkgs.remove(skInfo.getAppPackageName())) {
                hasChange = true;
            }
        }
        List<AppInfoBean> notAddedApps = appStore.getAppInfos(allPkgs);
        if (hasChange) {
            appStore.saveApps(notAddedApps);
        }
        return notAddedApps;
    }

    public List<SkNativeInfoBean2> getUseApps() {
        Log.d(TAG, "getUseApp: " + LaunchHelper.describe(context));
        // Reads NativeInfoStore on every call, so each caller gets a new list.
        return NativeInfoStore.loadInfoList();
    }

    /**
     * Rewrites the uid's package set from all of InitialData's apps for that uid. It then builds
     * one stored bean for each of those apps whose package is in list. If InitialData throws, no
     * beans are built, but installType is still reset.
     */
    private void saveAppData(List list, int uid) {
        ArrayList<GaltenorAppInfo> showItems = new ArrayList<>();
        ArrayList<SkNativeInfoBean2> dataList = new ArrayList<>();
        try {
            ArrayList<GaltenorAppInfo> infoList = InitialData.getInstance(context).getApps(-1, uid);
            Log.d(TAG, "saveData: list=" + infoList);
            Set<String> pkgs = new HashSet<>();
            for (GaltenorAppInfo info : infoList) {
                Log.d(TAG, "saveData: info=" + info);
                pkgs.add(info.getAppPackageName());
                if (list.contains(info.getAppPackageName())) {
                    showItems.add(info);
                }
            }
            SpUtils2.putStringSet(context, "" + uid, pkgs);
        } catch (Throwable h) {
            h.printStackTrace();
        }
        Log.d(TAG, "saveData: showItems=" + showItems);

        for (int i = 0; i < showItems.size(); i++) {
            SkNativeInfoBean2 infoBean = new SkNativeInfoBean2();
            GaltenorAppInfo galtenorAppInfo = showItems.get(i);
            infoBean.setApkPath(galtenorAppInfo.getPath());
            // Clones get a number after the name: uid 0 keeps "Name", and uid 2 becomes "Name3".
            infoBean.setAppName(galtenorAppInfo.getUid() == 0 ? galtenorAppInfo.getAppName() : galtenorAppInfo.getAppName() + (galtenorAppInfo.getUid() + 1));
            infoBean.setIconPath(galtenorAppInfo.getIconPath());
            infoBean.setAppPackageName(galtenorAppInfo.getAppPackageName());
            infoBean.setUid(galtenorAppInfo.getUid());
            infoBean.setDownloadStatus(galtenorAppInfo.getDownloadStatus());
            infoBean.setFlag(galtenorAppInfo.getFlag());
            infoBean.setCid(galtenorAppInfo.getCid());
            infoBean.setGameId(galtenorAppInfo.getGameId());
            infoBean.setAdt(galtenorAppInfo.getAdt());
            // New entries start with dot type 2. handleFirstItem and launchAppItem reset it to 0
            // on launch.
            infoBean.setShowDotType(2);
            infoBean.setImportFromSdCard(galtenorAppInfo.isImportFromSdCard());
            infoBean.setAppInstallType(installType);
            dataList.add(infoBean);
            Log.d(TAG, "getUseApp: infoBean=" + infoBean);
        }
        NativeInfoStore.saveInfoList(dataList, true);
        installType = -1;
        SpUtils2.putBoolean(context, "SPKEY_GETSKINFO_ONLY_ONCE", true);
    }

    public void onDestroy2() {
        // Also drops a queued MSG_CHECK_VM_PRE, so a batchAdd that is still waiting will not run
        // after this.
        handler.removeCallbacksAndMessages(null);
        LoginController.INSTANCE.removeUserInfoListener(userInfoCallback);
        dismissDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The renew dialog last built by showRenewDialog.
     */
    private AlertDialog alertDialog;

    /**
     * The reference is cleared only when the dialog is showing. A dialog that is not showing stays
     * referenced until the next showRenewDialog replaces it.
     */
    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Removes one added app. It takes the package out of the uid's set, updates the unblock-icon
     * flags for the unblock entry, deletes the stored row by index, and hands the bean to
     * TempPackageManager and AdapterForDeleteUtil.
     */
    public void removeUseApp(SkNativeInfoBean2 bean, int position) {
        int uid = bean.getUid();
        Set<String> pkgs = SpUtils2.getStringSet(context, "" + uid);
        // Edits a copy of the set and writes it back only when the package was in it.
        Set<String> setTmp = new HashSet<>(pkgs);
        if (setTmp.contains(bean.getAppPackageName())) {
            setTmp.remove(bean.getAppPackageName());
            SpUtils2.putStringSet(context, "" + uid, setTmp);
        }
        if (TextUtils.equals(bean.getAppPackageName(), "com.mm.tencent.unblock")) {
            SpM.putValue(context, "cloud_phone", "has_add_unblock_icon",
                    false);
            SpM.putValue(context, "cloud_phone", "has_delete_unblock_icon",
                    true);
        }
        ArrayList<SkNativeInfoBean2> useApps = NativeInfoStore.loadInfoList();
        // Removes by index, so position must match the order of NativeInfoStore.loadInfoList().
        useApps.remove(position);
        NativeInfoStore.saveInfoList(useApps, false);
        TempPackageManager.getInstance().init(context);
        TempPackageManager.getInstance().remove(bean);
        // the clone's data, its home-screen shortcut and its app lock go with it
        AdapterForDeleteUtil.getInstance().setParam(context);
        AdapterForDeleteUtil.getInstance().clickRemove(bean);
    }

    public void onAddAppClick() {
        //首页添加应用点击埋点
        BiReport.builder()
                .putKey("da_activity", ((PageNameProvider) (context)).getPageName())
                .putKey("da_fragment", fragment.getPageName())
                .putKey("da_button", "添加应用")
                .apply("da_click");
        // When permission is granted, AllAppActivity opens. A denial only shows a toast.
        PermissionHelper.requestPermission(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                context.startActivity(AllAppActivity.createIntent(context));
            }

            @Override
            public void onDenied() {
                ToastUtil.show(context, R.string.not_agree_permission);
            }
        });
    }

    private void showAccountUnblock(Context context) {
        AccountUnblockDialog accountUnblockDialog = new AccountUnblockDialog();
        accountUnblockDialog.setOnUnblockListener(() -> checkAccountUnblock(context, accountUnblockDialog));
        // Needs the context to be a FragmentActivity for the fragment manager.
        accountUnblockDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "accountUnblockDialog");
    }

    private void checkAccountUnblock(Context context, AccountUnblockDialog accountUnblockDialog) {
        // The stored unblock time defaults to 0.
        long unblockAccountTime = (long) SpM.getValue(context, "cloud_phone", "unblock_account_time", 0l);
        // 29 * 60 * 1000 is 1,740,000 ms. A time that is unset, or 29 or more minutes away in
        // either direction, opens the cloud phone directly. A time 10 minutes old instead shows
        // the two-option list.
        if (unblockAccountTime <= 0 ||
                Math.abs(System.currentTimeMillis() - unblockAccountTime) >= 29 * 60 * 1000) {
            ((MainFragment) (((MainActivity) context).getMainFragment())).openCloudPhone(true);
            accountUnblockDialog.dismiss();
        } else {
            ArrayList<AITD.Option> list = new ArrayList<>();
            //继续解封
            list.add(new AITD.Option(context.getResources().getString(R.string.continue_unblock), null, 1, true));
            //使用新的账号继续解封
            list.add(new AITD.Option(context.getResources().getString(R.string.new_acount_unblock), null, 2, false));
            AccountUnblockList unblockList = new AccountUnblockList(context, list);
            unblockList.setListener(new AccountUnblockList.AccountUnblockListener() {
                @Override
                public void onItemClicked(AITD.Option bean) {
                    Log.d(TAG, "onItemClicked: " + bean.getId() + ", " + bean.getTitle());
                    // Option 2 opens the cloud phone. Either option then closes the unblock
                    // dialog. Close and back only log, so the unblock dialog stays open.
                    if (bean.getId() == 2) {
                        ((MainFragment) (((MainActivity) context).getMainFragment())).openCloudPhone(true);
                    }
                    accountUnblockDialog.dismiss();
                }

                @Override
                public void onCloseClicked() {
                    Log.d(TAG, "showAccountUnblockDialog onCloseClicked: ");
                }

                @Override
                public void onKeyBack() {
                    Log.d(TAG, "showAccountUnblockDialog onKeyBack: ");
                }

            });
            unblockList.show();
        }
    }


    /**
     * Arguments of a batchAdd held back while VL.vmPreparing is true. The handler replays them,
     * and batchAdd resets them to these defaults once a call goes through.
     */
    private List<String> pendingPkgs = null;
    private int pendingSourceType = -1;
    private int pendingUid = -1;
    private boolean pendingFlag = false;
    private boolean pendingCloudCheck = false;
}
