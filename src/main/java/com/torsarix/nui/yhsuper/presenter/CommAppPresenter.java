/*
 * Drives a view that shows two lists, apps already added (held in SkAppStore) and apps not yet
 * added (the unlisted packages from AppRepository), and it adds, removes, badges and launches
 * those apps. A main-looper Handler is the hub: sendLoadMessage and sendRefreshMessage post
 * messages 2 and 3, and background adds in addPackages post message 1 to redraw both lists. Added
 * apps are kept in two stores at once: SkAppStore beans and SpUtils string sets keyed by the slot
 * or uid number as text, and the add and remove paths update both. Launching goes through VIP
 * grade, VmInitHelper readiness, LaunchChecker and EnvChecker before VersionManager resolves the
 * app info. The constructor registers a user-info listener that opens a renewal dialog, so
 * onDestroy must be called to unregister it and drop pending messages.
 */
package com.torsarix.nui.yhsuper.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

import com.selrinor.da.nui.module.user.UserInfoManager;
import com.example.bytedancebi.BiEvent;
import com.example.bytedancebi.BiPage;
import com.torsarix.nui.VmInitHelper;
import com.torsarix.nui.base.BasePresenter;
import com.torsarix.nui.skapp.LaunchChecker;
import com.torsarix.nui.skapp.SkAppManager;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.torsarix.nui.yhsuper.repository.AppRepository;
import com.torsarix.nui.yhsuper.ui.dialog.AddAppDialog;
import com.torsarix.nui.yhsuper.utils.DateUtils;
import com.torsarix.nui.yhsuper.utils.DialogUtils;
import com.torsarix.nui.yhsuper.utils.PackageUtils;
import com.torsarix.nui.yhsuper.utils.SkAppStore;
import com.torsarix.nui.yhsuper.utils.SpUtils;
import com.torsarix.nui.yhsuper.utils.ThreadUtils;
import com.torsarix.nui.yhsuper.utils.ToastUtils;
import com.torsarix.nui.yhsuper.utils.VipUtils;
import com.galtenor.dualaid.R;
import com.galtenor.kxqp.AppDataLoader;
import com.galtenor.kxqp.BadgeReceiver;
import com.galtenor.kxqp.PlatSdk;
import com.selrinor.diagnostics.VersionManager;
import com.galtenor.kxqp.manager.BadgeDataManager;
import com.galtenor.kxqp.platforms.AddGameActivity;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.platforms.GameLauncher;
import com.galtenor.kxqp.ui.CommAppView;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.AbiUtils;
import com.galtenor.kxqp.util.EnvChecker;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.PermissionCallbacks;
import com.galtenor.kxqp.util.PermissionUtils;
import com.galtenor.kxqp.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;

