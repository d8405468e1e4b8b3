/*
 * Starts cloned apps and handles the callbacks around a start. startApp runs PrivacyChecker.check
 * with a LaunchCallback, whose onResult sets isLaunching and calls GameLauncher.startGame either
 * at once (quickStart) or after LAUNCH_DELAY_MILLIS through mainHandler. The main-thread handler
 * reacts to two message codes: one deletes a flag file in the app's data directory and hands the
 * message's app info to D0, the other unlocks the gesture lock and ends its animation. The nested
 * classes turn download, add-app, install, privacy and reward-ad events into calls on a manager,
 * context and app info given to their constructors, reaching the manager's fields through the
 * static getAppContext and getMainHandler accessors.
 */
package com.selrinor.da.nui.app.platforms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.app.content.avds.RewardAvd;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.LaunchRequest;
import com.selrinor.da.nui.privacy.gesturelock.GestureLockAnimator;
import com.selrinor.da.nui.privacy.gesturelock.GestureLockManager;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.ConfigHelper;

import coldstart.ColdStartUtil;

import api.ApiService;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.DownloadProgressDialog;
import com.selrinor.da.nui.privacy.ToastUtil;
import download.FileDownloader;
import com.selrinor.diagnostics.GameLauncher;
import com.selrinor.da.nui.privacy.PrivacyChecker;
import com.selrinor.da.nui.privacy.AddAppManager;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.kxqp.util.IHU;
import com.galtenor.kxqp.util.ThreadUtil;
import com.android.app.content.avds.CallBackForAdAction;
import java.util.Map;

/**
 * 应用启动管理器
 * 负责处理应用启动相关的逻辑
 */
public class ASM {
    public static final Log LOG = LogFactory.getLog(ASM.class);

