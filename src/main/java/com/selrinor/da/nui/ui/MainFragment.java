package com.selrinor.da.nui.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.app.content.avds.AdNewConfigUtil;
import com.android.app.resource.R;
import com.galtenor.kxqp.GameUtilExt;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.yhsuper.bean.AppInfoBean;
import com.selrinor.da.nui.ad.model.AppUtil;
import com.selrinor.da.nui.ad.model.BannerAdManager;
import com.selrinor.da.nui.ad.model.BannerAdManager2;
import com.selrinor.da.nui.ad.model.ChangeSkInfoDialog;
import com.selrinor.da.nui.ad.model.CommAppPresenter;
import com.selrinor.da.nui.ad.model.RemoveAppDialog;
import com.selrinor.da.nui.component.recycler.drag.DragGridRecyclerView;
import com.selrinor.da.nui.gesturelock.AppInstallUtil;
import com.selrinor.da.nui.gesturelock.BackgroundTask;
import com.selrinor.da.nui.gesturelock.BaseFragment;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.ProgressDialogHelper;
import com.selrinor.da.nui.module.main.adapter.MainGridAdapter;
import com.selrinor.da.nui.module.main.banner.BannerView;
import com.selrinor.da.nui.module.main.menu.AppMenuDialog;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.diagnostics.VersionManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.tracking.ValueProvider;
import launcher.CloudLauncher;
import org.json.JSONObject;
import taldelia.TaldeLiaDialog;
import kotlin.Unit;

/**
 * The clone grid tab of the main screen (tab id 0): the clones, then the recommended apps, then
 * the add tile, laid out 4 to a row by MainGridAdapter. CommAppPresenter reads and changes the
 * list; a click starts a clone, a long press opens the clone's menu (add to the home screen,
 * rename and new icon, move, remove). MainActivity hands it the launches that arrive by intent: from the
 * wrapper, from a URI with pkg and uid, and the result of an app started for result; those that
 * come before the grid is up are kept as the pending request until it is.
 */
public class MainFragment extends BaseFragment implements ValueProvider {
    private static final String TAG = "MainFragment";