public class CommAppPresenter extends BasePresenter {
    /**
     * The view this presenter drives; its context is reused as the presenter's Context and is cast
     * to BiPage for every analytics event.
     */
    private final CommAppView view;
    private final Context context;
    private final AppRepository appRepo;
    /**
     * The same lambda instance is both added and removed on UserInfoManager, so removeListener in
     * onDestroy can match it.
     */
    private final Function2<Context, NativeUserInfoBean, Unit> vipCallback;
    /**
     * The renewal dialog currently tracked, so a later user-info update or onDestroy can close it.
     */
    private AlertDialog dialog;
    private VmInitHelper vmInitHelper;
    /**
     * Latest user info from loadUserInfo or the listener; checkFirstAdd and onItemClick read its
     * grade, so one of those must have set it before an item is launched.
     */
    private NativeUserInfoBean userInfo;
    /**
     * Bound to the main looper, so messages posted from the TaskExecutor in addPackages reach the
     * view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 1:// 添加应用后刷新
                    CommAppPresenter.this.view.hideLoading();
                    List<SkNativeInfoBean2> skNativeInfoBeanList = CommAppPresenter.this.getUseApps();
                    List<AppInfoBean> appInfoBeans = CommAppPresenter.this.getUnlistedApps(skNativeInfoBeanList);
                    // arg1 is the forceRefresh value from addPackages: 0 from the dialog add paths
                    // gives true here, and 1 from addAppAndClose gives false.
                    CommAppPresenter.this.view.refreshApps(skNativeInfoBeanList, appInfoBeans, paramMessage.arg1 == 0);
                    CommAppPresenter.this.checkFirstAdd(skNativeInfoBeanList);
                    break;
                case 2:// 加载数据
                    CommAppPresenter.this.view.showLoading();
                    // There is no break at the end of this case, so control falls into case 3 and
                    // refreshAppList runs straight away on the main thread while the thread
                    // started here is still pending.
                    new Thread() {
                        public void run() {
                            ThreadUtils.post(() -> {
                                List<SkNativeInfoBean2> skNativeInfoBeans = getUseApps();
                                view.setUseApps(skNativeInfoBeans);
                                view.hideLoading();
                                checkFirstAdd(skNativeInfoBeans);
                            });
                        }
                    }.start();
                    // 继续刷新未添加列表

                case 3:// 刷新未添加列表
                    CommAppPresenter.this.refreshAppList();
                    break;
            }
        }
    };

    public CommAppPresenter(CommAppView view) {
        // Kotlin Function2 must return Unit, which is why checkVipExpire returns a Unit value that
        // is always null.
        this.vipCallback = (context, userInfo) -> checkVipExpire(context, userInfo);
        this.view = view;
        this.context = view.context;
        this.appRepo = new AppRepository(context);
        vmInitHelper = VmInitHelper.getInstance();
        // Only prepare is called here; full init happens lazily in addPackages or refreshBadges.
        vmInitHelper.prepare(context);
        UserInfoManager.INSTANCE.addListener(this.vipCallback);
    }

    private Unit checkVipExpire(Context context, NativeUserInfoBean userInfo) {
        // Any earlier renewal dialog is closed first, so each user-info update leaves at most one
        // dialog open.
        dismissDialog();
        // Stored before the null check, so a null update also clears the grade source used by the
        // launch checks.
        this.userInfo = userInfo;
        String msg = null;
        if (userInfo == null) {
            return null;
        }
        String type = userInfo.getTipType();
        String time = userInfo.getVipExpireTime();
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            //即将过期
            int intType = Integer.parseInt(type);
            String timeFormat = DateUtils.formatDate(time);
            // Tip type 1 means expiring soon and 2 means already expired; for any other number msg
            // stays null and no dialog appears.
            if (intType == 1) {
                msg = "您的会员将于" + timeFormat + "到期，届时会员功能无法使用，请注意备份，现在续费优惠低至2毛一天";
            }

            //已经过期
            if (intType == 2) {
                msg = "您的会员已于" + timeFormat + "到期，会员功能已无法使用，现在续费优惠低至2毛一天";
            }

            if (msg != null) {
                showRenewDialog(msg);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public void loadUserInfo() {
        // The cached info is taken at once, and refresh later delivers fresh info through
        // vipCallback.
        this.userInfo = UserInfoManager.INSTANCE.getUserInfo();
        UserInfoManager.INSTANCE.refresh(context);
    }

    private void showRenewDialog(String msg) {
        dismissDialog();
        AlertDialog dialog = DialogUtils.createDialog(context, R.layout.dialog_basic_view);
        TextView desc = dialog.findViewById(R.id.tv_basic_dialog_desc);
        TextView ok = dialog.findViewById(R.id.tv_basic_dialog_ok);
        dialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only closes the dialog; the renew page is opened by the confirm button alone.
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                VipUtils.openRenew(context);
            }
        });
        ok.setText("立即续费");
        desc.setTextSize(18.0f);
        desc.setGravity(Gravity.LEFT);
        desc.setText(msg);
        // Kept in the field so dismissDialog and the next user-info update can close it.
        this.dialog = dialog;
    }

    /**
     * Runs after each list load or add; launches the first added app only once, the first time the
     * SpUtils flag key_first_add_item reads true.
     */
    private void checkFirstAdd(List<SkNativeInfoBean2> skNativeInfoBeanList) {
        if (skNativeInfoBeanList == null || skNativeInfoBeanList.size() <= 0) {
            return;
        }

        SkNativeInfoBean2 infoBean = skNativeInfoBeanList.get(0);
        //首次添加应用后直接启动
        boolean isFirstAdd = SpUtils.getBoolean(context, "key_first_add_item");
        // The flag is cleared only at the end, so any early return below leaves it set and the
        // auto-launch is tried again on the next refresh.
        if (!isFirstAdd) {
            return;
        }

        //无使用权限时不启动
        if (!VipUtils.canUse(infoBean.getUid(), userInfo.getGrade())) {
            return;
        }

        if (!vmInitHelper.isInitialized()) {
            Log.d("CommAppPresenter", "appInstalled: vminit ....");
            return;
        }

        // Clearing the red-dot state on the first item saves the whole list and hides the dot on
        // the view.
        if (infoBean.getShowDotType() != 0) {
            infoBean.setShowDotType(0);
            SkAppStore.save(skNativeInfoBeanList, false);
            view.showDot(false);
        }

        SpUtils.putBoolean(context, "key_first_add_item", false);
        launchIfAllowed(infoBean);
    }