    /**
     * These flags are public, mutable and unsynchronized. Of the Java code, only G writes one
     * (isLaunching).
     */
    public boolean isLaunching;
    public boolean isInstalling;
    public boolean isDialogShown;
    public boolean isDownloading;
    public boolean isRewardPending;
    /**
     * Set by a start from a home-screen shortcut: the clone starts at once, without the delay the
     * grid leaves for its launch animation.
     */
    public boolean quickStart;
    /**
     * The context given to the constructor, kept for the manager's whole life; the one-argument
     * startApp, the flag-file path in the handler and LaunchCallback's startGame calls all use it.
     */
    public final Context appContext;
    // 主线程 Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper because the handler was built with Looper.getMainLooper(), so
        // both cases run on the UI thread. Codes other than 7 and 2 are ignored.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 7: // MSG_DELAY_START
                    LogUtil.debug("AppStartupManager", "handleMessage: MSG_DELAY_START");
                    // Any exception while building the path or deleting is printed and swallowed,
                    // so the launch below still runs. As an example, a dataDir of "/data/data/p"
                    // and a flag name "f" give the file "/data/data/p/f".
                    try {
                        File file = new File(ASM.getAppContext(ASM.this).getApplicationInfo().dataDir + "/" + ConfigHelper.getInstance().getFlagFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The sender must put an app info object or null in msg.obj; any other type
                    // throws ClassCastException here on the main thread. With null, only the flag
                    // file is removed and nothing is launched.
                    GaltenorAppInfo appInfo = (GaltenorAppInfo) msg.obj;
                    if (appInfo != null) {
                        // The boolean that GameUtil.checkPath returns for the app's path becomes
                        // the second argument of D0.
                        boolean needReportActivation = GameUtil.checkPath(appInfo.getPath());
                        ASM.this.D0(appInfo, needReportActivation);
                    }
                    break;
                case 2:
                    // The lock state is cleared and applied before the animation is finished.
                    GestureLockManager.getInstance().setLocked(false).apply();
                    GestureLockAnimator.getInstance().finishAnimation();
                    break;
            }
        }
    };

    /**
     * 构造函数
     * @param context 应用上下文
     */
    public ASM(Context context) {
        // Whatever context is passed is held as is; no application context is taken from it.
        this.appContext = context;
    }

    /**
     * Read on each startApp call and kept until changed, so it must be set before the start it
     * should affect and it also applies to later starts.
     */
    public void setQuickStart(boolean quickStart) {
        this.quickStart = quickStart;
    }

    /**
     * Same as the two-argument form, using the context stored at construction.
     */
    public void startApp(GaltenorAppInfo appInfo) {
        startApp(appContext, appInfo);
    }

    /**
     * Starts a clone: the privacy check first, then GameLauncher.startGame (LaunchCallback).
     */
    public void startApp(Context context, GaltenorAppInfo appInfo) {
        // A null app info returns without logging or calling the privacy check, so isLaunching is
        // left as it was.
        if (appInfo == null) {
            return;
        }
        LogUtil.debug("AppStartupManager", "startApp: " + appInfo.getAppPackageName() + ", " + appInfo.getUid() + ", quickStart = " + quickStart);
        // quickStart is inverted into LaunchCallback's delayed flag: with quickStart false the
        // start waits 300 ms on the main handler, with true it runs inside the callback. The delay
        // is passed in both cases but only read when delayed is true.
        PrivacyChecker.check(context, appInfo, new LaunchCallback(this, appInfo, !quickStart, LAUNCH_DELAY_MILLIS));
    }

    /**
     * Starts the clone as an independent copy (type 1, an app rebuilt as its own). The engine host
     * here builds none, so the fallback, the mirror launch, runs.
     */
    public void launchIndependent(Context context, GaltenorAppInfo appInfo, Runnable fallback) {
        // appInfo is dereferenced here before anything else, so it must not be null. A null
        // fallback makes the call only log.
        LogUtil.debug("AppStartupManager", "launchIndependent: " + appInfo.getAppPackageName());
        if (fallback != null) {
            fallback.run();
        }
    }

    /**
     * The wait before a grid start, while the launch animation shows.
     */
    public static final int LAUNCH_DELAY_MILLIS = 300;

    /**
     * The methods below are native, except getAppContext, getMainHandler and setLaunching, and
     * calling a native one before its library is loaded throws UnsatisfiedLinkError. Static ones
     * that act on an instance take it as an explicit ASM parameter.
     */
    public static native void A(ASM manager, GaltenorAppInfo appInfo, boolean install, boolean showCache);

    /**
     * Gives nested classes and native code the manager's context; a null manager throws
     * NullPointerException.
     */
    public static Context getAppContext(ASM manager) {
        return manager.appContext;
    }

    /**
     * Gives the nested classes the main-looper handler, as LaunchCallback does for its delayed
     * start.
     */
    public static Handler getMainHandler(ASM manager) {
        return manager.mainHandler;
    }

    public static native void D(ASM manager, Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, boolean adFinished);

    public static native void E0(Context context, GaltenorAppInfo appInfo, boolean value);

    public static native boolean S(String name);

    private native void T(GaltenorAppInfo appInfo);

    private native void U(GaltenorAppInfo appInfo);

    private native void V(GaltenorAppInfo appInfo, boolean install, boolean showCache);

    private native void W(String path);

    private native void X(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback);

    public static native void Y(Context context, GaltenorAppInfo appInfo);

    private native void Z(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, ApiService apiService, RewardAvd rewardAvd);

    public static native void a(Dialog dialog, boolean[] checked, String text, Context context, ASM manager, View view);

    public static native void a0(Context context);

    public static native void b(String path);

    private native void b0(Context context, GaltenorAppInfo appInfo);

    public static native void c(Context context, String path, ASM manager);

    private native void c0(Context context, GaltenorAppInfo appInfo);

    public static native void d(ASM manager, Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback);

    private native void d0(Context context, GaltenorAppInfo appInfo);

    public static native void e(ASM manager, GaltenorAppInfo appInfo);

    private native void e0(GaltenorAppInfo appInfo);

    public static native void f(ASM manager, GaltenorAppInfo appInfo);

    public static native void f0(String path);

    public static native void g(String path, LaunchRequest request, Context context, Runnable onComplete);

    private native void g0(GaltenorAppInfo appInfo);

    public static native void h(Context context);

    public static native void h0(String path, LaunchRequest request, Context context, Runnable onComplete);

    public static native void i(ASM manager, Context context, GaltenorAppInfo appInfo);

    private native void i0(Context context, GaltenorAppInfo appInfo);

    public static native void j(boolean[] checked, Context context, DialogInterface dialog);

    private native void j0(Context context, GaltenorAppInfo appInfo);

    public static native void k(ASM manager, GaltenorAppInfo appInfo);

    public static native void k0(Dialog dialog, String text, View view);

    public static native void l(ASM manager, Context context, GaltenorAppInfo appInfo);

    public static native void l0(Context context);

    public static native void m(ASM manager, Context context, GaltenorAppInfo appInfo);

    public static native void m0(Context context, ASM manager);

    public static native void n(ASM manager, GaltenorAppInfo appInfo);

    public static native void n0(Context context, String path, ASM manager);

    public static native void o(ASM manager, Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, ApiService apiService, RewardAvd rewardAvd);

    public static native void o0(Dialog dialog, boolean[] checked, String text, Context context, ASM manager, View view);

    public static native void p(Context context);

    public static native void p0(boolean[] checked, Context context, DialogInterface dialog);

    public static native void q(ASM manager);

    private native void q0(GaltenorAppInfo appInfo);

    public static native void r(ASM manager, Context context, GaltenorAppInfo appInfo);

    private native void r0(GaltenorAppInfo appInfo);

    public static native void s(ASM manager, String path);

    private native void s0();

    public static native void t(Context context, ASM manager);

    private native void t0(GaltenorAppInfo appInfo);

    public static native void u(ASM manager, GaltenorAppInfo appInfo);

    public static native void v(ASM manager, Context context, GaltenorAppInfo appInfo);

    public static native void w(ASM manager, GaltenorAppInfo appInfo);

    public static native void x(Dialog dialog, String text, View view);

    public static native void y(ASM manager, GaltenorAppInfo appInfo);

    public static native void z(Context context, GaltenorAppInfo appInfo);

    public static native void z0(Context context, GaltenorAppInfo appInfo, ASM manager);

    public final native void A0(Context context, GaltenorAppInfo appInfo);

    /**
     * ASM.RefreshCallback calls this through ThreadUtil.post.
     */
    public native void B0(GaltenorAppInfo appInfo);

    public final native void C0(GaltenorAppInfo appInfo);

    public native void D0(GaltenorAppInfo appInfo, boolean needReportActivation);

    public final native void E(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, boolean value);

    public final native void F(GaltenorAppInfo appInfo);

    /**
     * ASM.LaunchCallback calls this with true before starting the app.
     */
    public void setLaunching(GaltenorAppInfo appInfo, boolean launching) {
        // The appInfo argument is not used: one flag covers all apps, so each call overwrites the
        // value set by the previous one.
        this.isLaunching = launching;
    }

    public native void H(GaltenorAppInfo appInfo, boolean install, boolean showCache);

    public native void I(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback);

    public native void J(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, boolean value);

    public native boolean K(Context context);

    public final native void L(Context context, GaltenorAppInfo appInfo);

    public final native void M(Context context, GaltenorAppInfo appInfo);

    public final native void N(GaltenorAppInfo appInfo, int progress);

    public final native void O(GaltenorAppInfo appInfo);

    public final native void P(GaltenorAppInfo appInfo, int progress);

    public final native void Q(GaltenorAppInfo appInfo);

    public native void R(Context context, String path, LaunchRequest request, Runnable onComplete);

    public final native void u0(GaltenorAppInfo appInfo, boolean value);

    public native void v0(Context context, GaltenorAppInfo appInfo);

    public native void w0(Context context, GaltenorAppInfo appInfo, boolean value);

    public native void x0(boolean enabled);

    public native void y0(boolean enabled);

    /**
     * The progress dialog is created and shown in onStart, updated in onProgress and dismissed in
     * onSuccess or onFailed, which also run onComplete.
     */
    public static class DownloadListener2 implements FileDownloader.DownloadListener {
        /**
         * Null until onStart runs; onProgress, onFailed and onSuccess check for null, so an event
         * that arrives before onStart does not throw.
         */
        public DownloadProgressDialog progressDialog;
        public final Context context;
        public final File targetFile;
        public final Runnable onComplete;

        public DownloadListener2(Context context, File targetFile, Runnable onComplete) {
            this.context = context;
            this.targetFile = targetFile;
            this.onComplete = onComplete;
        }

        @Override // download.FileDownloader.DownloadListener
        public void onFailed(String str) {
            LogUtil.debug("AppStartupManager", "onFailed: " + str);
            ToastUtil.showToast(this.context, R.string.ds_error_dload_failed);
            DownloadProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Runs after the toast and the dismiss, whether or not a dialog was shown; onComplete
            // is not checked for null in the constructor, so a null one throws here.
            onComplete.run();
        }

        @Override // download.FileDownloader.DownloadListener
        public void onProgress(int i) {
            LogUtil.debug("AppStartupManager", "onProgress: " + i);
            DownloadProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.updateProgress(i);
            }
        }

        @Override // download.FileDownloader.DownloadListener
        public void onStart() {
            LogUtil.debug("AppStartupManager", "onStart: ");
            // A maximum of 100 makes each onProgress value a percentage, for example 45 fills the
            // bar to 45 of 100. The dialog cannot be cancelled, so it stays up until onSuccess or
            // onFailed dismisses it.
            this.progressDialog = new DownloadProgressDialog.Builder().setMessage(this.context.getString(R.string.downloading_please_wait)).setMax(100).setProgress(0).setCancelable(false).build(this.context);
            this.progressDialog.show();
        }

        @Override // download.FileDownloader.DownloadListener
        public void onSuccess(String str) {
            LogUtil.debug("AppStartupManager", "onSuccess: " + str);
            File file = new File(str);
            // When the reported file does not exist, none of the steps below run: the dialog stays
            // open, no toast is shown and onComplete is not called.
            if (file.exists()) {
                DownloadProgressDialog dialog = this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // File.renameTo reports failure by returning false rather than throwing. A failed
                // rename is reported like a failed download, and onComplete runs either way, as in
                // onFailed.
                boolean ok = file.renameTo(new File(this.targetFile.getAbsolutePath()));
                LogUtil.debug("AppStartupManager", "onSuccess: renameTo = " + ok);
                ToastUtil.showToast(this.context, ok ? R.string.download_success : R.string.ds_error_dload_failed);
                this.onComplete.run();
            }
        }
    }

    /**
     * Receives the privacy check result for one start, holding the manager, the app info and the
     * delay settings that startApp chose.
     */
    public static class LaunchCallback extends PrivacyChecker.Callback {
        public final ASM appStartupManager;
        public final GaltenorAppInfo appInfo;
        public final boolean delayed;
        public final int delayMillis;
        public LaunchCallback(ASM appStartupManager, GaltenorAppInfo appInfo, boolean delayed, int delayMillis) {
            this.appStartupManager = appStartupManager;
            this.appInfo = appInfo;
            this.delayed = delayed;
            this.delayMillis = delayMillis;
        }

        private void launchApp(GaltenorAppInfo appInfo) {
            // Reads path, package name, uid and withPlugin from the app info it is given, which is
            // the same object the callback holds.
            GameLauncher.getInstance().startGame(ASM.getAppContext(this.appStartupManager), appInfo.getPath(), appInfo.getAppPackageName(), appInfo.getUid(), appInfo.withPlugin);
        }

        @Override // PrivacyChecker.Callback
        public void onResult(int i) {
            // The flag is set to true before either branch, so during a delayed start it is
            // already true for the whole 300 ms wait. The int result of the check is not read.
            this.appStartupManager.setLaunching(this.appInfo, true);
            if (this.delayed) {
                // The runnable is queued on the main looper, so with delayMillis 300 startGame
                // runs on the UI thread about 300 ms after onResult returns.
                ASM.getMainHandler(this.appStartupManager).postDelayed(() -> {
                    launchApp(appInfo);
                }, this.delayMillis);
            } else {
                // Without the delay, startGame runs on whatever thread called onResult rather than
                // being moved to the main thread.
                GameLauncher.getInstance().startGame(ASM.getAppContext(this.appStartupManager), this.appInfo.getPath(), this.appInfo.getAppPackageName(), this.appInfo.getUid(), this.appInfo.withPlugin);
            }
        }
    }

    /**
     * Turns add-app dialog events into actions: confirm starts an asynchronous install, loading
     * shows a toast, cancel does nothing.
     */
    public static class LoadingDialogCallback implements AddAppManager.AddAppCallback {
        public final ASM appStartupManager;
        public final Context context;
        public final GaltenorAppInfo appInfo;
        public final Runnable onComplete;

        public LoadingDialogCallback(ASM appStartupManager, Context context, GaltenorAppInfo appInfo, Runnable onComplete) {
            this.appStartupManager = appStartupManager;
            this.context = context;
            this.appInfo = appInfo;
            this.onComplete = onComplete;
        }

        @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
        public void onConfirm() {
            // The install is left to ChannelUtil, which is handed onComplete; this method does not
            // run onComplete itself.
            ChannelUtil.installAppAsync(this.context, this.appInfo, this.onComplete);
        }

        @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
        public void onLoading() {
            ToastUtil.showToast(this.context, R.string.dialog_loading);
        }

        /**
         * Nothing happens on cancel, so onComplete is not run for a cancelled add.
         */
        @Override // com.selrinor.da.nui.privacy.AddAppManager.AddAppCallback
        public void onCancel() {
        }
    }

    /**
     * Reacts to install results by starting the installed package for one result code.
     */
    public static class PackageInstallCallback implements IHU.InstallCallback {
        public final ASM appStartupManager;
        public final Context context;

        public PackageInstallCallback(ASM appStartupManager, Context context) {
            this.appStartupManager = appStartupManager;
            this.context = context;
        }

        @Override // com.selrinor.da.nui.kxqp.util.IHU.InstallCallback
        public void handleUIWithPkg(int i, String pkg) {
            LogUtil.debug("AppStartupManager", "dataInstallLaunch handleUIWithPkg: " + i + ", " + pkg);
            // Only code 1001 starts the package, with 0 as the second argument; every other code
            // is logged and dropped.
            if (i == 1001) {
                IHU.launchByPackage(this.context, 0, pkg);
            }
        }
    }

    /**
     * On any privacy check result, refreshes the held app info through the manager.
     */
    public static class RefreshCallback extends PrivacyChecker.Callback {
        public final ASM appStartupManager;
        public final GaltenorAppInfo appInfo;

        public RefreshCallback(ASM appStartupManager, GaltenorAppInfo appInfo) {
            this.appStartupManager = appStartupManager;
            this.appInfo = appInfo;
        }

        /**
         * Forwards to the manager's B0 with the given app info.
         */
        private void refreshAppInfo(GaltenorAppInfo appInfo) {
            this.appStartupManager.B0(appInfo);
        }

        @Override // PrivacyChecker.Callback
        public void onResult(int i) {
            // The result code is ignored, and B0 runs in the posted task rather than inside
            // onResult.
            ThreadUtil.post(() -> {
                refreshAppInfo(appInfo);
            });
        }
    }

    /**
     * Follows one reward ad shown during a start and continues the start through D when the ad is
     * dismissed or reports action 1002.
     */
    public static class RewardAdCallback implements CallBackForAdAction {
        public final ASM appStartupManager;
        public final Context context;
        public final GaltenorAppInfo appInfo;
        public final ColdStartUtil.StartCallback listener;
        /**
         * Starts false and is changed only by an "adReward" entry in onHandle; in this class it is
         * read only by the log in onAdDismiss.
         */
        public boolean rewardValid = false;

        public RewardAdCallback(ASM appStartupManager, Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback listener) {
            this.appStartupManager = appStartupManager;
            this.context = context;
            this.appInfo = appInfo;
            this.listener = listener;
        }

        @Override // com.android.app.content.avds.CallBackForAdAction
        public void onAdDismiss(int i) {
            LogUtil.debug("AppStartupManager", "onAdDismiss: isRewardValid = " + rewardValid);
            // Both this method and action 1002 in onHandle call D with true as the last argument,
            // and the class keeps no flag between them, so each of these events leads to one call.
            ASM.D(appStartupManager, this.context, this.appInfo, this.listener, true);
        }

        @Override // com.android.app.content.avds.CallBackForAdAction
        public void onHandle(int type, Map<String, Object> map) {
            LogUtil.debug("AppStartupManager", "onHandle: action = " + type + ", map = " + map);
            // The map must not be null. An "adReward" value must be a Boolean or the cast throws
            // ClassCastException; a null value leaves the earlier result, so {"adReward": true}
            // sets the flag and a later {"adReward": null} keeps it true.
            if (map.containsKey("adReward")) {
                Object reward = map.get("adReward");
                if (reward != null) {
                    rewardValid = (Boolean) reward;
                }
            }
            // The reward entry is read before this check, so a 1002 action that carries "adReward"
            // updates the flag before D is called.
            if (type == 1002) {
                ASM.D(appStartupManager, this.context, this.appInfo, this.listener, true);
            }
        }

        /**
         * Ignored; this event leads to no action.
         */
        @Override // com.android.app.content.avds.CallBackForAdAction
        public void onRemember() {
        }
    }
}
