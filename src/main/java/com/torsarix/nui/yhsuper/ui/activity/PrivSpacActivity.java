/*
 * Shows the apps kept in a private space as a grid and launches them. initData wires the adapter's
 * add, item-click and refresh callbacks, and also runs a one-time move of apps whose APK sits on
 * external storage; that move runs on a worker thread and refreshes the grid on the main thread
 * when it ends. A tap goes from startGame through an optional signature check to startApp, which
 * may copy and reinstall the APK off the main thread before launchApp chooses a native launch or
 * StartAppsActivity. The list reloads in onResume and when the add screen returns OK for request
 * code 100. A receiver registered in getContentView closes the screen on home or recent-apps
 * presses and is unregistered in onDestroy.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.abi.AbiManager;

import com.android.app.resource.R;
import com.android.app.sign.SVS;
import com.android.app.sign.SignChecker;
import com.selrinor.diagnostics.AppEngine;
import com.selrinor.diagnostics.AppInfo;
import com.selrinor.diagnostics.BaseGameUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.privacy.ArmChecker;
import com.selrinor.da.nui.privacy.PermissionUtil;
import com.galtenor.kxqp.yhsuper.ui.activity.PrivSpacAllAppActivity;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.LoadingDialog;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.PrivSpaceAdapter;
import com.selrinor.da.nui.ad.model.PrivateSpaceDragGridView;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.GameSdkManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.FileUtil;
import com.galtenor.kxqp.util.PermissionBase;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import recorder.PkgRecorder;

public class PrivSpacActivity extends BaseActivity2 implements View.OnClickListener {

    public TextView titleView;
    public ImageView backButton;
    public Button addButton;
    public PrivateSpaceDragGridView gridView;
    public PrivSpaceAdapter adapter;
    public ImageView emptyIcon;
    public TextView emptyDesc;
    public GameSdkManager spaceManager;
    public SystemDialogReceiver systemDialogReceiver;
    /**
     * Bound to the main looper so worker-thread code, here moveApps, can post view updates back to
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread because it touches views. It closes the loading dialog that
     * checkAndMoveApps opened before starting the background move.
     */
    private void finishMoveRefresh() {
        refreshAppList();
        LoadingDialog.dismissDialog();
    }

    /**
     * Runs on the worker thread started by moveAppsAsync and moves each app in turn.
     * moveAppToPrivate swallows its own exceptions, so one failing app does not stop the rest, and
     * the refresh is posted once after the whole loop.
     */
    private void moveApps(List list, VersionManager manager) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            moveAppToPrivate(manager, (AppInfo) iterator.next());
        }
        mainHandler.post(() -> finishMoveRefresh());
    }

    private void requestPrivPermission() {
        requestStoragePermission();
    }

    /**
     * Result code 0 shows a signature error and -1 a network error. Any other failure code shows
     * nothing and does not launch.
     */
    private void onSignChecked(GaltenorAppInfo info, SVS.Result result) {
        if (result.success) {
            startApp(info);
        } else if (result.code == 0) {
            ToastUtil.show(context, R.string.sign_error);
        } else if (result.code == -1) {
            ToastUtil.show(context, R.string.net_err_try);
        }
    }

    private void startGame(GaltenorAppInfo info) {
        String pkgName = info.getAppPackageName();
        // When verification is needed, the launch waits for SignChecker's asynchronous callback;
        // otherwise it starts at once.
        boolean needVerify = PkgRecorder.needVerify(context, pkgName, 0);
        LogUtil.debug("PrivSpacActivity", "startGame: pkgName = " + pkgName + ", " + needVerify);

        if (needVerify) {
            SignChecker.verify(context, pkgName, (result) -> {
                onSignChecked(info, result);
            });
        } else {
            startApp(info);
        }
    }

    private void reloadList() {
        refreshAppList();
    }

    /**
     * Runs on a background thread started by startApp, where dstPath is the same path as src. The
     * old file is deleted first, then the APK of the app installed on the device is copied back to
     * that path and installed into the engine under the app's uid. Every outcome returns to the UI
     * thread so that the loading dialog is closed.
     */
    private void copyAndLaunch(File src, GaltenorAppInfo info, String dstPath) {
        FileUtil.delete(src);

        boolean isInstalled = GameUtil.isAppInstalled(context, info.getAppPackageName());
        LogUtil.debug("PrivSpacActivity", "startApp: appInstalled = " + isInstalled);

        if (isInstalled) {
            boolean isAbiMatch = ArmChecker.checkArmMatch(context, info.getAppPackageName());
            LogUtil.debug("PrivSpacActivity", "startApp: checkArmMatch = " + isAbiMatch);

            if (isAbiMatch) {
                String appPath = GameUtil.getApkSavePath(context, info.getAppPackageName());
                boolean copied = FileUtil.copyFile(appPath, dstPath);
                LogUtil.debug("PrivSpacActivity", "startApp: copyFile = " + copied + ", " + dstPath);

                if (copied) {
                    // The install result is only logged; the launch goes ahead whatever it
                    // returns.
                    LogUtil.debug("PrivSpacActivity", "startApp: ret = "
                            + AppEngine.getInstance().installApk(context, dstPath, true, info.getUid()));

                    // Posted to the UI thread because launchAfterCopy closes the dialog and starts
                    // an activity.
                    ThreadUtil.runOnUi(() -> {
                        launchAfterCopy(info);
                    });
                } else {
                    ThreadUtil.runOnUi(() -> {
                        PrivSpacActivity.onCopyFailed();
                    });
                }
            } else {
                ThreadUtil.runOnUi(() -> {
                    PrivSpacActivity.onArchMismatch();
                });
            }
        } else {
            ThreadUtil.runOnUi(() -> {
                onNotInstalled();
            });
        }
    }

    private void launchAfterCopy(GaltenorAppInfo info) {
        LoadingDialog.dismissDialog();
        launchApp(info);
    }

    /**
     * Static, with no message to the user; it only ends the loading state.
     */
    public static void onCopyFailed() {
        LoadingDialog.dismissDialog();
    }

    public static void onArchMismatch() {
        LoadingDialog.dismissDialog();
    }

    /**
     * Reached when the package is no longer installed on the device, so there is no APK left to
     * copy from.
     */
    private void onNotInstalled() {
        ToastUtil.show(context, R.string.uninstall);
        LoadingDialog.dismissDialog();
    }

    /**
     * The flag reads true by default and is cleared after the first pass, even when nothing was
     * external or the move is still running. A null or empty app list returns before the flag is
     * cleared, so the check runs again on the next visit.
     */
    public final void checkAndMoveApps() {
        if (PreferenceStore.getBooleanDefaultTrue(this, "check_and_move_app")) {
            VersionManager vm = VersionManager.getInstance();
            vm.init(this);
            List<AppInfo> apps = vm.getAppList(false);
            if (apps == null || apps.size() == 0) {
                return;
            }

            List<AppInfo> externalApps = new ArrayList<>();
            Iterator iter = apps.iterator();
            while (iter.hasNext()) {
                AppInfo app = (AppInfo) iter.next();
                if (!isOnExternalStorage(app)) {
                    continue;
                }
                externalApps.add(app);
            }

            if (externalApps.size() > 0) {
                // The dialog is shown here on the UI thread before the worker starts;
                // finishMoveRefresh closes it after the last app.
                LoadingDialog.showDialog(this);
                moveAppsAsync(vm, externalApps);
            }
        }

        // do not check move app again
        PreferenceStore.putBoolean(this, "check_and_move_app", false);
    }

    public final void moveAppsAsync(VersionManager vm, List<AppInfo> externalApps) {
        ThreadUtil.execute(() -> {
            moveApps(externalApps, vm);
        });
    }

    /**
     * Treats an app as external when its APK path contains the external storage root as a
     * substring. A null path counts as not external.
     */
    public final boolean isOnExternalStorage(AppInfo app) {
        return app.apkPath != null && app.apkPath.contains(Environment.getExternalStorageDirectory().toString());
    }

    /**
     * Stops the app, hands the APK at its save path to the plugin engine, then caches the launcher
     * icon as a PNG and updates the stored record. For package "com.a" the icon goes to basePath +
     * "game_res/3rd/icon/com.a.png". A null bitmap returns before updateApp, so the record keeps
     * its old path even though startPlugin succeeded. Any exception, such as the package lookup
     * failing, is caught and dropped.
     */
    public final void moveAppToPrivate(VersionManager vm, AppInfo appInfo) {
        try {
            String pkgName = appInfo.packageName;
            vm.stopApp(pkgName);

            String apkPath = GameUtil.getApkSavePath(context, pkgName);
            LogUtil.debug("PrivSpacActivity", "需要move的apkSavePath = " + apkPath);

            boolean isSuccess = GameSdkManager.getInstance().startPlugin(apkPath, 0);
            if (isSuccess) {
                PackageManager pm = getPackageManager();
                Drawable icon = GameUtil.getAppIcon(pm.getPackageInfo(appInfo.packageName, 0).applicationInfo, pm);

                appInfo.iconPath = VersionManager.getInstance().getBasePath() + "game_res/3rd/icon/" + pkgName + ".png";
                Bitmap bitmap = BaseGameUtil.drawableToBitmap(icon);

                // 图标添加屏蔽逻辑
                if (null == bitmap) {
                    return;
                }

                GameUtil.saveBitmap(bitmap, appInfo.iconPath);
                appInfo.cachedInfo = null;
                appInfo.apkPath = apkPath;
                vm.updateApp(appInfo);
            } else {
                LogUtil.warn("PrivSpacActivity", "安装失败:" + appInfo);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Takes the native path only when the engine is initialized, the plugin check passes and PMW
     * finds application info for that uid. All the fields are then copied into a bean for
     * AppEngine. Otherwise it falls back to StartAppsActivity.
     */
    public final void launchApp(GaltenorAppInfo appInfo) {
        LogUtil.debug("PrivSpacActivity", "launchApp: " + appInfo);
        if (spaceManager.isInitialized() && (appInfo == null || spaceManager.checkPlugin(appInfo.getAppPackageName(), appInfo.getUid()))) {
            if (PMW.getInstance().getApplicationInfo(appInfo.getUid(), appInfo.getAppPackageName(), 0) != null) {
                SkNativeInfoBean2 bean = new SkNativeInfoBean2();
                bean.setDownloadStatus(appInfo.getDownloadStatus());
                bean.setFlag(appInfo.getFlag());
                bean.setCid(appInfo.getCid());
                bean.setGameId(appInfo.getGameId());
                bean.setAdt(appInfo.getAdt());
                bean.setAppPackageName(appInfo.getAppPackageName());
                bean.setAppName(appInfo.getAppName());
                bean.setIconPath(appInfo.getIconPath());
                bean.setApkPath(appInfo.getPath());
                bean.setUid(appInfo.getUid());
                this.startNativeApp(bean);
                return;
            }
        }

        Intent intent = new Intent(context, StartAppsActivity.class);
        // Uid 0 keeps the plain name; other uids add uid + 1, so "Game" with uid 1 is shown as
        // "Game2".
        if (appInfo.getUid() == 0) {
            intent.putExtra("appName", appInfo.getAppName());
        } else {
            intent.putExtra("appName", appInfo.getAppName() + (appInfo.getUid() + 1));
        }
        intent.putExtra("iconpath", appInfo.getIconPath());
        intent.putExtra("packageName", appInfo.getAppPackageName());
        intent.putExtra("path", appInfo.getPath());
        intent.putExtra("uid", appInfo.getUid());
        intent.putExtra("isPrivate", true);
        context.startActivity(intent);
    }

    /**
     * 请求存储权限
     */
    public final void requestStoragePermission() {
        // A grant opens the app picker with request code 100, which onActivityResult matches; a
        // denial only shows a toast.
        PermissionBase.PermissionCallback callback = new PermissionBase.PermissionCallback() {
            @Override
            public void onPermissionDenied() {
                ToastUtil.show(context, R.string.not_agree_permission);
            }

            @Override
            public void onPermissionGranted() {
                startActivityForResult(new Intent(PrivSpacActivity.this,
                        PrivSpacAllAppActivity.class), 100);
            }
        };
        // Already held: nothing is requested, so the add screen opens at once.
        if (PermissionUtil.requestStoragePermission(context, callback)) {
            callback.onPermissionGranted();
        }
    }

    /**
     * getAppList(1) is read fresh on each call. The adapter is made the first time the list is
     * non-empty. An empty list shows the icon, the text and the add button, and still reaches an
     * existing adapter so the grid clears.
     */
    public final void refreshAppList() {
        List list = InitialData.getInstance(context).getAppList(1);
        if (list.size() > 0) {
            if (adapter == null) {
                adapter = new PrivSpaceAdapter(context);
                gridView.setAdapter(adapter);
            }
            emptyIcon.setVisibility(View.GONE);
            emptyDesc.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyDesc.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setAppList(list);
        }
    }

    /**
     * The ABI check comes first. A missing APK file is only logged: no dialog and no launch. When
     * the architecture matches, the app launches directly; otherwise the dialog is shown and
     * copyAndLaunch runs in the background.
     */
    public final void startApp(GaltenorAppInfo appInfo) {
        LogUtil.debug("PrivSpacActivity", "startApp: " + appInfo);
        if (!AbiManager.checkAbiCompatible(context, appInfo)) {
            LogUtil.debug("PrivSpacActivity", "startApp: checkApkCanUse false");
            return;
        }
        final String apkPath = appInfo.getPath();
        final File srcFile = new File(apkPath);
        if (srcFile.exists()) {
            final boolean armMatch = ArmChecker.isArmMatch(context, appInfo.getAppPackageName(), apkPath);
            LogUtil.debug("PrivSpacActivity", "startApp: armMatch = " + armMatch);

            if (!armMatch) {
                LoadingDialog.showDialog(context);
                ThreadUtil.runAsync(() -> {
                    copyAndLaunch(srcFile, appInfo, apkPath);
                });
            } else {
                launchApp(appInfo);
            }
        } else {
            LogUtil.d("PrivSpacActivity", "startApp: file not exists = " + apkPath);
        }
    }

    /**
     * The launch goes straight to AppEngine using the bean's APK path, package and uid.
     */
    public void startNativeApp(SkNativeInfoBean2 bean) {
        AppEngine.getInstance().launchApp(context, bean.getApkPath(), bean.getAppPackageName(), bean.getUid());
        LogUtil.debug("PrivSpacActivity","app uid = "+bean.getUid());
    }

    /**
     * checkAndMoveApps runs before the list is read, so a move it starts refreshes the grid again
     * when it ends.
     */
    @Override
    public void initData() {
        titleView.setText("私密空间");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        checkAndMoveApps();

        List list = InitialData.getInstance(context).getAppList(1);
        if (adapter == null) {
            adapter = new PrivSpaceAdapter(context);
            gridView.setAdapter(adapter);
        }
        adapter.setAppList(list);
        LogUtil.debug("PrivSpacActivity", "listsize initData= " + list.size());
        // The grid's add tile goes through the storage permission request, unlike the add button
        // in onClick.
        adapter.setAddClickListener(() -> {
            requestPrivPermission();
        });
        adapter.setItemClickListener((appInfo) -> {
            startGame(appInfo);
        });
        adapter.setRefreshListener(() -> {
            reloadList();
        });
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.bt_add_privadd);
        gridView = findViewById(R.id.priv_gridView);
        emptyIcon = findViewById(R.id.iv_no_app);
        emptyDesc = findViewById(R.id.tv_noapp_desc);
    }

    /**
     * Setup that the base class expects here: it attaches the context to the shared GameSdkManager
     * used by launchApp, registers the receiver that onDestroy must unregister, and reports an
     * onCreate event.
     */
    @Override
    public View getContentView() {
        spaceManager = GameSdkManager.getInstance();
        spaceManager.attachContext(context);
        systemDialogReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(systemDialogReceiver, filter);
        BiReport.builder().putKey("da_activity",getValue()).putKey("da_ui_event_name","onCreate").apply("da_ui_activity_event");
        return LayoutInflater.from(context).inflate(R.layout.activity_priv_spac, null);
    }

    /**
     * Acts only on an OK result for request code 100. It reloads the grid and broadcasts the
     * package name plus ACTION_SUFFIX with types 101.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            LogUtil.debug("PrivSpacActivity", data.getStringExtra("pkg"));
            List list = InitialData.getInstance(context).getAppList(1);
            LogUtil.debug("PrivSpacActivity", "listsize Result= " + list.size());
            if (adapter == null) {
                adapter = new PrivSpaceAdapter(context);
                gridView.setAdapter(adapter);
            }
            adapter.setAppList(list);
            showMessage("添加成功");
            Intent intent = new Intent(context.getPackageName() + VersionManager.ACTION_SUFFIX);
            intent.putExtra("types", 101);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The add button opens the app picker directly, without the permission request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_add_privadd) {
            startActivityForResult(new Intent(this, PrivSpacAllAppActivity.class), 100);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
        }
    }

    /**
     * Passes the answer to PermissionUtil's pending callback, judged by the first grant result; an
     * empty result counts as denied. Clearing the callback makes sure it fires only once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionUtil.pendingCallback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.pendingCallback.onGranted();
            } else {
                PermissionUtil.pendingCallback.onDenied();
            }
            PermissionUtil.pendingCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAppList();
    }

    /**
     * Closes the screen when the system dialogs close because the home key or recent-apps key was
     * pressed; other reasons and a missing reason are ignored.
     */
    public class SystemDialogReceiver extends BroadcastReceiver {

        public final String reasonKey = "reason";
        public final String recentAppsValue = "recentapps";
        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        //短按Home键
                        finish();
                    } else if (reason.equals(recentAppsValue)) {
                        // 长按Home键 或者 activity切换键
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Used as the da_activity value in the onCreate report.
     */
    @NonNull
    @Override
    public String getValue() {
        return "私密空间";
    }
}
