/*
 * Shows the apps added to the private space in a grid and starts them inside GameSdk's
 * environment. createContentView initialises the SDK and registers SystemDialogReceiver, which
 * closes the page on the Home or recent-apps key until onDestroy unregisters it. The list comes
 * from InitialData.getMDownloadedAppList(1) and is reloaded in onResume, when the adapter reports
 * a change, and when PrivSpacAllAppActivity returns under request code 100. Tapping an app may
 * first install a hard-coded package through AppInstallHelper. It then goes through launchApp,
 * which starts the app via startAppWithCheck or hands it to StartAppsActivity.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.yhsuper.adapter.PrivSpacAppAdapter;
import com.galtenor.kxqp.yhsuper.adapter.OnListChangedListener;
import com.galtenor.kxqp.yhsuper.bean.ArmBean;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.util.AppInstallHelper;
import com.galtenor.kxqp.yhsuper.util.DialogUtils;
import com.galtenor.kxqp.yhsuper.util.LoadingDialog;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.yhsuper.widget.PrivSpacGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivSpacActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PrivSpacActivity";

    private TextView titleView;
    private ImageView backButton;
    /**
     * Singleton fetched and initialised in createContentView; launchApp uses it to check the
     * platform and app state.
     */
    private GameSdk gameSdk;

    private Button addButton;
    private PrivSpacGridView gridView;
    private PrivSpacAppAdapter appAdapter;

    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Bound to the main looper so work finished on the background thread can update the dialog and
     * start activities on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Besides inflating the layout, this initialises the SDK and registers the receiver, so both
     * exist before any view set-up; the receiver is unregistered in onDestroy.
     */
    @Override
    protected View createContentView() {
        gameSdk=GameSdk.getInstance();
        gameSdk.sdkInit(context);
        dialogReceiver = new SystemDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(dialogReceiver, filter);
        return LayoutInflater.from(context).inflate(R.layout.activity_priv_spac,null);
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.bt_add_privadd);
        gridView = findViewById(R.id.priv_gridView);
        emptyIcon = findViewById(R.id.iv_no_app);
        emptyText = findViewById(R.id.tv_noapp_desc);
    }

    @Override
    protected void initListeners() {
        titleView.setText("私密空间");

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        addButton.setOnClickListener(this);

        // The adapter is filled here, but the placeholder views and add button are only toggled in
        // refreshList, which onResume runs.
        List<GaltenorAppInfo> list=InitialData.getInstance(context).getMDownloadedAppList(1);

            if (appAdapter == null) {
                appAdapter = new PrivSpacAppAdapter(context);
                gridView.setAdapter(appAdapter);
            }

            appAdapter.setAppList(list);
            Log.d(TAG, "listsize initData= " + list.size());

        // The add tile and the add button both use request code 100, which onActivityResult
        // checks.
        appAdapter.setOnAddClickListener(new PrivSpacAppAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent(PrivSpacActivity.this,PrivSpacAllAppActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        appAdapter.setOnAppClickListener(new PrivSpacAppAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(GaltenorAppInfo info) {
                GameSdk sdk = GameSdk.getInstance();
                String wxPkgName = info.getAppPackageName();
                Log.d(TAG, "startGame: pkgName = " + wxPkgName);
                // needInstall and launchDirectly choose the path. For any package other than the
                // hard-coded one: if the hard-coded package is installed on the device,
                // prepareApp's result becomes needInstall for the later SD-card install; if it is
                // not installed, the app launches directly. For the hard-coded package itself, the
                // app launches directly unless isNeedUpdate reports an update.
                boolean needInstall = false;
                boolean launchDirectly = false;
                boolean isWechat = TextUtils.equals(wxPkgName, "com.tencent.mm");
                if (!isWechat) {
                    // 不是微信
                    if (AppInstallHelper.isInstalled(context, "com.tencent.mm")) {
                        needInstall = AppInstallHelper.prepareApp(context, wxPkgName, info.getUid());
                    } else {
                        launchDirectly = true;
                    }
                } else {
                    needInstall = false;
                    // 是微信
                    if (TextUtils.equals(wxPkgName, "com.tencent.mm") &&
                            AppInstallHelper.isNeedUpdate(context, "com.tencent.mm")) {
                        launchDirectly = false;
                    } else {
                        launchDirectly = true;
                    }
                }

                if (launchDirectly) {
                    launchApp (info);
                    return;
                }

                // Looks up the hard-coded package inside the SDK under the app's uid. If its
                // source already lies under the install path, nothing is installed and the app is
                // launched.
                PackageInfo weChatPackageInfo = sdk.getPackageInfo(info.getUid(), "com.tencent.mm", 0);
                Log.d(TAG, "startGame: " + weChatPackageInfo + ", " + (weChatPackageInfo != null ? weChatPackageInfo.applicationInfo.sourceDir : ""));
                String installDir = AppInstallHelper.getInstallPath(context, "com.tencent.mm");
                // 虚拟环境中的微信已来自安装目录时直接启动，否则先安装
                if (weChatPackageInfo != null && weChatPackageInfo.applicationInfo.sourceDir.startsWith(installDir)) {
                    launchApp (info);
                    return;
                }

                // Copied into a final local so the anonymous callback below can read it.
                final boolean installNeeded = needInstall;
                AppInstallHelper.getInstance().startInstall(context, new AppInstallHelper.InstallCallback() {

                        @Override
                        public void onSuccess() {
                            // When the install directory is missing, the package is installed from
                            // the SD card instead. The callback is registered before
                            // installFromSdCard is called so the result can reach it.
                            boolean exists = new File(installDir).exists();
                            Log.d(TAG, "onSuccess: exists = " + exists);
                            if (!exists) {
                                ArmBean bean = AppInstallHelper.getArmBean(context, "com.tencent.mm");
                                AppInstallHelper.getInstance().setSdCardInstallCallback(new AppInstallHelper.SdCardInstallCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d(TAG, "setCallBackForInstallAppInSdCard onSuccess: " + installDir);
                                        info.setPath(installDir);
                                        installAndLaunch(context, info);
                                    }

                                    @Override
                                    public void onFailed(String reason) {
                                        Log.d(TAG, "setCallBackForInstallAppInSdCard onFailed: " + reason);
                                        // Only the "dialog_click_left" failure still launches the
                                        // app; any other reason ends the flow with a log line.
                                        if (TextUtils.equals(reason, "dialog_click_left")) {
                                            launchApp (info);
                                        }
                                    }
                                });
                                AppInstallHelper.getInstance().installFromSdCard(context, bean, installNeeded);
                            } else {
                                info.setPath(installDir);
                                installAndLaunch(context, info);
                            }
                        }

                        @Override
                        public void onFailed(String reason) {
                            // A failed startInstall is only logged and the app is not launched.
                            Log.d(TAG, "onFailed: " + reason);
                        }
                    });

            }
        });

        appAdapter.setOnListChangedListener(new OnListChangedListener() {
            @Override
            public void onListChanged() {
                // Keeps the grid and placeholder in step whenever the adapter changes the list.
                refreshList();
            }
        });
    }

    /**
     * Installs info's path into the SDK under its uid on a background thread while the shared
     * loading dialog shows. Launch happens only after installApp returns; the dismiss and
     * launchApp are posted back to the main thread because they touch UI. The caller must set
     * info's path first.
     */
    private void installAndLaunch(Context context, GaltenorAppInfo info) {
        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        loadingDialog.attach(context);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setStatus("checking");
            }
        });
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                GameSdk.getInstance().installApp(info.getPath(), info.getUid());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        launchApp(info);
                    }
                });
            }
        });
    }

    /**
     * Starts the app in the SDK via startAppWithCheck only when the platform is initialised and
     * the SDK reports the app running under that uid. Otherwise StartAppsActivity is opened with
     * the app's details.
     */
    private void launchApp(GaltenorAppInfo info) {
        if(gameSdk.isPtInited() && (info==null || gameSdk.isRunning(info.getAppPackageName(), info.getUid()))) {
            // Copies the fields that startAppWithCheck and the SDK read; the path is stored as the
            // APK path.
            SkNativeInfoBean2 skBean = new SkNativeInfoBean2();
            skBean.setDownloadStatus(info.getDownloadStatus());
            skBean.setFlag(info.getFlag());
            skBean.setCid(info.getCid());
            skBean.setGameId(info.getGameId());
            skBean.setAdt(info.getAdt());
            skBean.setAppPackageName(info.getAppPackageName());
            skBean.setAppName(info.getAppName());
            skBean.setIconPath(info.getIconPath());
            skBean.setApkPath(info.getPath());
            skBean.setUid(info.getUid());

            startAppWithCheck(skBean);
        }else{
            Intent in=new Intent(context, StartAppsActivity.class);

            // For non-zero uids the display name gets uid + 1 as a suffix: uid 0 keeps "Name", uid
            // 1 becomes "Name2", uid 2 becomes "Name3".
            if(info.getUid()==0){
                in.putExtra("appName", info.getAppName());
            }else {
                in.putExtra("appName", info.getAppName() + (info.getUid() + 1));
            }
            in.putExtra("iconpath", info.getIconPath());
            in.putExtra("packageName", info.getAppPackageName());
            in.putExtra("path", info.getPath());
            in.putExtra("uid", info.getUid());
            context.startActivity(in);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add_privadd:
                Intent intent = new Intent(this,PrivSpacAllAppActivity.class);
                startActivityForResult(intent,100);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front.
        refreshList();
    }

    /**
     * Reads the list again and toggles the placeholder views. The adapter is created lazily when
     * apps exist; for an empty list it is only updated if it already exists.
     */
    private void refreshList() {
        List<GaltenorAppInfo> listnew=InitialData.getInstance(context).getMDownloadedAppList(1);
        // With no apps the placeholder and add button are shown and the adapter gets the empty
        // list. With apps, adding goes through the adapter's add tile.
        if (listnew.size()>0) {

            if (appAdapter == null) {
                appAdapter = new PrivSpacAppAdapter(context);
                gridView.setAdapter(appAdapter);
            }

            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            appAdapter.setAppList(listnew);
        }else {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            if (appAdapter != null) {
                appAdapter.setAppList(listnew);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return under code 100; data must then carry the "pkg" extra
        // naming the added package.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String pkg = data.getStringExtra("pkg");
            Log.d(TAG, pkg);

            // The grid is refilled from InitialData, not from the returned intent.
            ArrayList<GaltenorAppInfo> dataList = InitialData.getInstance(context).getMDownloadedAppList(1);
            Log.d(TAG, "listsize Result= " + dataList.size());
            if (appAdapter == null) {
                appAdapter = new PrivSpacAppAdapter(context);
                gridView.setAdapter(appAdapter);
            }
            appAdapter.setAppList(dataList);

            showToast("添加成功");
            // Offers to uninstall the original app: "保留" only dismisses, while "卸载" dismisses and
            // opens the system uninstall screen for pkg through ACTION_DELETE with a package: URI.
            final AlertDialog dialog = DialogUtils.createDialog(context, R.layout.dialog_basic_view);
            TextView title=dialog.findViewById(R.id.tv_basic_dialog_title);
            title.setText("添加成功");
            TextView tv = dialog.findViewById(R.id.tv_basic_dialog_desc);
            tv.setText("是否卸载原应用？\n卸载前请备份数据");
            TextView cancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
            cancel.setText("保留");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView ok = dialog.findViewById(R.id.tv_basic_dialog_ok);
            ok.setText("卸载");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + pkg));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Reports a start event, then runs the APK inside the SDK when isVmRunnable accepts it.
     * Otherwise it shows the ad_not_support string and falls back to the system: the package's
     * launch intent if one exists, else the system installer for the APK.
     */
    public void startAppWithCheck(final SkNativeInfoBean2 info){
        GameSdk sdk = GameSdk.getInstance();
        UploadstaticData.uploadDataForBase(context, "460", info.getAppPackageName(), "app_a000", "1", "1", null);

        boolean vmRunnable = sdk.isVmRunnable(info.getApkPath());

        if(vmRunnable){
            sdk.startApp(info.getApkPath(),info.getAppPackageName(), info.getUid());
            Log.d(TAG,"app uid = " + info.getUid());
        }else{
            //提示并且启动正常模式
            String string = context.getResources().getString(context.getResources().getIdentifier("ad_not_support", "string", context.getPackageName()));
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(info.getAppPackageName());
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                    Activity activity = (Activity) context;
                } else {

                    // From Android N on, a FileProvider content URI with authority package name +
                    // ".fileProvider" is used, since apps targeting N cannot expose file URIs to
                    // other apps; older versions get a plain file URI.
                    Uri packageURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(info.getApkPath())) : Uri.fromFile(new File(info.getApkPath()));

                    // This first targets the package installer activity by explicit class; if
                    // starting it throws, the same intent is sent without a class so the system
                    // picks a handler. FLAG_GRANT_READ_URI_PERMISSION lets the installer read the
                    // content URI.
                    try {
                            Intent freemeos = new Intent(Intent.ACTION_VIEW);
                            freemeos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            freemeos.setDataAndType(packageURI, "application/vnd.android.package-archive");
                            freemeos.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
                            context.startActivity(freemeos);
                    } catch (Exception e) {

                        Intent freemeos = new Intent(Intent.ACTION_VIEW);
                        freemeos.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        freemeos.setDataAndType(packageURI, "application/vnd.android.package-archive");
                        context.startActivity(freemeos);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in createContentView; the null check covers the case where
        // that never ran.
        if (dialogReceiver != null) {
            unregisterReceiver(dialogReceiver);
        }
    }

    /**
     * Held so onDestroy can unregister the same instance.
     */
    private SystemDialogReceiver dialogReceiver;

    // 按下 Home 键或最近任务键时关闭页面
    class SystemDialogReceiver extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS_VALUE = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Any other reason, or a missing one, leaves the page open.
                if (reason != null) {

                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        finish();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS_VALUE)) {
                        finish();
                    }
                }
            }
        }
    }
}
