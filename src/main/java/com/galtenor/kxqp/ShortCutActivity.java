/*
 * Opens one cloned app from a home-screen shortcut; the app is named by the intent extras gameid,
 * gamelib and user. onCreate copies those extras into static fields. If the platform is not loaded
 * yet, onCreate starts loading it and message 9 polls every 500 ms before showSplashOrMain runs;
 * otherwise showSplashOrMain runs at once. That method gates on password, launch and ad-splash
 * checks, then parses GaltenorAppInfo on the serial queue. onResume queues mOnResumeRunnable on
 * the same queue; after login, membership and offline checks it reaches checkArm64Usable,
 * proceedWork, handleLaunch and scheduleLaunch. The static sIsLaunchingApp flag makes finish(),
 * onPause and onStop return early during a hand-off.
 */
package com.galtenor.kxqp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.app.content.avds.AdAwakeStatisticUtil;
import com.android.app.content.avds.AdNewConfigUtil;
import com.android.app.content.avds.InitFactory;
import com.android.app.resource.R;
import com.android.staticslio.extra.use.StatistUseByReflect;
import com.selrinor.diagnostics.AdConfig;
import com.selrinor.diagnostics.AppManager;
import com.selrinor.diagnostics.BaseGameUtil;
import com.android.ggapsvc.LBService;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.ServiceStarter;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.app.platforms.ASM;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.free.FSU;
import com.selrinor.da.nui.free.FTI;
import com.selrinor.da.nui.kxqp.util.IHU;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AbiUtil;
import com.selrinor.da.nui.privacy.ActivityHelper;
import com.selrinor.da.nui.privacy.AdSplashActivity;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.AppRecord;
import com.selrinor.da.nui.privacy.AssistantRecorder;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.privacy.CustomLaunchAnimator;
import com.selrinor.da.nui.privacy.DialogFactory;
import com.selrinor.da.nui.privacy.ForceStopChecker;
import com.selrinor.da.nui.privacy.FreeTimeCallback;
import com.selrinor.da.nui.privacy.FreeTimeoutDialog;
import com.selrinor.da.nui.privacy.FromSource;
import com.selrinor.da.nui.privacy.LaunchInterceptor;
import com.selrinor.da.nui.privacy.LaunchTrace;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.privacy.PermissionUtil;
import com.selrinor.da.nui.privacy.SpAesStore;
import com.selrinor.da.nui.privacy.SpecialAppDialogUtil;
import com.selrinor.da.nui.privacy.StartChecker;
import com.selrinor.da.nui.privacy.StopTimeRecorder;
import com.selrinor.da.nui.privacy.TimeUtil;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.privacy.UserUtil;
import com.selrinor.da.nui.privacy.VersionHelper;
import com.selrinor.da.nui.privacy.VipDailyPriceUtil;
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker;
import com.selrinor.da.nui.gesturelock.AdManagerOfApp;
import com.selrinor.da.nui.gesturelock.DefaultPayActivity;
import com.selrinor.da.nui.privacy.gesturelock.FfhChecker;
import com.selrinor.da.nui.privacy.gesturelock.LaunchAnimator;
import com.selrinor.da.nui.privacy.gesturelock.VipDialogHelper;
import com.selrinor.da.nui.process.VL;
import com.selrinor.da.nui.statistic.StatisticUtil;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.VMFU;
import com.selrinor.da.nui.util.enc.AES;
import com.example.bytedancebi.BiManager;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.model.VipRightDialogInfo;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.DialogUtil;
import com.galtenor.kxqp.util.OkNetUtil;
import com.galtenor.kxqp.util.ParamsUtil;
import com.galtenor.kxqp.util.PermissionRequest;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.galtenor.kxqp.util.RetrofitUtil;
import com.galtenor.kxqp.util.SyncHelper;
import com.galtenor.kxqp.util.ThreadUtil;

import app.api.ApiService;
import app.api.PayInfoManager;
import applist.ContextUtil;
import com.galtenor.kxqp.swipe.DeviceConfig;
import feature.FeatureCheck;
import service.GesturePasswordService;
import app.insert.InterstitialAdManager;
import launch.LaunchChecker;
import network.NetworkUtil;
import packages.PackageHelper;
import router.ServiceRouter;
import splash.SplashAdHelper;
import coldstart.ColdStartUtil;
import stats.StatsReporter;
import app.tracking.ValueProvider;
import vmconfig.VmConfigBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements ValueProvider so that getValue supplies the page label that every BiReport event in
 * this class puts under its da_activity key.
 */
public class ShortCutActivity extends Activity implements ValueProvider {

    private static final String TAG = "ShortCutActivity";

    /**
     * Values of sPluginMode, where 0 means no plugin. checkPluginConfig sets NEW when the ext app
     * is installed and enabled, and launchAnimationForApp turns NEW into OLD when it takes the
     * plain animation path. OLD stretches the delayed self-finish from 100 ms to 3000 ms and stops
     * mOnResumeRunnable from clearing the frame animation.
     */
    private static final int H_PLUGIN_MODE_NEW = 1;
    private static final int H_PLUGIN_MODE_OLD = 2;
    /**
     * 检测统计初始化完成最大次数
     */
    private static final int MAX_CHECK_COUNTS = 5;

    /**
     * Static, so mHandler messages, the queue runnable and the worker tasks read the shortcut
     * target without holding the activity; each onCreate and onNewIntent overwrites these from the
     * new intent's extras.
     */
    public static String sGameId;
    public static String sGameLib;
    public static int sUser;
    public static boolean sVp;
    public static boolean sIsRalArm64;
    /**
     * While true, finish(), onPause and most of onStop return early, which keeps the activity
     * alive during the hand-off in callMultiAction; most paths that end the flow reset it to false
     * first.
     */
    public static boolean sIsLaunchingApp;
    public static int sPluginMode;

    /**
     * Set to this in onCreate; the offline dialog casts it back to Activity, which relies on that
     * assignment.
     */
    public Context mContext;
    public Dialog mMessageDialog;
    public Dialog mAssistantDialog;
    /**
     * Set by startAppAdapter after the app is started; the next onResumeCheck then finishes the
     * activity instead of running the launch pass again.
     */
    public boolean mAdapterStarted;
    /**
     * Snapshot taken in onCreate. onResume calls onResumeCheck only when this was true; otherwise
     * message 9 calls it once the platform has loaded.
     */
    public boolean mPtLoaded;
    public AnimationDrawable mAnimationDrawable;
    public FrameLayout mFrameLayout;
    public ActivityHelper mActivityHelper;
    public GaltenorAppInfo mAppInfo;
    public String mSl;
    /**
     * Ends up equal to adjump in showSplashOrMain, so it is true only when the activity jumped to
     * AdSplashActivity. When it is false, launchAnimationForApp may use the custom animation, and
     * scheduleLaunch skips the animation for an app that is already running.
     */
    public boolean mTimeIsOk;
    public SharedPreferences mUserPrefs;
    public int mCheckCounts;
    /**
     * Kept so that a second launchAnimationForApp removes the earlier pending hide before posting
     * a new one.
     */
    public Runnable mHideAnimationRunnable;
    /**
     * Set when the forced update dialog is cancelled; a later resume that still finds the update
     * pending finishes instead of asking again.
     */
    public boolean mUpdateRefused;
    public boolean mToInstall64;
    /**
     * True for a fresh intent and false after the first full pass of mOnResumeRunnable. A later
     * resume with the same gameid is then treated as a return from the launched app.
     */
    public boolean mIsNew = true;
    public final boolean mCreateShortcut = false;
    public boolean mQuickStart = false;
    /**
     * Set by callMultiAction and cleared there if starting the external activity throws; onStop
     * finishes the activity when it is set.
     */
    public boolean mCallMulti = false;
    /**
     * 是否是弹窗取消，需要退出
     */
    public boolean mFinishOnStop = true;
    /**
     * Keeps startMultiAppInner from queueing a second platform load while one is pending;
     * loadPlatformAndContinue clears it even when loading throws.
     */
    public boolean mLoading = false;
    /**
     * Time of the first launch pass in this instance. A return to the activity more than 1000 ms
     * later finishes at once; a quicker one schedules a delayed finish.
     */
    public long mResumeTime = 0L;
    /**
     * Keeps requestShortcutCreate from starting createShortcut twice; cleared when createShortcut
     * completes.
     */
    public boolean mCreatingShortcut = false;