    /**
     * 刷新未添加列表
     */
    private void refreshAppList() {
        // Packages that InitialData reports in list 1 are taken out of the unlisted list; the
        // repository is rewritten only when at least one was removed, but the view always gets the
        // new list.
        List<GaltenorAppInfo> useList = InitialData.getInstance(context).getAppList(1);
        List<String> unlistedList = appRepo.getUnlistedPackages();
        boolean needUpdate = false;
        for (GaltenorAppInfo info : useList) {
            if (unlistedList.remove(info.getAppPackageName())) {
                needUpdate = true;
            }
        }
        List<AppInfoBean> refreshList = appRepo.getAppInfos(unlistedList);
        if (needUpdate) {
            appRepo.saveUnlistedApps(refreshList);
        }
        view.setUnlistedApps(refreshList);
    }

    /**
     * An empty recommendation list marks the check as done and notifies the view at once;
     * otherwise the dialog's callbacks set the same flag.
     */
    public void checkAndAddApps() {
        //询问是否将推荐的应用添加至应用列表
        List<AppInfoBean> appInfoBeans = appRepo.getRecommendedApps(4);
        if (appInfoBeans.size() > 0) {
            showAddAppDialog(appInfoBeans);
        } else {
            SpUtils.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
            view.onAddAppChecked();
        }
    }

    private void showAddAppDialog(List<AppInfoBean> appInfoBeans) {
        BiEvent.create().put("da_activity", ((BiPage) context).getPageName())
                .put("da_fragment", view.getFragmentName())
                .put("da_dialog", "一键添加弹窗")
                .report("da_dialog_exposure");
        AddAppDialog addAppDialog = new AddAppDialog(context, R.layout.first_dialog);
        addAppDialog.setData(appInfoBeans, new AddAppDialog.AddAppListener() {
            @Override
            public void onAddOne(AppInfoBean appInfoBean) {
                // Each callback closes the dialog first; add one and add all install packages,
                // while close and cancel only hide the offered apps and save them as unlisted.
                addAppDialog.dismiss();
                addSingleApp(appInfoBean);
            }

            @Override
            public void onClose(List<AppInfoBean> appInfoBeanList) {
                addAppDialog.dismiss();
                addAppsOnly(appInfoBeanList);
            }

            @Override
            public void onCancel(List<AppInfoBean> appInfoBeanList) {
                addAppDialog.dismiss();
                addAppsOnly(appInfoBeanList);
            }

            @Override
            public void onAddAll(List<AppInfoBean> appInfoBeanList) {
                addAppDialog.dismiss();
                addAppsBatch(appInfoBeanList);
            }
        });
        addAppDialog.show();
    }

