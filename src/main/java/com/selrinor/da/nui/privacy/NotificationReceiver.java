package com.selrinor.da.nui.privacy;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import applist.ActivityHooks;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.app.manager.WPM;
import com.selrinor.diagnostics.AppInstaller;
import com.selrinor.diagnostics.DataPolicy;
import com.selrinor.diagnostics.UpdateInfo;
import com.selrinor.diagnostics.ServiceStarter;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.galtenor.kxqp.SmtServServiceYH;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.util.List;

import constants.PackageConstants;

import app.api.PayInfoManager;

/**
 * Reacts to connectivity changes and to this package's resource-download action. Work runs off the
 * main thread, and exceptions inside handleAction are swallowed.
 */
public class NotificationReceiver extends BroadcastReceiver {
    public Context appContext;
    public Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            LogUtil.debug("Notification2Receiver", "Notification2Receiver handleMessage enter");
            ThreadUtil.runOnBackground(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    checkNetworkForUpdate();
                }
            });
        }

        // Starts a periodic component check through the package's downloadcomp action when a
        // network is connected.
        private void checkNetworkForUpdate() {
            NetworkInfo networkInfo = ((ConnectivityManager) NotificationReceiver.getAppContext(NotificationReceiver.this).getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo == null) {
                return;
            }
            LogUtil.debug("Notification2Receiver", "Notification2Receiver handleMessage networkInfo != null");
            boolean isAvailable = networkInfo.isAvailable() && networkInfo.isConnected();
            if (isAvailable) {
                // Mode 4 is MODE_MULTI_PROCESS, so a value written by another process is read
                // back.
                long checkTime = NotificationReceiver.getAppContext(NotificationReceiver.this).getSharedPreferences("platform", 4).getLong("check_time", 0L);
                long currentTimeMillis = System.currentTimeMillis();
                LogUtil.debug("Notification2Receiver", "Notification2Receiver handleMessage: checkTime= " + checkTime);
                // Check on Wi-Fi, on first run, after a clock change or once a day
                if (networkInfo.getType() == 1 || checkTime == 0 || currentTimeMillis < checkTime || currentTimeMillis >= checkTime + 86400000) {
                    try {
                        Intent intent = new Intent(NotificationReceiver.getAppContext(NotificationReceiver.this).getPackageName() + ".action.downloadcomp");
                        intent.setPackage(NotificationReceiver.getAppContext(NotificationReceiver.this).getPackageName());
                        intent.putExtra("checkPeriod", true);
                        ServiceStarter.startService(NotificationReceiver.getAppContext(NotificationReceiver.this), intent);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    };
    /**
     * Cleared after the first handled action, so initApp skips the WPM refresh only while firstRun
     * is still true.
     */
    public static boolean firstRun = true;

    public static Context getAppContext(NotificationReceiver receiver) {
        return receiver.appContext;
    }

    public static void initApp(Context context) {
        PayInfoManager.INSTANCE.refresh(context);
      if (!firstRun) {
        WPM.refresh(context);
      }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("Notification2Receiver", "SERVICE_TEST Notification2Receiver onReceive enter");
        // Kept for later use by the handler and verifyGameFiles, which run after onReceive has
        // returned.
        this.appContext = context;
        String action = intent != null ? intent.getAction() : null;
        LogUtil.debug("Notification2Receiver", "onReceive: action = " + action);
        if (action != null) {
            ThreadUtil.runOnBackground(() -> {
                dispatchAction(context, intent, action);
            });
        }
    }

    private void dispatchAction(Context context, Intent intent, String action) {
        handleAction(context, intent, action);
    }

    public final void handleAction(Context context, Intent intent, String action) {
        try {
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                boolean available = networkInfo != null && networkInfo.isAvailable();
                LogUtil.debug("Notification2Receiver", "handleAction: networkable = " + available);
                if (available) {
                    ThreadUtil.runOnBackground(() -> {
                        initApp(context);
                    });
                    // Removing pending messages first debounces bursts of connectivity changes
                    // into one check, 10 s after the last one.
                    this.handler.removeMessages(0);
                    this.handler.sendEmptyMessageDelayed(0, 10000L);
                    Intent serviceIntent = new Intent("com.galtenor.kxqp.action.SmtServService");
                    serviceIntent.setComponent(new ComponentName(context.getPackageName(), SmtServServiceYH.class.getName()));
                    ServiceStarter.startService(context, serviceIntent);
                }
                // Verification runs on every connectivity change, even without a network, and on
                // the serial thread so that runs never overlap.
                ThreadUtil.runOnSerialThread(() -> {
                    verifyGameFiles();
                });
            } else if ((context.getPackageName() + ".action.phone_res_download").equals(action) && ActivityHooks.isReady(context) && context.getPackageName().equals(intent.getStringExtra("pkg"))) {
                // Update checks run only for this package's own action, once hooks are ready and
                // the "pkg" extra names this package.
                ThreadUtil.runOnBackground(() -> {
                    checkVersionUpdate(context);
                });
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        firstRun = false;
    }

    /**
     * Installs the target package from its current APK when ApkVerifier says it is needed. It
     * stops quietly if GameUtil cannot be initialized.
     */
    private void verifyGameFiles() {
        boolean failed = false;
        try {
            if (!GameUtil.isInitialized()) {
                GameUtil.init(this.appContext);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            failed = true;
        }
        if (failed || !GameUtil.isInitialized()) {
            return;
        }
        String targetPackageName = PackageConstants.TARGET_PACKAGE;
        String apkPath = GameUtil.describeAppInfo(PMW.getInstance().getApplicationInfo(0, targetPackageName, 0));
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists() && ApkVerifier.needsInstall(this.appContext, targetPackageName, apkPath)) {
            AppInstaller.install(this.appContext, targetPackageName, 0);
        }
    }

    private void checkVersionUpdate(Context context) {
        VersionManager manager = VersionManager.getInstance();
        manager.init(context);
        startUpdateDownloads(context, manager.checkUpdates(3000, 3000));
    }

    /**
     * Starts one download request per usable entry. Null entries and entries whose size is "0" are
     * skipped.
     */
    public final void startUpdateDownloads(Context context, List<UpdateInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (UpdateInfo updateInfo : list) {
            // zip, main and _jar entries are always fetched. For other types, size is parsed only
            // then and must be under 1048576 bytes (1 MiB), unless policy allows large downloads
            // or the entry is forced.
            if (updateInfo != null && !"0".equals(updateInfo.size)) {
                LogUtil.debug("Notification2Receiver", "check update updateInfo.type:" + updateInfo.type);
                // Large optional updates are only downloaded when the policy allows it
                if ("zip".equals(updateInfo.type) || "main".equals(updateInfo.type) || "_jar".equals(updateInfo.type) || Integer.parseInt(updateInfo.size) < 1048576 || DataPolicy.allowLargeDownload() || updateInfo.force) {
                    Intent intent = new Intent(this.appContext.getPackageName() + ".action.download");
                    String url = updateInfo.url;
                    // Uses the text after the last '/', for example ".../files/a.apk" becomes
                    // "a.apk". A URL with no '/' is used whole.
                    intent.putExtra("filename", url.substring(url.lastIndexOf("/") + 1));
                    intent.putExtra("filepath", getApkDirectory(context));
                    intent.putExtra("urlpath", updateInfo.url);
                    intent.putExtra("md5", updateInfo.md5);
                    intent.putExtra("type", updateInfo.type);
                    intent.putExtra("version", updateInfo.version);
                    intent.putExtra("force", updateInfo.force);
                    intent.putExtra("size", updateInfo.size);
                    intent.setPackage(this.appContext.getPackageName());
                    ServiceStarter.startService(this.appContext, intent);
                }
            }
        }
    }

    /**
     * Download target is the app's data directory plus "/apk".
     */
    public final String getApkDirectory(Context context) {
        return new StringBuffer(context.getApplicationInfo().dataDir).append(File.separator).append("apk").toString();
    }
}