    public View rootView;
    public Context hostContext;
    private CommAppPresenter presenter;
    private DragGridRecyclerView gridView;
    private View loadingView;
    private View emptyView;
    private final MainGridAdapter adapter = new MainGridAdapter();
    private BannerAdManager2 bannerManager;
    /** The add screen broadcasts when it added a clone; the grid then takes the new clones in. */
    private final BroadcastReceiver addReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takeInNewClones();
        }
    };

    public List<String> pendingPackages;
    public int pendingSourceType;
    public int pendingUid;
    public boolean pendingFlag;

    @Override
    @NonNull
    public String getValue() {
        return "主界面-双开应用";
    }

    public String getPageName() {
        return getValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        LogUtil.log(TAG, "onCreateView: ");
        hostContext = getActivity();
        gridView = rootView.findViewById(R.id.rv_main_grid);
        loadingView = rootView.findViewById(R.id.pb_main_loading);
        emptyView = rootView.findViewById(R.id.tv_main_empty);
        gridView.init(4);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, view) -> {
            onGridItemClick(position);
            return Unit.INSTANCE;
        });
        adapter.setOnItemLongClickListener((position, view) -> onGridItemLongClick(position));
        presenter = new CommAppPresenter(this);
        IntentFilter filter = new IntentFilter(hostContext.getPackageName() + VersionManager.ACTION_ADD_SUFFIX);
        if (Build.VERSION.SDK_INT >= 33) {
            hostContext.registerReceiver(addReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            hostContext.registerReceiver(addReceiver, filter);
        }
        presenter.sendRefreshMessage();
        presenter.sendPrivacyRefreshMessage();
        if (pendingPackages != null) {
            List<String> packages = pendingPackages;
            pendingPackages = null;
            presenter.addPackagesWithFlags(packages, pendingSourceType, pendingUid, pendingFlag);
        }
        initBanner(rootView.findViewById(R.id.main_banner));
        return rootView;
    }

    /** The main-screen banner: a free user's screen loads the ad config, then asks for a banner. */
    private void initBanner(BannerView bannerView) {
        bannerManager = BannerAdManager2.getInstance();
        bannerManager.init(hostContext, new BannerAdManager());
        bannerManager.initBanner(bannerView);
        if (!AdSuppressionChecker.isAdSuppressed(hostContext)) {
            BannerAdManager2 manager = bannerManager;
            AdNewConfigUtil.loadAdConfig(hostContext, () -> manager.loadBanner(hostContext));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refreshApps();
        }
        if (bannerManager != null) {
            bannerManager.resumeBannerAd(hostContext);
            bannerManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerManager != null) {
            bannerManager.onPause();
        }
    }

    /** Reloads the clone grid (after a purchase changed what the account may run). */
    public void refreshMainPage() {
        if (presenter != null) {
            presenter.refreshApps();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerManager != null) {
            bannerManager.destroy();
            bannerManager = null;
        }
        if (presenter != null) {
            hostContext.unregisterReceiver(addReceiver);
            presenter.onDestroy2();
            presenter = null;
        }
    }

    /**
     * The clones the engine holds that the grid does not list yet (added on the add screen) join
     * the grid through the presenter's add, one batch per clone user; the private space's clones
     * (type 1) stay off the grid.
     */
    void takeInNewClones() {
        if (presenter == null) {
            return;
        }
        Map<Integer, List<String>> byUid = new LinkedHashMap<>();
        InitialData data = InitialData.getInstance(hostContext);
        for (GaltenorAppInfo info : data.getMDownloadedAppList()) {
            if (!isListed(info) && data.getAppInfo(1, info.getUid(), info.getAppPackageName()) == null) {
                List<String> list = byUid.get(info.getUid());
                if (list == null) {
                    list = new ArrayList<>();
                    byUid.put(info.getUid(), list);
                }
                list.add(info.getAppPackageName());
            }
        }
        for (Map.Entry<Integer, List<String>> entry : byUid.entrySet()) {
            presenter.addPackagesWithFlags(entry.getValue(), 1, entry.getKey(), false);
        }
    }

    private boolean isListed(GaltenorAppInfo info) {
        for (SkNativeInfoBean2 bean : adapter.getNativeItems()) {
            if (bean.getUid() == info.getUid() && TextUtils.equals(bean.getAppPackageName(), info.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        // Back first leaves the move mode of the grid.
        if (gridView != null && gridView.isInDraggedModel()) {
            leaveMoveMode();
            return true;
        }
        return false;
    }

    private void onGridItemClick(int position) {
        if (position < 0 || gridView.isInDraggedModel()) {
            return;
        }
        if (position < adapter.getNativeCount()) {
            presenter.onItemClick(position, adapter.getNativeItems());
        } else if (position < adapter.getTotalCount()) {
            AppInfoBean bean = ((com.selrinor.da.nui.module.main.bean.RecommendAppBean) adapter.getItem(position)).getBean();
            presenter.addAppFromBean(bean);
        } else if (adapter.getItemViewType(position) == 2) {
            presenter.onAddAppClick();
        }
    }

    private boolean onGridItemLongClick(int position) {
        if (position < 0 || position >= adapter.getNativeCount() || gridView.isInDraggedModel()) {
            return false;
        }
        SkNativeInfoBean2 bean = adapter.getNativeItems().get(position);
        AppMenuDialog menu = AppMenuDialog.Companion.show(hostContext, bean);
        menu.setOnAddPhoneTable(info -> {
            menu.dismiss();
            GameUtilExt util = GameUtilExt.getIntance();
            util.setContext(hostContext);
            // addShortCut names its copy with the shortcut's suffix; the grid item keeps its name
            util.addShortCut(new Gson().fromJson(new Gson().toJson(info), SkNativeInfoBean2.class));
            // MainActivity asks on return whether the shortcut came
            PreferenceStore.putBoolean(hostContext, "SPKEY_ISBACK_TABLEMAIN", true);
            return Unit.INSTANCE;
        });
        menu.setOnRepair(info -> {
            menu.dismiss();
            // the engine's cache of the clone is made anew from the installed app
            ProgressDialogHelper progress = ProgressDialogHelper.getInstance();
            progress.setContext(hostContext);
            progress.show(R.string.repair);
            BackgroundTask.execute(() -> {
                AppInstallUtil.makeAppCache(hostContext, info);
                BackgroundTask.post(() -> {
                    progress.dismiss();
                    ToastUtil.show(hostContext, "修复成功");
                });
            });
            return Unit.INSTANCE;
        });
        menu.setOnChangeAppInfo(info -> {
            menu.dismiss();
            ChangeSkInfoDialog dialog = new ChangeSkInfoDialog(hostContext, R.style.remove_app_dialog, info);
            // the new name and icon are saved by the dialog; the grid reads them anew
            dialog.setOnDismissListener(d -> {
                if (presenter != null) {
                    presenter.sendRefreshMessage();
                }
            });
            dialog.show();
            return Unit.INSTANCE;
        });
        menu.setOnChangePosition(info -> {
            menu.dismiss();
            gridView.setInDraggedModel(true);
            ToastUtil.show(hostContext, "拖动图标调整位置，按返回键完成");
            return Unit.INSTANCE;
        });
        menu.setOnRemoveApp(info -> {
            menu.dismiss();
            showRemoveDialog(info);
            return Unit.INSTANCE;
        });
        return true;
    }

    private void showRemoveDialog(SkNativeInfoBean2 bean) {
        RemoveAppDialog dialog = new RemoveAppDialog(hostContext, R.style.remove_app_dialog, bean.getIconPath());
        dialog.setCancelable(false);
        dialog.setOnRemoveListener(() -> removeClone(bean));
        dialog.show();
    }

    /** Takes the clone off the grid, off the saved list and out of the engine. */
    void removeClone(SkNativeInfoBean2 bean) {
        List<SkNativeInfoBean2> items = adapter.getNativeItems();
        int position = items.indexOf(bean);
        if (position < 0) {
            return;
        }
        presenter.removeUseApp(bean, position);
        adapter.removeItem(position);
        refreshEmptyView();
    }

    private void leaveMoveMode() {
        gridView.setInDraggedModel(false);
        // The order the user dragged the clones into is the order they are kept in.
        NativeInfoStore.saveInfoList(new ArrayList<>(adapter.getNativeItems()), false);
    }

    /**
     * Adds and starts the given packages for the clone user uid. sourceType tells where the
     * request came from (100: a URI launch).
     */
    public void startApps(List<String> packages, int sourceType, int uid, boolean flag) {
        LogUtil.log(TAG, "startApps: " + packages + ", sourceType=" + sourceType + ", uid=" + uid);
        if (presenter != null) {
            presenter.addPackagesWithFlags(packages, sourceType, uid, flag);
            return;
        }
        pendingPackages = packages;
        pendingSourceType = sourceType;
        pendingUid = uid;
        pendingFlag = flag;
    }

    /**
     * Opens the clone pkgName of user uid that the wrapper asked for.
     */
    public void openFromWrapper(int uid, String pkgName) {
        LogUtil.log(TAG, "openFromWrapper: " + pkgName + ", uid=" + uid);
        List<String> list = new ArrayList<>();
        list.add(pkgName);
        startApps(list, 0, uid, false);
    }

    /**
     * The clone pkgName of user uid came back from the activity started for result; the engine
     * has been told already, so nothing is left pending for it.
     */
    public void onAppResult(int uid, String pkgName) {
        LogUtil.log(TAG, "onAppResult: " + pkgName + ", uid=" + uid);
        if (pendingPackages != null && pendingPackages.contains(pkgName) && pendingUid == uid) {
            pendingPackages = null;
        }
    }

    // ---- what CommAppPresenter shows through the fragment ----

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setApps(List<SkNativeInfoBean2> apps) {
        adapter.setNativeItems(apps);
    }

    public void updateApps(List<SkNativeInfoBean2> apps) {
        adapter.setNativeItems(apps);
    }

    public void showAppList(List<SkNativeInfoBean2> apps, List<AppInfoBean> notAdded, boolean scrollToTop) {
        adapter.setNativeItems(apps);
        adapter.setAppItems(notAdded);
        refreshEmptyView();
        if (scrollToTop) {
            scrollToPosition(0);
        }
    }

    public void showRecommendApps(List<AppInfoBean> apps) {
        adapter.setAppItems(apps);
    }

    public void addRecommendApps(List<AppInfoBean> apps) {
        List<AppInfoBean> list = new ArrayList<>(presenter.getNotAddedApps(adapter.getNativeItems()));
        for (AppInfoBean bean : apps) {
            if (!list.contains(bean)) {
                list.add(bean);
            }
        }
        adapter.setAppItems(list);
    }

    public void refreshEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getTotalCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The clones' dots changed; the grid shows them anew. */
    public void updateRedDot(boolean show) {
        adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int position) {
        if (gridView != null) {
            gridView.scrollToPosition(position);
        }
    }

    /** The clone needs a membership this account lacks: offers the VIP page. */
    public void showVipTip(Runnable retry) {
        new AlertDialog.Builder(hostContext)
                .setMessage("该双开应用需要开通会员后使用")
                .setPositiveButton("开通会员", (d, w) -> AppUtil.openVipPage(hostContext))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the cloud phone. Without one yet (a cloud account is stored only once one is bought,
     * and billing answers unpaid here) its plans are offered in the cloud phone's pay sheet; the
     * cloud phone's own screen is not in the sources.
     */
    public void openCloudPhone(boolean fromGrid) {
        if (!CloudLauncher.getInstance().isCloudUser(hostContext)) {
            new TaldeLiaDialog(getActivity()).show(new JSONObject(), new TaldeLiaDialog.PayResultCallback() {
                @Override
                public void onPaySuccess() {
                }

                @Override
                public void onPayFailed(String reason) {
                }
            });
            return;
        }
        ToastUtil.show(hostContext, "云手机暂不可用");
    }

    public void showCloudPhoneGuide() {
        openCloudPhone(true);
    }
}