    /**
     * Reports the click with all package names as a JSON array, then installs them with
     * forceRefresh 0, so the handler passes true to refreshApps.
     */
    private void addAppsBatch(List<AppInfoBean> appInfoBeanList) {
        view.showLoading();
        List<String> pkgList = new ArrayList<>();
        for (int i = 0; i < appInfoBeanList.size(); i++) {
            pkgList.add(appInfoBeanList.get(i).appPackageName);
        }

        BiEvent.create()
                .put("da_activity", ((BiPage) context).getPageName())
                .put("da_fragment", view.getFragmentName())
                .put("da_dialog", "一键添加弹窗")
                .put("da_pkgs", new JSONArray(pkgList))
                .put("da_view", "一键添加")
                .report("da_click_app_add");

        addPackages(pkgList, 0);
        SpUtils.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    private void addSingleApp(AppInfoBean appInfoBean) {
        List<String> hotGameList = new ArrayList<>();
        String pkg = appInfoBean.appPackageName;
        hotGameList.add(pkg);
        // Installation starts before the loading indicator is shown; the indicator is hidden by
        // message 1 once the background add finishes.
        addPackages(hotGameList, 0);
        // 打点
        BiEvent.create()
                .put("da_activity", ((BiPage) context).getPageName())
                .put("da_fragment", view.getFragmentName())
                .put("da_dialog", "一键添加弹窗")
                .put("da_pkg", pkg)
                .put("da_view", "添加")
                .report("da_click_app_add");
        view.showLoading();// 加载
        SpUtils.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * Nothing is installed here; the apps are removed from view and saved as unlisted, so the
     * recommendation check is not shown again.
     */
    private void addAppsOnly(List<AppInfoBean> appInfoBeanList) {
        view.hideApps(appInfoBeanList);
        appRepo.saveUnlistedApps(appInfoBeanList);
        SpUtils.putBoolean(context, "SPKEY_ISCHECKED_ADDAPP", true);
    }

    /**
     * forceRefresh is passed unchanged as arg1 of message 1; an empty or null list returns before
     * any background work, so no refresh message is sent.
     */
    private void addPackages(List<String> pkgList, int forceRefresh) {
        if (pkgList == null || pkgList.size() == 0) {
            return;
        }
        VersionManager versionManager = VersionManager.getInstance();
        versionManager.init(context);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the virtual environment is initialised here if
                // needed before any app is added.
                if (!VmInitHelper.getInstance().isInitialized()) {
                    VmInitHelper.getInstance().init(context);
                }
                // Slot 0's package set is read up front and extended only with packages added in
                // this call.
                Set<String> skApps = SpUtils.getStringSet(context, "0");
                if (null == skApps) {
                    skApps = new HashSet<>();
                }
                AppDataLoader.load(context, null);
                for (String pkg : pkgList) {
                    if (TextUtils.isEmpty(pkg)) {
                        continue;
                    }
                    // Packages already added for slot 0 are skipped, so duplicate or repeated
                    // requests add nothing new.
                    if (versionManager.isAppAdded(pkg, -1, 0)) {
                        continue;
                    }
                    versionManager.addApp(pkg, 0);
                    skApps.add(pkg);
                }
                // syncSkApps rewrites every slot's set, including key "0"; the put on the next
                // line then replaces slot 0's set with the one built in this loop.
                syncSkApps(pkgList);
                SpUtils.putStringSet(context, "0", skApps);
                //刷新界面
                Message msg = handler.obtainMessage(1);
                msg.arg1 = forceRefresh;
                handler.sendMessage(msg);
            }
        });
    }

    public void hideApp(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }

        appRepo.hideApp(appInfoBean.appPackageName);
    }

    public void addAppAndClose(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return;
        }
        List<String> hotGameList = new ArrayList<>();
        hotGameList.add(appInfoBean.appPackageName);
        addPackages(hotGameList, 1);
        view.showLoading();
    }

    public void sendLoadMessage() {
        Message msg = handler.obtainMessage(2);
        handler.sendMessage(msg);
    }

    public void sendRefreshMessage() {
        Message msg = handler.obtainMessage(3);
        handler.sendMessage(msg);
    }

    /**
     * Reports the click before any check, so blocked launches are still counted.
     */
    public void onItemClick(int pos, List<SkNativeInfoBean2> skNativeInfoBeanList) {
        SkNativeInfoBean2 item = skNativeInfoBeanList.get(pos);
        String pkg = item.getAppPackageName();
        int uid = item.getUid();
        BiEvent.create()
                .put("da_activity", ((BiPage) context).getPageName())
                .put("da_fragment", view.getFragmentName())
                .put("da_pkg", pkg)
                .put("da_uid", uid)
                .put("da_abi", AbiUtils.getAbiName(AbiUtils.getAbi(context, pkg, null)))
                .put("da_view", "应用")
                .report("da_click_app_launch");

        // Apps the user's grade does not cover show the VIP tip and stop here, before the clicked
        // flag or dot state change.
        if (!VipUtils.canUse(item.getUid(), userInfo.getGrade())) {
            view.showVipTip();
            return;
        }

        SpUtils.putBoolean(context, "SPKEY_ISCLICK_SKAPP", true);// 点击过应用
        if (item.getShowDotType() != 0) {
            item.setShowDotType(0);
            SkAppStore.save(skNativeInfoBeanList, false);
            view.showDot(false);
        }

        // Unlike refreshBadges, this path does not start initialisation; the click is only logged
        // and dropped until the environment is ready.
        if (!vmInitHelper.isInitialized()) {
            Log.d("CommAppPresenter", "onItemClick: vminit ....");
            return;
        }
        launchIfAllowed(item);
    }

    /**
     * Initialises the environment if needed, then writes a fresh badge count into every stored app
     * and saves the list; the view is updated only when the list is not empty.
     */
    public void refreshBadges() {
        if (vmInitHelper == null) {
            vmInitHelper = VmInitHelper.getInstance();
        }
        if (!vmInitHelper.isInitialized()) {
            vmInitHelper.init(context);
        }

        ArrayList<SkNativeInfoBean2> list = SkAppStore.load();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SkNativeInfoBean2 bean2 = list.get(i);
                int count = getBadgeCount(bean2.getUid(), bean2.getAppPackageName());
                bean2.setMessageBadge(count);
            }
            SkAppStore.save(list, false);
            view.updateBadges(list);
        }
    }

    /**
     * The badge data is a Parcel whose first int is a type; for type 1 a SparseArray keyed by uid
     * holds maps from package name to count, so uid 2 and package p return map(2).get(p).
     */
    private int getBadgeCount(int uid, String pkg) {
        try {
            byte[] data = BadgeDataManager.getInstance().getBadgeData();
            if (data != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                int type = parcel.readInt();
                if (1 == type) {
                    SparseArray<HashMap<String, Integer>> values = parcel.readSparseArray(BadgeReceiver.class.getClassLoader());
                    HashMap<String, Integer> map = values.get(uid);
                    // A missing uid map or missing package entry returns 0, as do any other type
                    // value, null data and any exception during parsing.
                    if (map == null) {
                        parcel.recycle();
                        return 0;
                    }
                    Integer value = map.get(pkg);
                    if (value == null) {
                        parcel.recycle();
                        return 0;
                    }
                    parcel.recycle();
                    return value;
                } else {
                    parcel.recycle();
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private void launchIfAllowed(SkNativeInfoBean2 infoBean) {
        // LaunchChecker can block the launch; launchApp then also checks for a null bean and
        // EnvChecker readiness.
        if (!LaunchChecker.check(context, infoBean)) {
            return;
        }
        launchApp(infoBean);
    }

    private void launchApp(SkNativeInfoBean2 infoBean) {
        LogUtil.debug("CommAppPresenter", "run: launchApp = " + infoBean);
        if (infoBean == null) {
            return;
        }
        if (!EnvChecker.isReady(context)) {
            return;
        }

        // A false result from launchGame means no app info was resolved; only the success case is
        // logged.
        if (launchGame(context, infoBean.getGameId(), infoBean.getAppPackageName(), infoBean.getUid())) {
            LogUtil.debug("CommAppPresenter", "run: launchApp from main path");
        }
    }

    /**
     * Resolves app info with the matching ABI flag and hands it to GameLauncher; returns false
     * when no info can be resolved.
     */
    private boolean launchGame(Context context, String gameId, String gamelib, int uid) {
        boolean isArm64;
        isArm64 = AbiUtils.isArm64(context, gamelib);
        VersionManager versionManager = VersionManager.getInstance();
        versionManager.init(context);
        GaltenorAppInfo appInfo = null;
        LogUtil.debug("CommAppPresenter", "run: mIsRalArm64 = " + isArm64
                + ",  gamelib = " + gamelib + ", gameId = " + gameId + ", uid = " + uid);
        if (isArm64) {
            appInfo = versionManager.parseAppInfo(gameId, gamelib, uid, true);
            LogUtil.debug("CommAppPresenter", "run: mAppInfo = " + appInfo);
            // On the 64-bit path, missing info triggers installApp, then a second parse with the
            // flag set to false; if the install fails, appInfo stays null.
            if (appInfo == null) {
                boolean toInstall64 = versionManager.installApp(gamelib, -1, 0, uid, false);
                LogUtil.debug("CommAppPresenter", "run: toInStall64 = " + toInstall64);
                if (toInstall64) {
                    appInfo = versionManager.parseAppInfo(gameId, gamelib, uid, false);
                }
            }
        } else {
            appInfo = versionManager.parseAppInfo(gameId, gamelib, uid, false);
            LogUtil.debug("CommAppPresenter", "run: parseExellianceAppInfo = " + appInfo);
        }
        if (appInfo == null) {
            return false;
        }
        // The ABI result is stored on the info so the launcher sees the same 64-bit decision made
        // here.
        appInfo.setRalArm64(isArm64);
        GameLauncher gameLauncher = new GameLauncher(this.context);
        gameLauncher.launch(context, appInfo);
        return true;
    }

    /**
     * 获取已安装列表
     */
    public List<ApplicationInfo> getInstalledApps() {
        return appRepo.getInstalledApps();
    }

    /**
     * 从未添加列表中移除已添加的应用，返回剩余的未添加应用
     */
    public List<AppInfoBean> getUnlistedApps(List<SkNativeInfoBean2> skNativeInfoBeanList) {
        // Same pruning as refreshAppList, but it uses the given added list; the repository is
        // saved only when an added package was removed from the unlisted list.
        List<String> unlistedApps = this.appRepo.getUnlistedPackages();
        boolean needUpdateRecommendStatus = false;
        for (SkNativeInfoBean2 item : skNativeInfoBeanList) {
            if (unlistedApps.remove(item.getAppPackageName())) {
                needUpdateRecommendStatus = true;
            }
        }
        List<AppInfoBean> appInfoBeans = appRepo.getAppInfos(unlistedApps);
        if (needUpdateRecommendStatus) {
            this.appRepo.saveUnlistedApps(appInfoBeans);
        }
        return appInfoBeans;
    }

    public List<SkNativeInfoBean2> getUseApps() {
        // Drops every stored app whose package is no longer installed on the device, also removing
        // it from that uid's SpUtils set.
        Log.d("CommAppPresenter", "getUseApp: " + PlatSdk.getMaxUid(context));
        List<SkNativeInfoBean2> skAppStoreList = SkAppStore.load();
        List<ApplicationInfo> applicationInfoList = getInstalledApps();
        // Walking backwards means removing an item does not shift the indices still to be visited.
        for (int i = skAppStoreList.size() - 1; i >= 0; --i) {
            SkNativeInfoBean2 infoBean = skAppStoreList.get(i);
            boolean contains = PackageUtils.isInstalled(infoBean.getAppPackageName(), applicationInfoList);
            Log.d("CommAppPresenter", "getUseApp: appPackageName = " + infoBean + ", " + contains);
            if (!contains) {
                Set<String> set2 = SpUtils.getStringSet(context, "" + infoBean.getUid());
                // A copy of the stored set is edited so the stored set is never changed in place
                // before putStringSet writes the new one.
                Set<String> set = set2 == null ? new HashSet<>() : new HashSet<>(set2);
                if (set.contains(infoBean.getAppPackageName())) {
                    set.remove(infoBean.getAppPackageName());
                    SpUtils.putStringSet(context, "" + infoBean.getUid(), set);
                }
                skAppStoreList.remove(infoBean);
                // The list is saved after each removal, so each pruned app is already persisted
                // before the next one is checked.
                SkAppStore.save(skAppStoreList, false);
            }
        }

        return skAppStoreList;
    }

    /**
     * 同步分身缓存：将分身应用添加进缓存，若应用列表存在推荐应用，则添加进分身缓存
     */
    private void syncSkApps(List<String> appInfoBeans) {
        List<GaltenorAppInfo> infoList = new ArrayList<>();
        List<SkNativeInfoBean2> infoBeanList = new ArrayList<>();
        // Slots run from 0 up to and including the max uid, so a max uid of 2 scans slots 0, 1 and
        // 2.
        int count = PlatSdk.getMaxUid(context);
        //将推荐且已被添加的应用持久化进分身缓存
        for (int slot = 0; slot <= count; slot++) {
            try {
                // Each slot's set is rebuilt from InitialData and overwrites the stored one; a
                // failure in one slot is logged and leaves that slot's stored set unchanged.
                List<GaltenorAppInfo> appInfos = InitialData.getInstance(context).getAppListForUid(-1, slot);
                Set<String> skApps = new HashSet<>();
                for (GaltenorAppInfo info : appInfos) {
                    skApps.add(info.getAppPackageName());
                    //推荐且已被添加
                    if (appInfoBeans.contains(info.getAppPackageName())) {
                        infoList.add(info);
                    }
                }
                SpUtils.putStringSet(context, "" + slot, skApps);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < infoList.size(); i++) {
            SkNativeInfoBean2 infoBean = new SkNativeInfoBean2();
            GaltenorAppInfo appInfo = infoList.get(i);

            //apk存储路径
            infoBean.setApkPath(appInfo.getPath());
            //应用名称
            infoBean.setAppName(appInfo.getUid() == 0 ? appInfo.getAppName() : appInfo.getAppName() + (appInfo.getUid() + 1));
            //apk图标路径
            infoBean.setIconPath(appInfo.getIconPath());
            //应用包名
            infoBean.setAppPackageName(appInfo.getAppPackageName());
            //分身id
            infoBean.setUid(appInfo.getUid());
            //下载状态
            infoBean.setDownloadStatus(appInfo.getDownloadStatus());
            infoBean.setFlag(appInfo.getFlag());
            infoBean.setCid(appInfo.getCid());
            //游戏id
            infoBean.setGameId(appInfo.getGameId());
            infoBean.setAdt(appInfo.getAdt());
            //红点
            infoBean.setShowDotType(2);
            infoBean.setImportFromSdCard(appInfo.isImportFromSdCard());
            infoBeanList.add(infoBean);

            Log.d("CommAppPresenter", "getUseApp: infoBean=" + infoBean);
        }

        // This is the only save call here that passes true; every other save in this presenter
        // passes false.
        SkAppStore.save(infoBeanList, true);
        SpUtils.putBoolean(context, "SPKEY_GETSKINFO_ONLY_ONCE", true);
    }

    public void onDestroy() {
        // Dropping queued messages stops a late message 1 from an unfinished add from reaching the
        // view after teardown.
        handler.removeCallbacksAndMessages(null);
        UserInfoManager.INSTANCE.removeListener(vipCallback);
        dismissDialog();
    }

    private void dismissDialog() {
        // The field is cleared only when the dialog was showing; a dialog that is already closed
        // stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * position indexes a freshly loaded SkAppStore list, so it must match the store's current
     * order and not only the adapter's.
     */
    public void removeSkApp(SkNativeInfoBean2 infoBean2, int position) {
        int uid = infoBean2.getUid();
        Set<String> set2 = SpUtils.getStringSet(context, "" + uid);
        Set<String> set = set2 == null ? new HashSet<>() : new HashSet<>(set2);
        if (set.contains(infoBean2.getAppPackageName())) {
            set.remove(infoBean2.getAppPackageName());
            SpUtils.putStringSet(context, "" + uid, set);
        }

        // The store entry is removed by index, not by value, so the bean passed in is not used to
        // find it.
        List<SkNativeInfoBean2> list = SkAppStore.load();
        list.remove(position);
        SkAppStore.save(list, false);
        SkAppManager.getInstance().init(context);
        SkAppManager.getInstance().removeApp(infoBean2);
    }

    public void openAddApp() {
        BiEvent.create()
                .put("da_activity", ((BiPage) context).getPageName())
                .put("da_fragment", view.getFragmentName())
                .put("da_button", "添加应用")
                .report("da_click");

        // The add screen opens only after the permission is granted; a denial shows a toast and
        // nothing else.
        PermissionUtils.request(context, new PermissionCallbacks.Listener() {
            @Override
            public void onGranted() {
                context.startActivity(new Intent(context, AddGameActivity.class));
            }

            @Override
            public void onDenied() {
                ToastUtils.show(context, R.string.not_agree_permission);
            }
        });
    }
}