    /**
     * Runs on the main looper and links the background steps by message code: 1 creates a shortcut
     * for a path, 2 reparses app info and starts it, 3 shows the animation and starts, 4 clears
     * the animation, 5 finishes, 6 loads the platform, 7 polls the statistics SDK, 9 polls the
     * platform load.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Runs off the main thread for message 6. A String obj is the file path chosen by
        // startMultiAppInner and goes to message 1 for shortcut creation; any other obj leads to
        // message 2 after 10 ms, which reparses from the static fields. mLoading is cleared after
        // the try block, so a failed load still allows another attempt.
        private void loadPlatformAndContinue(Object obj) {
            try {
                boolean ptLoaded = GameUtil.isPtLoaded();
                LogUtil.debug(TAG, "MSG_LOAD_PLT = " + ptLoaded);
                if (!ptLoaded) {
                    GameUtil.getInstance().loadPlatform(getApplicationContext());
                }
                if (obj != null && obj instanceof String) {
                    // Each send is preceded by a remove of the same code so that at most one such
                    // message is pending.
                    mHandler.removeMessages(1);
                    Message newMsg = mHandler.obtainMessage(1);
                    newMsg.obj = obj;
                    mHandler.sendMessage(newMsg);
                } else {
                    mHandler.removeMessages(2);
                    Message newMsg = mHandler.obtainMessage(2);
                    newMsg.obj = obj;
                    mHandler.sendMessageDelayed(newMsg, 10L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mLoading = false;
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.debug(TAG, "handleMessage  msg = " + msg.what);
            switch (msg.what) {
                case 1:
                    String gamePkg = (String) msg.obj;
                    if (gamePkg != null) {
                        // requestShortcutCreate ignores the call while an earlier creation is
                        // still running.
                        requestShortcutCreate(gamePkg);
                    }
                    break;
                case 2:
                    // Reparses from the static fields as they are when the message is handled, not
                    // from msg.obj, so an onNewIntent in between changes the target.
                    GaltenorAppInfo appInfo = VersionManager.getInstance()
                            .parseGaltenorAppInfo(sGameId, sGameLib, sUser, sIsRalArm64);
                    if (appInfo != null) {
                        checkPermissionThenStart(appInfo);
                    }
                    break;
                case 3:
                    // Looked up here because clearAnimation needs mFrameLayout; the layout holding
                    // fram_layout was set in showSplashOrMain.
                    mFrameLayout = findViewById(R.id.fram_layout);
                    // scheduleLaunch packs {appInfo, isRalArm64, path} in that order, and the
                    // casts below depend on it; a missing or empty array drops the message.
                    Object[] objs = (msg.obj != null && msg.obj instanceof Object[]) ? (Object[]) msg.obj : null;
                    if (objs == null || objs.length == 0) {
                        return;
                    }
                    GaltenorAppInfo info = (GaltenorAppInfo) objs[0];
                    boolean ralArm64 = (Boolean) objs[1];
                    String path = (String) objs[2];
                    if (info != null) {
                        launchAnimationForApp(info);
                        startMultiAppInner(info, ralArm64, path);
                    }
                    break;
                case 4:
                    // Timeout posted by scheduleLaunch, either 100 s or 5 min for apps that
                    // LaunchInterceptor marks slow, so an animation never stays up forever.
                    clearAnimation();
                    LaunchAnimator.getInstance().setShowing(false).dismiss();
                    break;
                case 5:
                    LogUtil.debug(TAG, "finish 001");
                    finish();
                    break;
                case 6:
                    final Object obj = msg.obj;
                    ThreadUtil.runOnBackground(() -> loadPlatformAndContinue(obj));
                    break;
                case 7:
                    // Example: five deliveries obtain the SDK and all report not ready, which
                    // raises mCheckCounts to 5; the sixth delivery stops polling and
                    // scheduleGameDownload is never called.
                    if (mCheckCounts >= MAX_CHECK_COUNTS) {
                        mHandler.removeMessages(7);
                        return;
                    }
                    StatistUseByReflect statistUseByReflect = StatistUseByReflect.getInstance(mContext,
                            "com.android.staticslio.StatisticsManager");
                    // No instance yet, so retry in 1 s without counting the attempt.
                    if (statistUseByReflect == null) {
                        mHandler.removeMessages(7);
                        mHandler.sendEmptyMessageDelayed(7, 1000L);
                        return;
                    }
                    boolean result = statistUseByReflect.checkStatisticSdkInitOver();
                    mCheckCounts++;
                    LogUtil.debug(TAG, "MSG_STATISTICS_CODE_START result = " + result + ", mCheckCounts = "
                            + mCheckCounts);
                    if (result) {
                        // Reports once and stops polling; only the SDK reporting ready leads to
                        // scheduleGameDownload.
                        scheduleGameDownload();
                        mHandler.removeMessages(7);
                    } else {
                        mHandler.removeMessages(7);
                        mHandler.sendEmptyMessageDelayed(7, 1000L);
                    }
                    break;
                case 9:
                    // Started by onCreate when the platform was not loaded, with no retry limit.
                    // Once loaded, it runs showSplashOrMain and also onResumeCheck, which onResume
                    // skipped because mPtLoaded was false.
                    boolean ptLoaded = GameUtil.isPtLoaded();
                    LogUtil.debug(TAG, "handleMessage: MSG_CHECK_VM_INIT_OVER ptLoaded = " + ptLoaded);
                    if (ptLoaded) {
                        mHandler.removeMessages(9);
                        showSplashOrMain(mContext);
                        onResumeCheck();
                    } else {
                        mHandler.removeMessages(9);
                        mHandler.sendEmptyMessageDelayed(9, 500L);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Launch pass, queued through ThreadUtil.runOnQueue behind loadAppInfo so that mAppInfo is
     * set. Dialogs and animation work are posted to mHandler, and the pass stops at the first gate
     * that shows a dialog or hands off.
     */
    public Runnable mOnResumeRunnable = new Runnable() {
        @Override
        public void run() {
            String pkg;
            // If an external app exists for this lib and user and its package has a launch intent,
            // the launch is handed to it through callMultiAction. An exception falls through to
            // the normal path.
            if (VersionManager.getInstance().hasExtApp(mContext, sGameLib, sUser)
                    && !TextUtils.isEmpty((pkg = GameUtil.getExtPackage(mContext, sGameLib, sUser)))) {
                try {
                    if (mContext.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                        callMultiAction(mContext, GameUtil.getApkPath(mContext, sGameLib), sGameLib, sUser, pkg);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same isNotRemindSet gate used by loadAppInfo; when it fails, the activity simply
            // closes.
            boolean canUseRes = ChannelUtil.isNotRemindSet(mContext, false);
            LogUtil.debug(TAG, "mOnResumeRunnable checkAbiStatusCanUse: " + canUseRes);
            if (!canUseRes) {
                LogUtil.debug(TAG, "finish 015");
                finish();
                return;
            }

            LogUtil.debug(TAG, " mOnResumeRunnable run: ");
            if (mAppInfo != null) {
                AssistantRecorder.record(mContext.getApplicationContext(), mAppInfo, true);
            }

            // The account and membership gates apply only to apps with a non-zero uid.
            if (mAppInfo != null && mAppInfo.getUid() != 0) {
                boolean isLogin = SpAesStore.getInstance().getBoolean(mUserPrefs, CommonData.USER_STATUS);
                // OFFLINE_NOTICE is written by startServer when the server returns flag 2, and it
                // counts only while the user is still marked logged in.
                boolean isOffline = isLogin && mUserPrefs.getBoolean("OFFLINE_NOTICE", false);
                if (isOffline) {//弹窗显示下线并跳转到登录页面
                    LogUtil.debug(TAG, "弹窗提示下线");
                    LogUtil.debug(TAG, "clearLocalUserInfo4: ");
                    // Local user data is cleared before the dialog appears, so closing the dialog
                    // without logging in still leaves the user logged out.
                    UserUtil.getInstance().clearLocalUserInfo(mUserPrefs, mContext);
                    final String content = mContext.getString(R.string.force_off_line);
                    final String cancel = mContext.getString(R.string.dialog_cancel);
                    final String sure = mContext.getString(R.string.user_login);
                    Runnable showRun = () -> {
                        Dialog loginOutDialog = DialogFactory.createDialog(mContext,
                                content, false, cancel, sure, new DialogFactory.DialogListener() {
                                    @Override
                                    public void onClickLeft(Dialog dialog) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        LogUtil.debug(TAG, "finish 016");
                                        finish();
                                    }

                                    @Override
                                    public void onClickRight(Dialog dialog) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        startActivity(intent);
                                        final String extraInfo = mContext.getString(R.string.login_over);
                                        if (!TextUtils.isEmpty(extraInfo)) {
                                            ToastUtil2.showToast(mContext, extraInfo);
                                        } else {
                                            ToastUtil2.showToast(mContext, "登录完成后请再次点击快捷图标启动双开应用");
                                        }
                                        LogUtil.debug(TAG, "finish 017");
                                        finish();
                                    }
                                });
                        if (loginOutDialog != null && loginOutDialog.isShowing()) {
                            loginOutDialog.dismiss();
                        }
                        // The dismiss listener finishes the activity, so either button and any
                        // other dismissal ends it.
                        if (loginOutDialog != null && !((Activity) mContext).isFinishing()) {
                            loginOutDialog.setOnDismissListener(dialog -> finish());
                            loginOutDialog.setCanceledOnTouchOutside(false);
                            loginOutDialog.show();
                        }
                    };
                    mHandler.post(showRun);
                    LogUtil.debug(TAG, "show Offline return");
                    return;
                }
                // When checkOrder returns true, it has taken over and the pass stops.
                boolean order = new VipDialogHelper().checkOrder(mContext, mAppInfo);
                if (order) {
                    return;
                }
                if (!AdSuppressionChecker.canUseMulti(mContext)) {
                    Runnable showRun = () -> {
                        // vpType 137 is passed through, and the login state is given as the
                        // isOffLine argument.
                        showFreeDialog(mContext, 137, isLogin);
                    };
                    mHandler.post(showRun);
                    return;
                } else {
                    String belongFfhPkg = mAppInfo.getBelongFfhPkg();
                    LogUtil.debug(TAG, "run: mAppInfo.getBelongFfhPkg()=" + belongFfhPkg);
                    // An app that belongs to the ffh package always stops the pass; its dialog
                    // appears only when the device supports it and canShowFfh allows it.
                    if (FfhChecker.isBelongFfh(mContext, belongFfhPkg)) {
                        Runnable showRun = () -> {
                            if (ContextUtil.supportsFfh(mContext) && AdSuppressionChecker.canShowFfh(mContext)) {
                                new VipDialogHelper().showFfhDialog(ShortCutActivity.this);
                            }
                        };
                        mHandler.post(showRun);
                        return;
                    }
                }
            }

            // The same ffh stop also covers apps with uid 0, which skipped the block above.
            if (mAppInfo != null && FfhChecker.isBelongFfh(mContext, mAppInfo.getBelongFfhPkg())) {
                return;
            }

            if (mAppInfo != null && mAppInfo.getUid() != 0 && !AdSuppressionChecker.canUseMulti(mContext)) {
                return;
            }

            //隐藏加载动画
            if (mAnimationDrawable != null && sPluginMode != H_PLUGIN_MODE_OLD) {
                Runnable showRun = () -> {
                    clearAnimation();
                };
                mHandler.post(showRun);
            }
            if (mResumeTime == 0L) {
                mResumeTime = System.currentTimeMillis();
            }

            LogUtil.debug(TAG, "onResume 1 mGameLib = " + sGameLib);
            // getIntent() still returns the intent that created the activity, because onNewIntent
            // here does not call setIntent. A shortcut for another app therefore fails this match
            // and runs the full launch.
            String oldId = ShortCutActivity.this.getIntent().getStringExtra("gameid");
            boolean isReady = !mIsNew && oldId != null && oldId.equals(sGameId);
            if (isReady) {
                LogUtil.debug(TAG, "onResume finish ");
                // Example: returning 1500 ms after the first pass finishes at once. Returning
                // after 400 ms posts message 5 after 100 ms, or 3000 ms in OLD mode, and only for
                // apps outside the assistant.
                if (Math.abs(System.currentTimeMillis() - mResumeTime) > 1000L) {
                    LogUtil.debug(TAG, "finish 018");
                    finish();
                } else {
                    mHandler.removeMessages(5);
                    LogUtil.debug(TAG, "finish 101 " + (mAppInfo == null ? null : mAppInfo.isInAssistant()));
                    if (mAppInfo != null && !mAppInfo.isInAssistant()) {
                        mHandler.sendEmptyMessageDelayed(5, sPluginMode != H_PLUGIN_MODE_OLD ? 100L : 3000L);
                    }
                }
                return;
            }
            GameUtil.getInstance().attachActivity(ShortCutActivity.this);

            final VersionManager vm = VersionManager.getInstance();
            vm.initContext(mContext);

            final String gameLib = sGameLib;
            final int uid = sUser;

            GaltenorAppInfo appInfo = mAppInfo;
            LogUtil.debug(TAG, "run: appInfo = " + appInfo);
            if (appInfo != null) {
                Runnable showRun = () -> {
                    // The rest of the launch continues on the main thread through
                    // checkArm64Usable. With no parsed app info, the user sees the already-removed
                    // toast and the activity finishes.
                    checkArm64Usable(vm, gameLib, uid, appInfo);
                };
                mHandler.post(showRun);
            } else {
                Runnable showRun = () -> {
                    finishAlreadyRemoved();
                };
                mHandler.post(showRun);
            }

            // Marks the first full pass done, so the next resume with the same gameid takes the
            // return branch above.
            mIsNew = false;
            LogUtil.debug(TAG, "onResume 2");
        }
    };

    public static boolean isLaunchingApp() {
        return sIsLaunchingApp;
    }

    public static void setLaunching(boolean launching) {
        sIsLaunchingApp = launching;
    }

    public static void clearLaunchAnimation() {
        LaunchAnimator.getInstance().setShowing(false).dismiss();
    }

    /**
     * Returns false so that the dialog still handles every key itself, including back.
     */
    public static boolean consumeKey(DialogInterface dia, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Catches Throwable, not only Exception, so a failure in VL.preload on its runner does not
     * take the process down.
     */
    public static void preloadVm(Context context) {
        try {
            VL.preload(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the not-remind checkbox state statically until the install dialog's confirm button
     * persists it.
     */
    public static void setNotRemind(boolean notRemind) {
        ChannelUtil.startAssistantNotRemind = notRemind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setLaunching(false);
        // A non-empty result from checkBan sends the user to the host app's own launcher and ends
        // this activity.
        String checkMsg = DualaidApkInfoUser.checkBan(this);
        if (!TextUtils.isEmpty(checkMsg)) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(launchIntent);
            finish();
            return;
        }
        AppManager.getInstance().setClearData(false);

        GameUtil.getInstance().setContext(this);
        boolean userAgree = PrivacyUtil.hasUserAgreed(mContext);
        LogUtil.debug(TAG, "onCreate: userAgree = " + userAgree);
        // Without privacy consent, the launcher page takes over; if no launcher intent exists,
        // onCreate carries on without consent.
        if (!userAgree) {
            if (onResumeCheckLauncher(this)) return;
        }
        sGameId = getIntent().getStringExtra("gameid");
        sGameLib = getIntent().getStringExtra("gamelib");
        sUser = getIntent().getIntExtra("user", 0);
        this.mPtLoaded = GameUtil.isPtLoaded();
        LogUtil.debug(TAG, "onCreate: ptLoaded = " + this.mPtLoaded);
        // When the platform is not loaded, app info is parsed here so the loading animation can
        // show the app. The platform then loads in the background, and message 9 delays
        // showSplashOrMain until loading finishes.
        if (!mPtLoaded) {
            sIsRalArm64 = AbiUtil.isRalArm64(this, sGameLib);
            VersionManager vm = VersionManager.getInstance();
            vm.initContext(mContext);
            LogUtil.debug(TAG, "run: mIsRalArm64 = " + sIsRalArm64 + ",  gamelib = " + sGameLib + ", gameId = "
                    + sGameId + ", uid = " + sUser);
            if (sIsRalArm64) {
                mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, true);
                LogUtil.debug(TAG, "run: mAppInfo = " + mAppInfo);
                if (mAppInfo == null) {
                    // If the 64-bit parse finds nothing, installArm64 is tried; when it returns
                    // true, the info is parsed again with the arm64 argument false.
                    mToInstall64 = vm.installArm64(sGameLib, -1, 0, sUser, false);
                    LogUtil.debug(TAG, "run: toInStall64 = " + mToInstall64);
                    if (mToInstall64) {
                        mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
                    }
                }
            } else {
                LogUtil.debug(TAG, "run: parseExellianceAppInfo = ");
                mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
            }
            if (mAppInfo != null) {
                mAppInfo.setRalArm64(sIsRalArm64);
            }
            LogUtil.debug(TAG, "run: mAppInfo = " + mAppInfo);
            // Checked again because loading may have completed on another thread since the
            // snapshot above.
            if (!GameUtil.isPtLoaded()) {
                AdConfig.loadPending = true;
                ThreadUtil.runOnMain(() -> launchLoadingAnimation());
                ThreadUtil.runOnBackground(() -> initGameLib());
            }
            mHandler.removeMessages(9);
            mHandler.sendEmptyMessageDelayed(9, 500L);
        } else {
            showSplashOrMain(this);
        }

    }

    public final void showSplashOrMain(Context context) {
        LaunchTrace.begin();
        String from = getIntent().getStringExtra("from");
        // True when returning from SplashActivity; the gesture password check and the ad-splash
        // jump below are then skipped.
        boolean tpd = TextUtils.equals(from, "SplashActivity");
        LogUtil.debug(TAG, "onCreate: from = " + from);
        GesturePasswordService unlockService = ServiceRouter.getInstance()
                .getService("gesture_password_service", GesturePasswordService.class);
        int needPwd = getIntent().getIntExtra("isNeedPwd", -1);
        // A missing isNeedPwd extra (-1) is passed to checkPassword as true; when checkPassword
        // returns true, the activity only finishes.
        if (!tpd && unlockService != null && unlockService.checkPassword(this, getIntent(), needPwd == -1, 2)) {
            finish();
            return;
        }
        // First assignment of mUserPrefs. mOnResumeRunnable and onCreateDelayed read it later
        // without a null check, so both depend on this line running first.
        mUserPrefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        setContentView(R.layout.activty_start_app);
        mAdapterStarted = false;
        // An empty from means a direct tap on the shortcut icon; the launch event records install
        // status 1 when the package info resolves, else 0.
        if (TextUtils.isEmpty(from)) {
            PackageInfo info = PackageHelper.getPackageInfo(mContext, sGameLib, true);
            BiReport.builder().putKey("da_pkg", sGameLib).putKey("da_uid", sUser)
                    .putKey("da_launch_status", "点击启动").putKey("da_app_type", "内置分身")
                    .putKey("da_install_status", info != null ? 1 : 0).putKey("da_launch_position", "快捷方式ICON")
                    .apply("da_launch_app");
        }
        if (LaunchChecker.checkNeedEnterFromLaunch(this, sUser, sGameLib)) {
            LogUtil.debug(TAG, "onCreate: checkNeedEnterFromLaunch");
            finish();
            return;
        }
        if (!AdSuppressionChecker.isAdFree(context)) {
            AdNewConfigUtil.loadAdConfig();
        }
        AdAwakeStatisticUtil.INSTANCE.checkCacheClickInfo();
        LogUtil.debug(TAG, String.format("ShortCutActivity/onCreate:thread(%s) mGameId(%s) mGameLib(%s) mUser(%s) from(%s)",
                Thread.currentThread().getName(), sGameId, sGameLib, sUser, from));
        // Example: online, the time check fails and the interstitial check passes, so adjump is
        // true. The intent then carries only interstitial_position 3 and the activity finishes. If
        // both checks fail, mTimeIsOk becomes false and the launch continues here; when offline,
        // no ad check runs.
        if (!tpd) {
            mSl = InitFactory.getPref("sl", 3);
            if (NetworkUtil.isConnected(this)) {
                boolean insertIsOk = InterstitialAdManager.isInsertTimeOk(context, 3, sGameLib);
                mTimeIsOk = AdManagerOfApp.isTimeOk(3, mSl, mContext, true, sGameLib);
                LogUtil.debug(TAG, "onCreate: insertTimeIsOk=" + insertIsOk + ", " + mTimeIsOk);
                boolean adjump = false;
                Intent intent = new Intent(this, AdSplashActivity.class);
                BiReport report = BiReport.builder()
                        .putKey("da_activity", getValue());
                if (mTimeIsOk) {
                    if (ColdStartUtil.isAdEnabled()) {
                        InitFactory.initAdFactory(mContext, 116);
                    }
                    SplashAdHelper.prepare(getApplicationContext());
                    intent.putExtra("position", 3);
                    adjump = true;
                    report.putKey("da_splash_pos", 3);
                }
                // Records the raw time check as 1 or 2 before mTimeIsOk is overwritten with adjump
                // below.
                report.putKey("da_time_ok", mTimeIsOk ? 1 : 2);
                if (insertIsOk) {
                    intent.putExtra("interstitial_position", 3);
                    report.putKey("da_insert_pos", 3);
                    adjump = true;
                }
                mTimeIsOk = adjump;
                if (adjump) {
                    LaunchTrace.jumpSplash();
                    report.apply("da_jump_splash_page");
                    intent.putExtra("gamelib", sGameLib);
                    intent.putExtra("user", sUser);
                    intent.putExtra("gameid", sGameId);
                    intent.putExtra("vp", sVp);
                    intent.putExtra("from", "shortcut");
                    startActivity(intent);
                    LogUtil.debug(TAG, "onCreate: start SplashActivity");
                    LogUtil.debug(TAG, "finish 002");
                    finish();
                    return;
                }
            }
        }
        if (TextUtils.equals(from, FromSource.STATISTIC)) {
            String gameLib = sGameLib;
            int user = sUser;
            try {
                // A reporting failure is swallowed so that it cannot stop the launch.
                StatisticUtil.reportShortcutLaunch(context, gameLib, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LaunchAnimator.getInstance().init(mContext);
        realOnCreate(context);
    }

    /**
     * Loads the platform if it is still missing, then parses app info on the queue thread.
     */
    public final void realOnCreate(Context context) {
        LogUtil.debug(TAG, "realOnCreate: ");
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        // Repeats onCreate's fallback: if the platform is still missing, the loading animation is
        // prepared on the main thread and the platform is loaded in the background.
        if (!GameUtil.isPtLoaded()) {
            AdConfig.loadPending = true;
            ThreadUtil.runOnMain(() -> initSdkInBackground());
            ThreadUtil.runOnBackground(() -> initGameAfter());
        }
        postRealCreate(context);
    }

    /**
     * Queues the parse on ThreadUtil.runOnQueue, the same serial runner as mOnResumeRunnable,
     * while still on the main thread: the resume pass, queued later, then finds mAppInfo set.
     */
    private void postRealCreate(Context context) {
        ThreadUtil.runOnQueue(() -> loadAppInfo(context));
    }

    /**
     * Runs on the queue thread. It reparses app info from the static fields, replacing what
     * onCreate stored, then returns to the main thread for initAfterCreate.
     */
    private void loadAppInfo(Context context) {
        LogUtil.debug(TAG, "realOnCreate: context = " + context);
        boolean result = ChannelUtil.isNotRemindSet(mContext, false);
        LogUtil.debug(TAG, "realOnCreate: ");
        if (!result) {
            // Opens the main screen without an app when the isNotRemindSet gate fails.
            startMainActivity(null);
            LogUtil.debug(TAG, "finish 003");
            finish();
            return;
        }
        sIsRalArm64 = AbiUtil.isRalArm64(context, sGameLib);
        VersionManager vm = VersionManager.getInstance();
        vm.initContext(mContext);
        LogUtil.debug(TAG, "run: mIsRalArm64 = " + sIsRalArm64 + ",  gamelib = " + sGameLib + ", gameId = "
                + sGameId + ", uid = " + sUser);
        if (sIsRalArm64) {
            mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, true);
            LogUtil.debug(TAG, "run: mAppInfo = " + mAppInfo);
            if (mAppInfo == null) {
                mToInstall64 = vm.installArm64(sGameLib, -1, 0, sUser, false);
                LogUtil.debug(TAG, "run: toInStall64 = " + mToInstall64);
                if (mToInstall64) {
                    mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
                }
            }
        } else {
            LogUtil.debug(TAG, "run: parseExellianceAppInfo = ");
            mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
        }
        if (mAppInfo != null) {
            mAppInfo.setRalArm64(sIsRalArm64);
        }
        LogUtil.debug(TAG, "run: mAppInfo = " + mAppInfo);
        ThreadUtil.runOnMain(() -> initAfterCreate(context));
    }

    /**
     * 系统初始化时必要的加载包
     */
    public final void initAfterCreate(Context context) {
        // Service start-up waits 1 s and then runs on the IO runner, keeping it off the launch
        // path.
        ThreadUtil.postDelayed(() -> postServices(context), 1000L);
        ThreadUtil.runOnIo(() -> preloadVm(context));
        ThreadUtil.runOnSingle(() -> checkStatistics());
        // Created on the main thread, which is where initAfterCreate runs.
        mActivityHelper = new ActivityHelper(this);
        ThreadUtil.runOnWorker(() -> onCreateDelayed(context));
    }

    /**
     * Moves the delayed service start from the delay runner onto the IO runner.
     */
    private void postServices(Context context) {
        ThreadUtil.runOnIo(() -> startServices(context));
    }

    /**
     * Each step here is independent. A failure to start LBService is caught, so the sync, backup
     * check, update check and sync helper still run.
     */
    private void startServices(Context context) {
        try {
            Intent downService = new Intent(context, LBService.class);
            downService.setAction(context.getPackageName() + ".action.downloadcomp");
            downService.setPackage(context.getPackageName());
            startService(downService);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VMFU.getInstance(mContext).sync();

        //后台检测游戏备份
        Intent intent = new Intent(mContext, SmtServServiceYH.class);
        intent.setAction(mContext.getPackageName() + ".action.check_back_up_app");
        ServiceStarter.startService(mContext, intent);

        // Non-forced update check; a forced dialog, if any, comes from checkUpdateOnResume.
        VersionHelper.getInstance(context).checkUpdate(context, false);

        SyncHelper.INSTANCE.start(mContext);
    }

    /**
     * Single initial check. If the SDK is missing or not ready, message 7 takes over after 2 s and
     * then polls every 1 s.
     */
    private void checkStatistics() {
        StatistUseByReflect statistUseByReflect = StatistUseByReflect.getInstance(mContext,
                "com.android.staticslio.StatisticsManager");
        if (statistUseByReflect != null) {
            if (statistUseByReflect.checkStatisticSdkInitOver()) {
                scheduleGameDownload();
            } else {
                mHandler.removeMessages(7);
                mHandler.sendEmptyMessageDelayed(7, 2000L);
            }
        } else {
            mHandler.removeMessages(7);
            mHandler.sendEmptyMessageDelayed(7, 2000L);
        }
    }

    /**
     * Runs on the worker runner after app info is parsed. It resets mIsNew, applies the plugin
     * config, reports the shortcut event and starts the account check that can set OFFLINE_NOTICE.
     */
    private void onCreateDelayed(Context context) {
        int rpid = GameUtil.getInstance().getRpid();
        if (rpid <= 0) {
            LogUtil.debug(TAG, "onCreate: not exists rpid");
        }

        mIsNew = true;
        checkPluginConfig();

        StatsReporter.getInstance().builder().setDesc("创建桌面快捷方式成功").setCode(10000)
                .setParams(ParamsUtil.getInstance().builder().put("pkg", sGameLib).put("uid", "" + sUser).build())
                .send(context);

        GameUtil.getInstance().attachActivity(this);
        boolean ptLoaded = GameUtil.isPtLoaded();
        if (mAppInfo != null) {
            boolean running;
            // Running state is worked out only once the platform is loaded; before that it is
            // taken as false.
            if (ptLoaded) {//引擎加载后才能准确判断应用是否运行
                String pkg = mAppInfo.getAppPackageName();
                int user = mAppInfo.getUid();
                running = mAppInfo != null
                        && !ForceStopChecker.getInstance().isForceStopped(context, mAppInfo)
                        && AppManager.getInstance().isAppRunning(mContext, pkg, user);
            } else {
                running = false;
            }
            if (!DeviceConfig.isFreeMode()) {
                FTI.getInstance().start(context);
            }
            if (mAppInfo != null) {
                LogUtil.debug(TAG, "arm64 = " + mAppInfo.isArm64() + ", running = " + running);
            }
        } else {
            LogUtil.debug(TAG, "mAppInfo is null");
        }

        //请求支付信息
        PayInfoManager.INSTANCE.requestPayInfo(mContext);
        // Reads mUserPrefs, which showSplashOrMain set before realOnCreate queued this work.
        boolean isLogin = SpAesStore.getInstance().getBoolean(mUserPrefs, CommonData.USER_STATUS);
        boolean isVip = AdSuppressionChecker.isVip(mContext) || AdSuppressionChecker.isSvip(mContext);
        boolean isOffline = mUserPrefs.getBoolean("OFFLINE_NOTICE", false);
        Boolean hasPay = SpM.getBoolean(mContext, "pay_pre_use_file", "user_pay_success", false);
        boolean payAction = SpM.getBoolean(context, "alipay", "pay_aciton_with_no_login", false);
        // Parses as (not logged in and paid) or payAction. Example: logged out with hasPay true
        // gives true, so startServer(true) only refreshes the stored VIP value. A logged-in VIP
        // who is not offline and has app info gives false and goes through the full response
        // handling.
        boolean result = !isLogin && hasPay || payAction;
        LogUtil.debug(TAG, "是否请求 isVip = " + isVip + ", result = " + result + ", " + isLogin + ", " + hasPay + ", " + payAction +
                ", " + (mAppInfo == null ? null : mAppInfo.getUid()) + ", " + isOffline);
        if (result || isLogin && isVip && !isOffline && mAppInfo != null) {
            LogUtil.debug(TAG, "请求");
            if (FeatureCheck.isAccountCheckEnabled()) {
                new VipDialogHelper().checkAccount(this);
            } else {
                startServer(result);
            }
        }
        if (mAppInfo != null && mAppInfo.getUid() != 0 && mAppInfo == null) {
            setLaunching(false);
            LogUtil.debug(TAG, "finish 005");
            finish();
        }
    }

    /**
     * Posts the statistics-ready report to the single runner; it is called once the statistics SDK
     * reports that its init is over.
     */
    public final void scheduleGameDownload() {
        ThreadUtil.runOnSingle(() -> reportStatisticsReady());
    }

    private void reportStatisticsReady() {
        StatsReporter.getInstance().builder().setType(127).setCode(1).buildNow().report(mContext);
    }

    /**
     * Also removes the pending message 4 timeout. Setting mAnimationDrawable to null makes
     * mOnResumeRunnable's later check see the animation as gone.
     */
    public final void clearAnimation() {
        mHandler.removeMessages(4);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
            mAnimationDrawable = null;
        }
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
    }

    /**
     * Reads the persisted not-remind choice and then starts on the main thread.
     */
    public final void checkPermissionThenStart(GaltenorAppInfo appInfo) {
        boolean isNotRemind = SpM.getBoolean(mContext, "abi_config",
                "start_assistant_pkg_permission_not_remind", false);
        ThreadUtil.runOnMain(() -> startAssistantApp(appInfo, isNotRemind));
    }

    public final void launchAnimationForApp(GaltenorAppInfo appInfo) {
        LogUtil.debug(TAG, "launchAnimationForApp timeIsOk = " + mTimeIsOk);
        // With animation enabled and no ad jump, the custom animation is tried first and the
        // default LaunchAnimator is the fallback.
        if (LaunchAnimator.getInstance().isEnabled(mContext) && !mTimeIsOk) {
            if (!CustomLaunchAnimator.getInstance().tryShow(mContext, appInfo)) {
                LaunchAnimator.getInstance().setShowing(true).setAppInfo(appInfo).show(mContext, false);
            }
        } else {
            // Taking the plain animation switches NEW plugin mode to OLD, which lengthens the
            // later delayed finish.
            if (sPluginMode == H_PLUGIN_MODE_NEW) {
                sPluginMode = H_PLUGIN_MODE_OLD;
            }
            LaunchAnimator.getInstance().setAppInfo(appInfo).setShowing(true).setCancelable(false)
                    .setAdVisible(false).show(mContext, false);
            mHandler.removeCallbacks(mHideAnimationRunnable);
            mHideAnimationRunnable = () -> clearLaunchAnimation();
            // Auto-hide after 5 minutes for slow apps, 100 s otherwise; the previous hide runnable
            // was removed first, so only one is pending.
            mHandler.postDelayed(mHideAnimationRunnable, LaunchInterceptor.isSlowApp(appInfo.getAppPackageName())
                    ? TimeUnit.MINUTES.toMillis(5L) : TimeUnit.SECONDS.toMillis(100L));
        }
    }

    /**
     * With app info, the extras tell MainActivity which app and uid to focus; with null, it opens
     * plainly.
     */
    public final void startMainActivity(GaltenorAppInfo appInfo) {
        LogUtil.debug(TAG, "startMainActivity: " + appInfo);
        Intent intent = new Intent(mContext, MainActivity.class);
        if (appInfo != null) {
            intent.putExtra("from", "UIWrapperProvider");
            intent.putExtra("uid", appInfo.getUid());
            intent.putExtra("pkgName", appInfo.getAppPackageName());
        }
        startActivity(intent);
    }

    private void startAssistantApp(GaltenorAppInfo appInfo, boolean isNotRemind) {
        // The install dialog is shown only for apps in the assistant when the user has not chosen
        // not-remind.
        startApp(appInfo, appInfo.isInAssistant() && !isNotRemind);
    }

    public final void openPayActivity(Context context) {
        final Intent intent = new Intent();
        // The new pay page is addressed by class name through ComponentName.
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
        if (ContextUtil.useNewPayPage(context)) {
            intent.setComponent(new ComponentName(context, "com.galtenor.kxqp.pay.ali.NewPayVipActivity"));
        } else {
            intent.setClass(context, DefaultPayActivity.class);
        }
        intent.putExtra("from", "shortcut");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    public final void openRegistration(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * The third parameter is named isOffLine, but the caller in mOnResumeRunnable passes the login
     * state.
     */
    public final void showFreeDialog(Context context, int vpType, boolean isOffLine) {
        if (FeatureCheck.isNewVipFlow()) {
            showVipDialogForNewUser(context, vpType, isOffLine);
        } else {
            showFreeTimeoutDialog(context, vpType, isOffLine);
        }
    }

    public final void showFreeTimeoutDialog(Context appContext, int vpType, boolean isOffLine) {
        final String content = appContext.getString(R.string.free_timeout_dialog);
        final String cancel = appContext.getString(R.string.add_dialog_sure);
        // When isOffLine is true, confirm is null, and that null is passed to createDialog as the
        // left button label.
        final String confirm = (isOffLine ? null : appContext.getString(R.string.add_dialog_login));

        DialogFactory.DialogListener listener = new DialogFactory.DialogListener() {
            @Override
            public void onClickLeft(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                BiReport.builder().putKey("da_activity", getValue())
                        .putKey("da_abi", ChannelUtil.getAssistantPackageName())
                        .putKey("da_dialog", getValue() + "-多开应用开通会员弹窗")
                        .putKey("da_button", "登录")
                        .putKey("da_view", getValue() + "-多开应用开通会员弹窗-" + confirm)
                        .apply("da_click");
                // The left button leads to login; the right button leads to payment.
                openRegistration(appContext);
            }

            @Override
            public void onClickRight(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                BiReport.builder().putKey("da_activity", getValue())
                        .putKey("da_abi", ChannelUtil.getAssistantPackageName())
                        .putKey("da_dialog", getValue() + "-多开应用开通会员弹窗")
                        .putKey("da_button", "立即开通")
                        .putKey("da_view", getValue() + "-多开应用开通会员弹窗-" + cancel)
                        .apply("da_click");
                StatsReporter.getInstance().builder().setDesc("快捷方式启动重复应用提示付费").setCode(112000)
                        .setAction(2).build().report(mContext);
                openPayActivity(appContext);
            }
        };
        Dialog dialog = DialogFactory.createDialog(mContext, content, isOffLine, confirm, cancel, listener);
        if (dialog == null) {
            return;
        }
        // consumeKey returns false, so back still cancels the dialog, and the dismiss listener
        // then finishes the activity.
        dialog.setOnKeyListener((dia, keyCode, event) -> consumeKey(dia, keyCode, event));
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        // Exposure is reported with action 1 and the pay click with action 2, both under code
        // 112000.
        StatsReporter.getInstance().builder().setDesc("快捷方式启动重复应用提示付费").setCode(112000)
                .setAction(1).build().report(mContext);
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_abi", ChannelUtil.getAssistantPackageName())
                .putKey("da_dialog", getValue() + "-多开应用开通会员弹窗")
                .apply("da_dialog_exposure");
        // Attached after show; any dismissal, including either button's own dismiss call, finishes
        // the activity.
        dialog.setOnDismissListener(diaa -> finishOnDismiss(diaa));
    }

    private void finishOnDismiss(DialogInterface dialogInterface) {
        LogUtil.debug(TAG, "finish 009");
        finish();
    }

    /**
     * isCanOpenNow is true unless isBelowTest. isCanAd is true only when isBelowTest and a reward
     * ad is allowed. Example: isBelowTest false and isOffLine true gives the purchase label;
     * isBelowTest true with ads allowed gives the reward-video label. VIP users see no dialog, and
     * isCanFreeTrial is only logged.
     */
    public final void showVipDialogForNewUser(Context a, int vpType, boolean isOffLine) {
        final boolean isCanFreeTrial = FSU.getInstance(a).isCanFreeTrial();
        final boolean isBelowTest = FSU.getInstance(mContext).isBelowTest();
        final boolean isCanOpenNow = !isBelowTest;
        boolean test = !AdFrequencyChecker.canShowRewardAd(mContext);
        final boolean isCanAd = !isCanOpenNow && !test;
        final String multiDialogBtn = isCanOpenNow && isOffLine ? "立即购买状态" : (isCanOpenNow ? "未登录状态" : (isCanAd ? "激励视频状态" : "试用状态"));
        DialogUtil.SizeListener dialogSizeListener = new DialogUtil.SizeListener() {
        };

        LogUtil.debug(TAG, "popVipRightsDialogForShortcutForPackageMain: isCanFreeTrial = " + isCanFreeTrial);
        if (!AdSuppressionChecker.isVip(a)) {
            VipDailyPriceUtil.fetchVipDailyPrice(a, (vipRightDialogInfo) -> {
                showVipRightsDialog(a, dialogSizeListener, isOffLine, isCanOpenNow, isCanAd,
                        multiDialogBtn, vipRightDialogInfo);
            });
        }
    }

    private void showVipRightsDialog(Context a, DialogUtil.SizeListener dialogSizeListener,
                                     boolean isOffLine, boolean isCanOpenNow, boolean isCanGet, String multiDialogBtn, VipRightDialogInfo vipInfo) {
        VipDialogHelper imp = new VipDialogHelper();
        imp.showVipRightsDialog(a, vipInfo, dialogSizeListener);

        // da_can_trial is the inverse of isCanOpenNow, and da_can_reward mirrors isCanGet.
        BiReport.builder().putKey("da_activity", getValue())
                .putKey("da_dialog", getValue() + "-会员权益付费弹窗")
                .putKey("da_is_login", isOffLine ? "1" : "0")
                .putKey("da_can_trial", !isCanOpenNow ? "1" : "0")
                .putKey("da_can_reward", !isCanGet ? "0" : "1")
                .putKey("da_multi_dialog_btn", multiDialogBtn)
                .apply("da_dialog_exposure");
    }

    /**
     * 原界面
     */
    public final void originalOnResume() {
        boolean isLogin = SpAesStore.getInstance().getBoolean(mUserPrefs, CommonData.USER_STATUS);
        LogUtil.debug(TAG, "OriginalOnResume: " + isLogin);
        // A logged-out user whom checkIsVip accepts and who has a local payment record is sent to
        // login with payPreToLogin, and this activity finishes.
        if (!isLogin) {//未登录
            boolean isTry = AdSuppressionChecker.checkIsVip(mContext, true);
            LogUtil.debug(TAG, "OriginalOnResume: checkIsVip: " + isTry);
            if (isTry) {
                Boolean hasPay = SpM.getBoolean(mContext, "pay_pre_use_file", "user_pay_success", false);
                boolean payAction = SpM.getBoolean(mContext, "alipay", "pay_aciton_with_no_login", false);
                LogUtil.debug(TAG, "originalOnResume: hasPay: " + hasPay + ", payAction = " + payAction);
                if (hasPay || payAction) {//已购买
                    Map<String, Object> extraValues = new HashMap<>();
                    extraValues.put("payPreToLogin", Boolean.TRUE);
                    extraValues.put("from", "main");
                    GameUtil.openLoginActivity(this, extraValues);
                    LogUtil.debug(TAG, "finish 014");
                    finish();
                    return;
                }
            }
        }
        // In free mode, every FTI callback ends by queueing mOnResumeRunnable, except the freeOne
        // timeout without a valid VIP: there the dialog's confirm queues it and close finishes.
        if (DeviceConfig.isFreeMode()) {
            FTI.getInstance().checkFreeTime(mContext, new FreeTimeCallback() {

                // Once the freeOne timeout has arrived, a later onSuccess does not queue the
                // launch pass a second time.
                boolean isTimeOut = false;

                @Override
                public void onSuccess() {
                    if (!isTimeOut) {
                        ThreadUtil.runOnBackground(() -> analyzeOldUser());
                    }
                }

                @Override
                public void onFreeTimeOut(String message) {
                    LogUtil.debug(TAG, "onFreeTimeOut: " + message);
                    if (TextUtils.equals(message, "freeOne")) {
                        isTimeOut = true;
                        if (AdSuppressionChecker.isVipValid(mContext, false)
                                || AdSuppressionChecker.isSvipValid(mContext, false)) {
                            ThreadUtil.runOnBackground(() -> happenTimeOutFreeTimeOutDialog());
                        } else {
                            new VipDialogHelper().showFreeTimeoutDialog(
                                    mContext, new FreeTimeoutDialog.Listener() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onClose(String msg) {
                                            ShortCutActivity.this.finish();
                                        }

                                        @Override
                                        public void onConfirm(String msg) {
                                            ThreadUtil.runOnBackground(() -> happenTimeOutFreeTimeOutDialog());
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onError() {
                    ThreadUtil.runOnBackground(() -> freeServerdApi());
                }
            });
        } else {
            ThreadUtil.runOnBackground(() -> runOnResumeRunnable());
        }
    }

    /**
     * Each of these four helpers puts mOnResumeRunnable on the serial queue, behind the
     * loadAppInfo task queued earlier, so the pass sees mAppInfo.
     */
    private void analyzeOldUser() {
        ThreadUtil.runOnQueue(mOnResumeRunnable);
    }

    private void happenTimeOutFreeTimeOutDialog() {
        ThreadUtil.runOnQueue(mOnResumeRunnable);
    }

    private void freeServerdApi() {
        ThreadUtil.runOnQueue(mOnResumeRunnable);
    }

    private void runOnResumeRunnable() {
        ThreadUtil.runOnQueue(mOnResumeRunnable);
    }

    public final void startApp(final GaltenorAppInfo appInfo, boolean simpleStart) {
        LogUtil.debug(TAG, "startApp: " + appInfo.isInAssistant());
        if (simpleStart) {
            // Left button closes the activity. Right button reports the start, saves the
            // not-remind checkbox, and calls startApp again with simpleStart false, which goes
            // straight to the adapter without a second dialog.
            Dialog dialog = ChannelUtil.createInstallDialog(mContext, appInfo, new DialogFactory.DialogListener() {
                @Override
                public void onClickLeft(Dialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onClickRight(Dialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    StatisticUtil.reportAssistantStart(mContext,
                            appInfo.getAppPackageName(), appInfo.getUid());
                    LogUtil.debug(TAG, "onClickRight: mStartAssistantPkgPermissionNotRemind="
                            + ChannelUtil.startAssistantNotRemind);
                    SpM.putBoolean(mContext,
                            "abi_config", "start_assistant_pkg_permission_not_remind",
                            ChannelUtil.startAssistantNotRemind);
                    startApp(appInfo, false);
                }

            }, notRemind -> setNotRemind(notRemind));
            mAssistantDialog = dialog;
            if (dialog != null) {
                // Back on this dialog finishes the activity; onKeyFinish returns false, so the
                // dialog also handles the key.
                dialog.setOnKeyListener((dia, keyCode, event) -> onKeyFinish(dia, keyCode, event));
            }
            return;
        }
        if (mContext == null) {
            LogUtil.error(TAG, "mContext==null");
            return;
        }
        // The adapter start runs on the worker runner.
        ThreadUtil.runOnWorker(() -> startAppAdapter(appInfo));
    }

    private boolean onKeyFinish(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.debug(TAG, "onKey: finish");
            finish();
        }
        return false;
    }

    /**
     * When StartChecker allows it, ASM is created with quick start on and given the app info.
     * mAdapterStarted then makes the next onResumeCheck finish the activity.
     */
    private void startAppAdapter(GaltenorAppInfo appInfo) {
        if (StartChecker.canStart(mContext)) {
            LogUtil.debug(TAG, "mAdapter: startApp");
            ASM adapter = new ASM(mContext);
            adapter.setQuickStart(true);
            adapter.startApp(appInfo);
            mAdapterStarted = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug(TAG, "LifeCycleUtil onStart: ");
        boolean isLaunchApp = isLaunchingApp();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mHandler != null) {
            // Drops every pending message and callback, including animation timeouts, delayed
            // finishes and polling, before switching to the new target.
            mHandler.removeCallbacksAndMessages(null);
        }

        LogUtil.debug(TAG, "onNewIntent: from = " + getIntent().getStringExtra("from"));
        mSl = InitFactory.getPref("sl", 3);

        sGameId = intent.getStringExtra("gameid");
        sGameLib = intent.getStringExtra("gamelib");
        sUser = intent.getIntExtra("user", 0);
        sIsRalArm64 = AbiUtil.isRalArm64(mContext, sGameLib);
        LogUtil.debug(TAG, "onNewIntent: " + sGameLib + ", " + sUser + ", " + sGameId);
        // An intent without gamelib finishes the activity. Otherwise the same parse as onCreate
        // replaces mAppInfo, and a null result shows the already-removed toast.
        if (TextUtils.isEmpty(sGameLib)) {
            LogUtil.debug(TAG, "finish 011");
            finish();
            return;
        }
        // Marks the next resume pass as fresh so it launches instead of taking the return branch.
        mIsNew = true;
        VersionManager vm = VersionManager.getInstance();
        if (sIsRalArm64) {
            mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, true);
            if (mAppInfo == null) {
                mToInstall64 = vm.installArm64(sGameLib, -1, 0, sUser, false);
                if (mToInstall64) {
                    mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
                }
            }
        } else {
            mAppInfo = vm.parseGaltenorAppInfo(sGameId, sGameLib, sUser, false);
        }
        if (mAppInfo == null) {
            finishAlreadyRemoved();
            return;
        }
        checkPluginConfig();
        LogUtil.debug(TAG, "new gameLib = " + sGameLib + ", mAppInfo = " + mAppInfo);
    }

    public final void finishAlreadyRemoved() {
        try {
            ToastUtil2.showToastDuration(this, getResources().getString(R.string.already_removed), 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        LogUtil.debug(TAG, "finish 019");
        finish();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "LifeCycleUtil ondestroy: " + isLaunchingApp());
        // Dialog and animator cleanup is wrapped so a failure there does not stop the handler and
        // runner cleanup below.
        try {
            if (mMessageDialog != null && mMessageDialog.isShowing()) {
                mMessageDialog.dismiss();
            }
            LaunchAnimator.getInstance().dismiss();
            LaunchAnimator.getInstance().release(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VersionHelper.getInstance(mContext).release();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        setLaunching(false);
        // This tag equals TAG, which the ThreadUtil.postDelayed calls here use, so pending delayed
        // finishes and launcher starts are cancelled with the activity.
        ThreadUtil.removeByTag("ShortCutActivity");
        ThreadUtil.release();
    }

    public final void checkArm64Usable(VersionManager vm, String gameLib, int uid, GaltenorAppInfo appInfo) {
        LogUtil.debug(TAG, "afterCheckImportLogin: " + appInfo);
        // A 32-bit app whose lib AbiUtil marks unusable gets a toast naming the app and the
        // activity finishes.
        if (!appInfo.isArm64()) {
            boolean can = AbiUtil.isArm32Unusable(gameLib);
            LogUtil.debug(TAG, "afterCheckImportLogin:not can use result = " + can);
            if (can) {
                ToastUtil2.showToast(mContext, String.format(mContext.getString(R.string.cry_cx_handle),
                        mContext.getString(com.qq.e.R.string.app_name)));
                LogUtil.debug(TAG, "finish 020");
                finish();
                return;
            }
        }

        // When handleHint returns true, it owns the flow and later calls either the continue
        // callback or the finish callback. Otherwise SpecialAppDialogUtil decides the same way,
        // and both continue callbacks lead to afterCheckNotice.
        boolean hintProcessing = PermissionUtil.handleHint(mContext, appInfo.getAppPackageName(), () -> resumeAfterNotice(vm, gameLib, uid, appInfo), () -> finishAfterCancel());
        if (hintProcessing) {
            return;
        }

        SpecialAppDialogUtil.handleLaunch(mContext, appInfo, () -> resumeAfterPermission(vm, gameLib, uid, appInfo), () -> finishAfterDeny());
    }

    private void resumeAfterNotice(VersionManager vm, String gameLib, int uid, GaltenorAppInfo appInfo) {
        afterCheckNotice(vm, gameLib, uid, appInfo);
    }

    private void finishAfterCancel() {
        LogUtil.debug(TAG, "finish 021");
        finish();
    }

    private void resumeAfterPermission(VersionManager vm, String gameLib, int uid, GaltenorAppInfo appInfo) {
        afterCheckNotice(vm, gameLib, uid, appInfo);
    }

    private void finishAfterDeny() {
        LogUtil.debug(TAG, "finish 022");
        finish();
    }

    public final void afterCheckNotice(VersionManager vm, String gameLib, int uid, GaltenorAppInfo appInfo) {
        LogUtil.debug(TAG, "afterCheckNotice: " + gameLib + ", " + uid);
        proceedWork(appInfo, gameLib, uid, vm);
    }

    public final void proceedWork(GaltenorAppInfo appInfo, String gameLib, int uid, VersionManager vm) {
        String path = appInfo.getPath();
        LogUtil.debug(TAG, "afterCheckImportLogin: " + path);
        // With a null path nothing happens, and the activity stays until a lifecycle step finishes
        // it.
        if (path != null) {
            LogUtil.debug(TAG, "afterCheckImportLogin: " + path + ", " + GameUtil.getInstance().getGamePath(gameLib)
                    + ", updatePath = false");
            appInfo.setPath(path);
            // Icon lookup order: a file on disk, then a drawable resource of that name, then the
            // installed package's icon. An iconPath equal to this package's name is dropped.
            // Example: "ic_game" is not a file, so it is looked up as a drawable; a null path
            // falls to the package manager, and a failure there leaves the icon unset.
            if (appInfo.getAppIcon() == null) {
                String iconPath = appInfo.getIconPath();
                boolean isOwnPackage = iconPath != null && iconPath.equalsIgnoreCase(getPackageName());
                Bitmap bitmap = null;
                if (isOwnPackage) {
                    iconPath = null;
                }
                if (iconPath != null && new File(iconPath).exists()) {
                    bitmap = BitmapFactory.decodeFile(iconPath);
                }
                // 图标路径也可能是 drawable 资源名
                if (bitmap == null && iconPath != null) {
                    int identifier = mContext.getResources().getIdentifier(iconPath, "drawable", mContext.getPackageName());
                    if (identifier > 0) {
                        try {
                            bitmap = BaseGameUtil.drawableToBitmap(mContext.getResources().getDrawable(identifier));
                        } catch (Exception e) {
                            LogUtil.debug(TAG, "Resources Not Found");
                        }
                    }
                }
                if (bitmap == null) {
                    try {
                        PackageManager packageManager = getPackageManager();
                        appInfo.setIcon(BaseGameUtil.drawableToBitmapDrawable(GameUtil.loadAppIcon(
                                packageManager.getApplicationInfo(appInfo.getAppPackageName(), 0), packageManager),
                                mContext).getBitmap());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    appInfo.setIcon(bitmap);
                }
            }
            LogUtil.debug(TAG, "afterCheckImportLogin: mIsRalArm64 = " + sIsRalArm64 + ", " + appInfo.isArm64() + ", " + appInfo);
            LogUtil.debug(TAG, "afterCheckImportLogin: " + appInfo.isRalArm64() + ", " + appInfo);
            if (isLaunchingApp()) {
                // The flag is reset before finish(), because finish() ignores the call while it is
                // set.
                setLaunching(false);
                LogUtil.debug(TAG, "finish 029");
                finish();
                return;
            }
            LogUtil.debug(TAG, "proceedWork: checkHandleSelf");
            // If the app lives in the assistant and the assistant is missing or outdated, the user
            // is sent to the main screen instead.
            if (appInfo.isInAssistant() && (!ChannelUtil.isAssistantInstalled(getContext())
                    || ChannelUtil.needUpdateAssistant(getContext()))) {
                startMainActivity(appInfo);
                LogUtil.debug(TAG, "finish 034");
                finish();
                return;
            }
            IHU.handleUIWithPkg(getContext(), appInfo, new IHU.HandleCallback() {
                @Override
                public void onResult(int code, String message) {
                    LogUtil.debug(TAG, "handleUIWithPkg: " + code + ", " + message);
                    // Codes 1001 and 1002 open the main screen after 600 ms and finish after 1000
                    // ms. Code 1003 dismisses the animator after 1 s and calls finishActivity,
                    // which skips the launching guard; other codes do nothing here. The last
                    // argument continues with handleLaunch, passing isRalArm64 false.
                    if (code != 1002 && code != 1001) {
                        if (code == 1003) {
                            ThreadUtil.postDelayed(() -> {
                                LogUtil.debug(TAG, "finish 0300");
                                LaunchAnimator.getInstance().dismiss();
                                finishActivity();
                            }, 1000L, TAG);
                        }
                    } else {
                        ThreadUtil.postDelayed(() -> startMainActivity(appInfo), 600L, TAG);
                        ThreadUtil.postDelayed(() -> {
                            LogUtil.debug(TAG, "finish 030");
                            finish();
                        }, 1000L, TAG);
                    }
                }
            }, () -> handleLaunch(appInfo, path, false));
        }
    }

    private void handleLaunch(GaltenorAppInfo appInfo, String path, boolean isRalArm64) {
        LogUtil.debug(TAG, "handleLaunch: " + isLaunchingApp());
        // A true result means LaunchInterceptor keeps the launch and runs continueLaunch later;
        // otherwise the launch goes on now. Both ways start at once when sIsRalArm64 is set or
        // plugin mode is NEW.
        if (LaunchInterceptor.intercept(mContext, appInfo, () -> continueLaunch(appInfo, path, isRalArm64))) {
            return;
        }
        setLaunching(false);
        afterCheckNeedInstall32Wx(appInfo, path, isRalArm64, sIsRalArm64 || sPluginMode == H_PLUGIN_MODE_NEW);
    }

    private void continueLaunch(GaltenorAppInfo appInfo, String path, boolean isRalArm64) {
        setLaunching(false);
        afterCheckNeedInstall32Wx(appInfo, path, isRalArm64, sIsRalArm64 || sPluginMode == H_PLUGIN_MODE_NEW);
    }

    public final void afterCheckNeedInstall32Wx(GaltenorAppInfo appInfo, String path, boolean isRalArm64, boolean immediately) {
        LogUtil.debug(TAG, "aftercheckNeedInstall32Wx: " + appInfo);
        // A null app info is dropped after logging; otherwise the launch is scheduled on the
        // worker runner.
        if (appInfo == null) {
            LogUtil.error(TAG, "aftercheckNeedInstall32Wx: appInfo is null");
            return;
        }
        LogUtil.debug(TAG, "aftercheckNeedInstall32Wx: mIsRalArm64 = " + sIsRalArm64 + ", " + appInfo.isArm64()
                + ", " + mTimeIsOk);
        ThreadUtil.runOnWorker(() -> scheduleLaunch(appInfo, isRalArm64, path, immediately));
    }

    private void scheduleLaunch(GaltenorAppInfo appInfo, boolean isRalArm64, String path, boolean immediately) {
        // The animation is skipped only when the app is already running and there was no ad jump;
        // in that case the app starts straight from this worker task.
        boolean showAnimation = !(AppManager.getInstance().isAppRunning(mContext, appInfo.getAppPackageName(),
                appInfo.getUid()) && !mTimeIsOk);
        LogUtil.debug(TAG, "aftercheckNeedInstall32Wx: condition1 = " + showAnimation);
        if (showAnimation) {
            // Message 4 is a timeout that clears the animation; message 3 shows it and starts the
            // app, either at once or 200 ms later.
            mHandler.removeMessages(4);
            mHandler.sendEmptyMessageDelayed(4, LaunchInterceptor.isSlowApp(appInfo.getAppPackageName())
                    ? TimeUnit.MINUTES.toMillis(5L) : TimeUnit.SECONDS.toMillis(100L));
            mHandler.removeMessages(3);
            Message message = mHandler.obtainMessage(3);
            message.obj = new Object[]{appInfo, isRalArm64, path};
            mHandler.sendMessageDelayed(message, immediately ? 0L : 200L);
        } else {
            startMultiAppInner(appInfo, isRalArm64, path);
        }
    }

    /**
     * The parameter is the pay-without-login result from onCreateDelayed. When it is true, only
     * the server's vip value is stored. An empty user JSON sends no request.
     */
    public final void startServer(final boolean isVip) {
        LogUtil.debug(TAG, "start server " + isVip);
        String para = UserUtil.getInstance().getUserInfoJson(mUserPrefs, mContext);
        if (TextUtils.isEmpty(para)) {
            LogUtil.debug(TAG, "获取参数异常");
            return;
        }
        String content = AES.encrypt(para);
        OkNetUtil.Callback mCallback = new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String info) {
                try {
                    JSONObject object = new JSONObject(info);
                    int flag = object.optInt("flag");
                    int vip = object.optInt("vip");
                    int svip = object.optInt("svip");
                    LogUtil.debug(TAG, "v_p_" + vip + ", s =" + svip + ", " + isVip + ", flag = " + flag);
                    if (isVip) {
                        AdSuppressionChecker.setVip(mContext, vip);
                    } else {
                        // Flag 2 writes OFFLINE_NOTICE, which mOnResumeRunnable reads to show the
                        // forced-offline dialog.
                        if (flag == 2) {
                            if (mUserPrefs == null) {
                                mUserPrefs = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                            }
                            LogUtil.debug(TAG, "已下线，记录sp");
                            mUserPrefs.edit().putBoolean("OFFLINE_NOTICE", true).apply();
                        } else {
                            String ending = object.optString("endtime", "0");
                            String end = object.optString("ad_end_time");
                            String now = object.optString("current", "0");
                            // The later of the two end times, in seconds, is multiplied by 1000L
                            // so that the millisecond value is computed as a long and cannot
                            // overflow an int. Example: endtime 1000 and ad_end_time 5000 give
                            // 5000, compared with current 2000 as 5000000 and 2000000 ms.
                            int mostLastTime = Math.max(GameUtil.parseInt(ending), GameUtil.parseInt(end));
                            if (mostLastTime > 0) {
                                BiManager.setVipDays(TimeUtil.diffDays(mostLastTime * 1000L, GameUtil.parseInt(now) * 1000L));
                            } else {
                                BiManager.setVipDays(0);
                            }
                            if (flag == 0) {
                                LogUtil.debug(TAG, "缺少必要的参数没有上传");
                            } else if (flag == 1) {
                                AdSuppressionChecker.setVip(mContext, vip);
                                AdSuppressionChecker.setSvip(mContext, svip);
                                LogUtil.debug(TAG, "无其他设备登录该账号");
                            } else if (flag == 3) {
                                LogUtil.debug(TAG, "clearLocalUserInfo3: ");
                                UserUtil.getInstance().clearLocalUserInfo(mUserPrefs, mContext);
                                String notice = mContext.getString(R.string.can_not_find_current_useing_account);
                                if (!TextUtils.isEmpty(notice)) {
                                    ToastUtil2.showToast(mContext, notice);
                                }
                                LogUtil.debug(TAG, "未查到该账号登录的信息");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.debug(TAG, "json exception");
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                LogUtil.debug(TAG, "onFailed info = " + errorMessage);
            }
        };

        boolean isLogin = SpAesStore.getInstance().getBoolean(mUserPrefs, CommonData.USER_STATUS);
        ApiService apiService = PayInfoManager.INSTANCE.getApiService();
        LogUtil.debug(TAG, "toServer: login = " + isLogin);
        Call<ResponseBody> call;
        // The login state picks the endpoint; both receive the same AES-encrypted user JSON, and
        // the reply comes back through mCallback.
        if (isLogin) {
            call = apiService.queryLogged(content);
        } else {
            call = apiService.queryUnlogged(content);
        }
        RetrofitUtil.INSTANCE.enqueueRetrofitCall(call, mCallback);
    }

    public final void checkPluginConfig() {
        // Runs only in the new VIP flow with a non-zero user. Otherwise sPluginMode keeps its
        // earlier value, starting at 0.
        if (FeatureCheck.isNewVipFlow() && sUser > 0) {
            GameUtil.getInstance().prepareExtApp(mContext);
            boolean value = false;
            try {
                int enable = SpM.getInt(mContext, "ext_app_info", "enabled", -1);
                if (enable == 1) {
                    value = true;
                }
            } catch (Exception e) {
                // 旧版本以 boolean 保存，读出后改存为 int
                try {
                    // If the boolean read also throws, value stays false.
                    value = SpM.getBoolean(mContext, "ext_app_info", "enabled", false);

                    SpM.remove(mContext, "ext_app_info", "enabled");
                    if (value) {
                        SpM.putInt(mContext, "ext_app_info", "enabled", 1);
                    }
                } catch (Exception ce) {

                }
            }
            String pkg = SpM.getString(mContext, "ext_app_info", "pkg", "");
            // NEW mode needs the ext package installed and enabled. If its platform.gameplugin
            // process is not running, any recorded plugins are removed.
            if (GameUtil.isAppInstalled(mContext, pkg) && value) {
                sPluginMode = H_PLUGIN_MODE_NEW;
                if (!GameUtil.getInstance().isProcessRunning(mContext, pkg + ":platform.gameplugin")) {
                    Map<String, Boolean> status = AppManager.getInstance().getPluginStatus();
                    if (status != null) {
                        if (status.size() != 0) {
                            AppManager.getInstance().removePlugins(null, null);
                        }
                    }
                }
            } else {
                sPluginMode = 0;
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.debug(TAG, "LifeCycleUtil onPause " + isLaunchingApp() + ", " + GameUtil.isPtLoaded() + ", "
                + (mAppInfo == null ? null : mAppInfo.isInAssistant()));
        super.onPause();
        boolean isLaunchApp = isLaunchingApp();
        // During a hand-off nothing is scheduled, so the external launch is not interrupted.
        if (isLaunchApp) {
            return;
        }
        AbiUtil.clearPending();
        // Finish after 2 s when the platform is not loaded, or when the app is unknown or in the
        // assistant. A non-assistant app with the platform loaded is left to onStop.
        if (GameUtil.isPtLoaded()) {
            if (mAppInfo == null || mAppInfo.isInAssistant()) {
                LogUtil.debug(TAG, "finish 031 ");
                mHandler.removeMessages(5);
                mHandler.sendEmptyMessageDelayed(5, 2000L);
            }
        } else {
            mHandler.removeMessages(5);
            mHandler.sendEmptyMessageDelayed(5, 2000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: mPtLoaded = " + mPtLoaded + ", " + isLaunchingApp());
        // Before the platform loads, message 9 calls onResumeCheck instead.
        if (mPtLoaded) {
            onResumeCheck();
        }
    }

    /**
     * 更新
     */
    public final void checkUpdateOnResume() {
        AbiUtil.checkResume(this);
        long time = StopTimeRecorder.getInstance().getLastStopTime();
        long diff = System.currentTimeMillis() - time;
        LogUtil.debug(TAG, "onResume: diffTime = " + diff);
        // Example: a resume 600 ms after the last stop returns here, so no launch pass runs. The
        // check uses the absolute difference, so a stop time in the future behaves the same.
        if (Math.abs(diff) < 1000L) {
            return;
        }

        VersionHelper versionHelper = VersionHelper.getInstance(mContext);
        AppRecord upl = versionHelper.getUpdateInfo();
        LogUtil.debug(TAG, "onResume: upl = " + upl + ", targetUpdateUserClickRefuse = " + mUpdateRefused);
        // An update is needed when info exists, updates are enabled, the version is newer, and
        // either the stored apk is invalid or the type is "3".
        if (upl != null && versionHelper.isUpdateEnabled(mContext)
                && !TextUtils.isEmpty(upl.getVersion()) && versionHelper.isNewerVersion(upl.getVersion())
                && ((!versionHelper.isApkValid(mContext, upl.getApkPath()) || TextUtils.equals(upl.getType(), "3")))
                ) {
            if (mUpdateRefused) {
                LogUtil.debug(TAG, "finish 012");
                finish();
                return;
            }
            // Cancel resumes the normal launch and marks the refusal, so the next resume finishes
            // instead. The dialog is forced.
            versionHelper.setListener(new VersionHelper.UpdateListener() {
                @Override
                public void onCancel() {
                    originalOnResume();
                    mUpdateRefused = true;
                }

                @Override
                public void onLoading() {
                    ToastUtil2.showToastRes(mContext, R.string.dialog_loading);
                }

                @Override
                public void onFinish() {
                    LogUtil.debug(TAG, "finish 013");
                    finish();
                }
            });
            versionHelper.setForce(true);
            versionHelper.showUpdateDialog(mContext, true);
        } else {
            VmConfigBean vmConfigBean = VL.getVmConfig(mContext);
            LogUtil.debug(TAG, "realOnResume: vmConfigBean = " + vmConfigBean);
            // A VM config with a positive version and a URL can redirect to the launcher page when
            // jumping is allowed and login jumping is not.
            if (vmConfigBean != null && vmConfigBean.getData() != null
                    && vmConfigBean.getData().getVersion() > 0
                    && !TextUtils.isEmpty(vmConfigBean.getData().getUrl())) {
                boolean allowJump = VL.isJumpAllowed(mContext);
                boolean canJumpLogin = VL.canJumpLogin(mContext);
                if (allowJump && !canJumpLogin) {
                    onResumeCheckLauncher(mContext);
                    return;
                }
            }

            originalOnResume();
        }
    }

    public void callMultiAction(Context context, String path, String pkg, int uid, String callPkg) {
        // Setting the launching flag blocks finish(), onPause and onStop while the external app
        // comes up. onStop later sees mCallMulti, clears the flag and finishes.
        setLaunching(true);
        mCallMulti = true;
        LogUtil.debug(TAG, "callMultiAction: extPkg=" + callPkg + "pkg = " + pkg + ", uid = " + uid);
        // The action is built from callPkg and limited to that package with setPackage.
        Intent srvIntent = new Intent(callPkg + ".act.action.ext");
        srvIntent.setPackage(callPkg);
        srvIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String ret = SpAesStore.getInstance().getRid(context);
        // Example: an empty or "0" rid with a free right becomes "1"; a remaining "0" with a valid
        // VIP also becomes "1"; any other value is sent as stored.
        if ((TextUtils.isEmpty(ret) || TextUtils.equals(ret, "0"))
                && PU.hasFreeRight(context)) {
            ret = "1";
        }
        if (TextUtils.equals(ret, "0") && AdSuppressionChecker.isVipValid(context, false)) {
            ret = "1";
        }
        LogUtil.debug(TAG, "rid = " + ret + ", path = " + path + ", pkg = " + pkg + ", uid = " + uid);
        srvIntent.putExtra("pre_start", false);
        LogUtil.debug(TAG, "callMultiAction: ..........");
        srvIntent.putExtra("dont_check", AbiUtil.isDontCheck());
        srvIntent.putExtra("type", 2);
        srvIntent.putExtra("path", path);
        srvIntent.putExtra("spkg", context.getPackageName());
        srvIntent.putExtra("pkg", pkg);
        srvIntent.putExtra("uid", uid);
        srvIntent.putExtra("rid", ret);
        try {
            srvIntent.putExtra("aid", NetworkUtil.getAid(context));
            LogUtil.debug(TAG, "callMultiAction: srvIntent = " + srvIntent);
            context.startActivity(srvIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // When the start fails, both flags are cleared so the activity can finish normally
            // again.
            mCallMulti = false;
            setLaunching(false);
        }
    }

    /**
     * 启动本应用的启动页
     *
     * @param context
     * @return true：已安排启动
     * false：没有可启动的页面
     */
    public final boolean onResumeCheckLauncher(Context context) {
        LogUtil.debug(TAG, "startLauncherActivity: ");
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LogUtil.debug(TAG, "startLauncherActivity: launchIntentForPackage = " + launchIntent);
        if (launchIntent != null) {
            // Delayed by 250 ms under TAG, so onDestroy cancels a start that has not run yet.
            ThreadUtil.postDelayed(() -> startAndFinish(launchIntent), 250L, TAG);
            return true;
        }
        return false;
    }

    private void startAndFinish(Intent intent) {
        startActivity(intent);
        // finishActivity is used so the launching guard cannot block this finish.
        finishActivity();
    }

    public final void onResumeCheck() {
        LogUtil.debug(TAG, "LifeCycleUtil onResume: " + sGameLib + ", " + isLaunchingApp()
                + ", " + this + ", " + mQuickStart + ", " + AppManager.getInstance().isBusy()
                + ", " + mAdapterStarted);
        // The gates run in order; any of them returning leaves the activity waiting for another
        // event.
        if (FeatureCheck.isNewVipFlow() && mQuickStart) {
            return;
        }
        if (isLaunchingApp() || AppManager.getInstance().isBusy()) {
            return;
        }
        if (TextUtils.isEmpty(sGameLib)) {
            return;
        }
        // Returning after the adapter has started the app ends this activity instead of launching
        // again.
        if (mAdapterStarted) {
            finish();
            return;
        }
        checkUpdateOnResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "LifeCycleUtil onStop " + mFinishOnStop + ", " + isLaunchingApp() + ", "
                + GameUtil.isPtLoaded() + ", " + mCallMulti);
        // Runs before the launching check: once the flag is cleared here, the rest of onStop goes
        // on as well.
        if (mCallMulti) {
            setLaunching(false);
            finish();
        }
        boolean isLaunchApp = isLaunchingApp();
        if (isLaunchApp) {
            return;
        }
        GameUtil.releaseActivity(this);
        if (mAssistantDialog != null && mAssistantDialog.isShowing()) {
            mAssistantDialog.dismiss();
        }
        PrivacyUtil.getInstance().dismissDialog();
        // With the platform loaded, a non-assistant app finishes now and an assistant or unknown
        // app finishes after 2 s. Before the platform loads, nothing happens here because onPause
        // already scheduled message 5.
        if (mFinishOnStop) {
            if (GameUtil.isPtLoaded()) {
                if (mAppInfo != null && !mAppInfo.isInAssistant()) {
                    clearAnimation();
                    LogUtil.debug(TAG, "finish 033");
                    finish();
                } else {
                    mHandler.postDelayed(() -> finishAfterTimeout(), 2000L);
                }
            }
        } else {
            mFinishOnStop = true;
        }
    }

    private void finishAfterTimeout() {
        clearAnimation();
        LogUtil.debug(TAG, "finish 032");
        finish();
    }

    @Override
    public void onBackPressed() {
        LogUtil.debug(TAG, "LifeCycleUtil onBackPressed: ");
        boolean alive = !isFinishing();
        if (alive) {
            // Only on API 24 (VERSION_CODES.N): the task moves to the back and message 5 finishes
            // after 100 ms, before the normal back handling.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                try {
                    moveTaskToBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.removeMessages(5);
                LogUtil.debug(TAG, "finish 102");
                mHandler.sendEmptyMessageDelayed(5, 100L);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        boolean isLaunchApp = isLaunchingApp();
        LogUtil.debug(TAG, "LifeCycleUtil finish: isLaunchApp = " + isLaunchApp);
        // Every finish() call in this class comes here, so while the launching flag is set, all of
        // them are ignored.
        if (isLaunchApp) {
            LogUtil.debug(TAG, "finish: return");
            return;
        }
        LogUtil.debug(TAG, "finish: ShortCutActivity");
        super.finish();
        setLaunching(false);
    }

    public void finishActivity() {
        LogUtil.debug(TAG, "finishActivity: ");
        // Skips the launching check in finish() and ends the activity unconditionally.
        super.finish();
    }

    public Context getContext() {
        return mContext;
    }

    public final void startMultiAppInner(GaltenorAppInfo appInfo, boolean isRalArm64, String filePath) {
        LogUtil.debug(TAG, "startMultiApp: mLoading = " + mLoading + ", " + GameUtil.isPtLoaded() + ", " + appInfo);
        // With the platform loaded, the app starts through checkPermissionThenStart. Otherwise one
        // message 6 loads the platform, carrying the path when isRalArm64 is set and the app info
        // otherwise. Example: a path is routed to message 1, shortcut creation, which ends with
        // message 2.
        if (GameUtil.isPtLoaded()) {
            checkPermissionThenStart(appInfo);
        } else {
            if (!mLoading) {
                mLoading = true;
                mHandler.removeMessages(6);
                Message msg = mHandler.obtainMessage(6);
                msg.obj = isRalArm64 ? filePath : appInfo;
                mHandler.sendMessageDelayed(msg, 10L);
            }
        }
    }

    /**
     * Prepares the loading animation for mAppInfo, so onCreate sets mAppInfo before posting this.
     */
    private void launchLoadingAnimation() {
        LaunchAnimator.getInstance().setAppInfo(mAppInfo).setShowing(true).setCancelable(false)
                .setAdVisible(false).prepare(mContext);
    }

    private void initSdkInBackground() {
        LaunchAnimator.getInstance().setAppInfo(mAppInfo).setShowing(true).setCancelable(false)
                .setAdVisible(false).prepare(mContext);
    }

    private void initGameLib() {
        GameUtil.getInstance().loadPlatform(getContext());
    }

    private void initGameAfter() {
        GameUtil.getInstance().loadPlatform(getContext());
    }

    public final void requestShortcutCreate(final String pkg) {
        if (mCreatingShortcut) {
            return;
        }
        mCreatingShortcut = true;
        // The flag is set before the worker task starts, so a second message 1 arriving meanwhile
        // is ignored.
        ThreadUtil.runOnWorker(() -> createShortcut(pkg));
    }

    private void createShortcut(final String pkg) {
        // A stored only-icon preference for this user and lib switches AppManager to icon-only
        // mode for the lib before the add.
        boolean only = SpM.getBoolean(mContext, "statistic", "add_path_only_icon_" + sUser + "_" + sGameLib, false);
        if (only) {
            AppManager.getInstance().setOnlyIcon(true);
            AppManager.getInstance().addOnlyIconLib(sGameLib);
        }
        new AppManager.AddBuilder()
                .path(pkg)
                .uid(sUser)
                .shortcut(true)
                .visible(true)
                .silent(true)
                .start(mContext);

        mCreatingShortcut = false;
        // After the silent add, message 2 reparses app info and starts the app.
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessage(2);
    }

    @Override
    @NonNull
    public String getValue() {
        return "快捷方式界面";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results are ignored, which leaves any pending PermissionRequest.callback in place.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // A pending PermissionRequest callback takes priority and is cleared after one use. Only
        // the first result decides granted or denied, and denials with request code 2 also go to
        // PermissionUtil.
        PermissionRequest.Callback cb = PermissionRequest.callback;
        if (cb != null) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cb.onGranted();
            } else {
                cb.onDenied();
                if (requestCode == 2) {
                    PermissionUtil.onPermissionDenied(mContext, permissions, grantResults, requestCode);
                }
            }
            PermissionRequest.callback = null;
        } else if (requestCode == 4) {
            // Request code 4 with no callback records that the shortcut permission was asked once.
            SpM.putBoolean(mContext, "permission_file",
                    "check_once_permission_for_shortcut", true);

            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.denied = true;
            } else if (PermissionUtil.pendingInstall != null) {
                // A pending install saved before the request is replayed with its stored arguments
                // and then cleared, and its package is recorded as installed.
                AppManager.getInstance().installApp(mContext, PermissionUtil.pendingInstall.getString("apkPath"),
                        PermissionUtil.pendingInstall.getString("pkg"), PermissionUtil.pendingInstall.getInt("uid"),
                        PermissionUtil.pendingInstall.getBoolean("withPlugin"),
                        PermissionUtil.pendingInstall.getBoolean("ignoreLimit"));

                PermissionUtil.installedPkg = PermissionUtil.pendingInstall.getString("pkg");
                PermissionUtil.pendingInstall = null;
            } else if (PermissionUtil.handlePending()) {
                LogUtil.debug(TAG, "onRequestPermissionsResult: from inner Handle");
            }
            PermissionUtil.denied = false;
        }
    }
}
