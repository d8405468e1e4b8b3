package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.cache.AdCacheManager;
import com.android.app.content.util.AvdLogUtil;
import com.android.app.gknui.NuiGanker;
import com.android.app.sign.SVS;
import com.android.router.service.IServiceLoader;
import com.selrinor.diagnostics.GUB;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.abi.AbTestUtil;
import com.selrinor.da.nui.abi.FeatureFlags;
import com.selrinor.da.nui.abi.model.AdInitializer;
import com.selrinor.da.nui.channel.SubChannelUtil;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.privacy.PrivacyInit;
import com.selrinor.da.nui.privacy.ReceiverRegistrar;
import com.selrinor.da.nui.privacy.gesturelock.GestureManager;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.util.VMFU;
import com.selrinor.da.nui.uuu.ATFU;
import com.selrinor.da.nui.packagebridge.PMW;
import com.bytedance.applog.AppLog;
import com.example.bytedancebi.BiManager;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.AppStartUtil;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.galtenor.kxqp.util.ProcessUtil;
import com.galtenor.kxqp.util.RetrofitUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.github.nativehandler.awp82ic08kaas;
import com.other3rd.module.umeng.util.UmengUtil;
import com.tencent.mmkv.MMKV;

import api.ApiService;

import app.tracking.BIConfig;

import config.ConfigBootstrap;

import deviceid.NetworkUtil;

import feature.FeatureCheck;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import applist.ActivityHooks;
import lifecycle.AppListManager;

import loader.ConfigLoader;

import network.SdkCallback;
import network.SignInterceptorProvider;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import packages.PackageHelper;

import app.api.PayInfoManager;

import app.push2.ManufacturerPushTask;
import app.push2.PushSocketInitHelper;

import report.BiTracker;

import sdk.SdkInitializer;

import startup.ProcessChecker;
import startup.StartupTimer;

import tracker.TrackerHub;

/**
 * Handles per-process startup. Expects the attach step a before onCreate c: c reads processName
 * and isMainProcess, which only a sets.
 */
public class CP extends BP {

    public static final String TAG = "CP";
    public String processName;

    public final Application application;
    public boolean isMainProcess;

    public static boolean isDebugBuild;

    public CP(Application app) {
        this.application = app;
    }

    /**
     * Always returns false, so the result says nothing about whether init ran. v runs
     * synchronously on every call; the rest runs only when ProcessChecker allows it, and then
     * through ThreadUtil.execute.
     */
    public static boolean initAdSdk(Context context) {
        v(context);
        boolean result = false;
        if (ProcessChecker.shouldInit(context)) {
            ThreadUtil.execute(() -> lambda$made$9(context));
        }
        return result;
    }

    /**
     * Removes da_drmId from both the profile and the header, and only while FeatureCheck is
     * enabled.
     */
    public static void unsetDrmId() {
        if (FeatureCheck.isEnabled()) {
            AppLog.profileUnset("da_drmId");
            AppLog.removeHeaderInfo("da_drmId");
        }
    }

    /**
     * Readies the channel ids (read from the manifest once, then kept) before an ad jar that needs
     * an aid loads.
     */
    public static void prepareChannel(Context context) {
        DualaidApkInfoUser.getMainChId(context);
        DualaidApkInfoUser.getSubChId(context);
    }

    public final void registerIdleHandler() {
        new StartupTimer(application, 0).start();
    }

    /**
     * Implementations come from ServiceLoader. The try wraps the whole loop, so one loader
     * throwing an Exception stops the rest. A ServiceConfigurationError is an Error and is not
     * caught.
     */
    public final void loadServices() {
        try {
            Iterator iterator = ServiceLoader.load(IServiceLoader.class).iterator();
            while (iterator.hasNext()) {
                IServiceLoader loader = (IServiceLoader) iterator.next();
                loader.load(application);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void c(Context context) {
        // Consent is read once here. Agreeing later does not run the consent-gated steps of this
        // call.
        boolean userAgree = PrivacyUtil.isAgreed(context);
        LogUtil.debug(TAG, "onCreate: " + processName + ", userAgree = " + userAgree + ", mainProcess = " + isMainProcess);
        // Uses the isMainProcess field, while the block further down gates on
        // ProcessUtil.isMainProcess. The two checks are separate.
        if (isMainProcess) {
            ProcessUtil.getInstance().init(application);
        }

        ConfigBootstrap.init(context);
        F(context);

        PMW.setPackageCallback(new PMW.PackageListener() {
            @Override
            public void onPackageEvent(Context context, int event, String value) {
                VMFU.getInstance(context).report(event, value);
            }

            @Override
            public boolean shouldAllow(PackageInfo packageInfo, String callerPackage) {
                return SVS.verify(packageInfo, callerPackage).valid;
            }

            @Override
            public boolean onPackageRemoved(Context context, String packageName, int flags) {
                return VMFU.isAllowed(context, packageName, flags);
            }
        });

        if (userAgree) {
            // This task is deferred 550 ms and scheduled only with consent.
            ThreadUtil.postDelayed(() -> {
                lambda$made$4(this, userAgree);
            }, 550L);
        }

        ApiService.INSTANCE.setCallback(new ApiService.ApiCallback() {
            @Override
            public int getOtherAppLaunchCount(@NotNull Context context) {
                return AdConfigUtil.getOtherAppLaunchCount(context);
            }

            @Override
            public int getHistoryAppLaunchCount(@NotNull Context context) {
                return AdConfigUtil.getHistoryAppLaunchCount(context);
            }

            @Override
            public int getLast3DaysAppLaunchCount(@NotNull Context context) {
                return AdConfigUtil.getLast3DaysAppLaunchCount(context);
            }

            @Override
            public int getMMAppLaunchCount(@NotNull Context context) {
                return AdConfigUtil.getMMAppLaunchCount(context);
            }

            // Uses the context given to c, since this callback has no context parameter.
            @Override
            public void onAppStart(@NonNull String appKey) {
                PayInfoManager.INSTANCE.refresh(context, true, true);
                AppStartUtil.start(context);
            }

            @Override
            public void onAppReady() {
                // Casts the context given to c to Application. Any other Context type throws
                // ClassCastException when this fires.
                PushSocketInitHelper.init((Application) context);
            }
        });

        if (userAgree) {
            awp82ic08kaas.a().c(context);
        }

        if (DualaidApkInfoUser.isMultiApp()) {
            GUB.initNewUserTime(context);
        }

        Y(context);
        GUB.checkDebugSever();
        RetrofitUtil.INSTANCE.setDomainInterceptor(new SignInterceptorProvider());
        new GestureManager().setCallback(new SdkCallback(context));
        RetrofitUtil.INSTANCE.init(new SdkCallback(context));

        ConfigLoader.load(() -> lambda$made$5(context));

        // Gates the main-process block below; every other process takes the else branch.
        boolean isReady = ProcessUtil.isMainProcess(context);

        if (isReady) {
            TrackerHub.getInstance().start(context);
            SdkInitializer.init(context);
            new GestureManager().init(application);

            ThreadUtil.runOnBackground(() -> {
                lambda$made$1(context);
            });
            B();
            PrivacyInit.init(context);
            GUB.initPrivacyForAd(context);
            GameUtil.init(context);

            if (userAgree) {
                AppSettings.setProcessName(processName);

                BiReport putKey = BiReport.builder().putKey("da_ad_start_mode", "app");
                int sdkInt = Build.VERSION.SDK_INT;
                // appComponentFactory exists only from API 28, hence the guard. The key is added
                // only when a factory is set.
                if (sdkInt >= 28) {
                    PackageInfo packageInfo = PackageHelper.getPackageInfo(context, context.getPackageName(), true);
                    if (packageInfo != null) {
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        if (applicationInfo != null && applicationInfo.appComponentFactory != null) {
                            putKey.putKey("da_app_component_factory", packageInfo.applicationInfo.appComponentFactory);
                        }
                    }
                }
                putKey.apply("da_client_launch");
                GUB.initPkgList(context);
                GUB.checkNeddPreLoadImg(context);
                ReceiverRegistrar.registerReceiver(context.getApplicationContext());
                AppListManager.init(application, processName);

                if (VL.isVip() && !DualaidApkInfoUser.isMultiApp()) {
                    ThreadUtil.post(() -> {
                        lambda$made$7(this);
                    });
                }
            }

            w(context);
            BiManager.setListener(new BiManager.Listener() {
            });

            // buildBiConfig is declared @NonNull, and its result goes straight into BiManager.init.
            BIConfig biConfig = buildBiConfig(context);

            BiManager.init(application, biConfig);

            // Android ID, OAID and the other identifier reads below happen only with consent.
            if (userAgree) {
                CommonData.androidId = NetworkUtil.getAndroidId(context);
                DualaidApkInfoUser.setOAID(context);
                UmengUtil.getUMmengOaid(context);
                DualaidApkInfoUser.pullUUIdFromServer(context);

                ApiService.init(ActivityHooks.get());
                NuiGanker.init(ActivityHooks.get());

                AppLog.register();

                ThreadUtil.runOnBackground(() -> {
                    lambda$made$2(context);
                });

                ThreadUtil.post(() -> {
                    lambda$made$8(context);
                });

                registerIdleHandler();
                // Looper.myQueue needs a Looper on the current thread, so c must run on such a
                // thread. If lambda$made$6 returns true, the handler stays for later idle moments;
                // if it returns false, it is removed after one run.
                Looper.myQueue().addIdleHandler(() -> {
                    return lambda$made$6(context);
                });

                ThreadUtil.post(() -> {
                    lambda$made$3(context);
                });
                ThreadUtil.post(() -> {
                    lambda$made$0(context);
                });

                ATFU.init(context);
            }

            loadServices();
        } else {
            w(context);

            // This local shadows the processName field. A null name here would throw at endsWith.
            String processName = ProcessUtil.getProcessName();
            LogUtil.debug(TAG, "onCreate: processName=" + processName);
            // cloudPhone 进程只初始化统计上报
            if (processName.endsWith(":cloudPhone")) {
                ApiService.init(ActivityHooks.get());
                BIConfig biConfig = buildBiConfig(context);
                BiManager.init(application, biConfig);
                AppLog.register();
            }
        }

        // Runs in every process, whichever branch was taken.
        new GestureManager().start(context);

        // Pairs with the start call above; both happen only when isReady.
        if (isReady) {
            TrackerHub.getInstance().finish();
        }
    }

    /**
     * The app's own version code, which the engine asks for through the PMW id source.
     */
    public static int getAppVersionCode() {
        Context context = ActivityHooks.getContext();
        return context == null ? 0 : DualaidApkInfoUser.getApkVersion(context);
    }

    public static void B() {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static void F(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static native void G(Intent intent, String first, String second, int code, long time, String extra);

    public static native void H(BiTracker.IBIListener listener);

    private native void I(Context context);

    public static native void J(Context context);

    public static native void L(Context context);

    public static native void M(Context context);

    private native void N(boolean flag);

    public static native JSONObject O(Context context);

    public static native void P(Context context);

    private native void Q();

    public static native void R(Context context);

    public static native void S(Context context);

    public static native void T(Context context);

    public static void lambda$made$0(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static void lambda$made$1(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static native void h(Intent intent, String first, String second, int code, long time, String extra);

    public static native void i(Context context);

    public static void lambda$made$2(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static void lambda$made$3(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    /**
     * The consent-gated start of the vendor push: its register message carries the device and
     * app details of ExtraInfoProvider.
     */
    public static void lambda$made$4(CP cp, boolean userAgree) {
        ManufacturerPushTask.INSTANCE.setListener(new ExtraInfoProvider(cp.application));
        PushSocketInitHelper.startWithApp(cp.application);
    }

    /**
     * Its JSONObject result is what the lambda hands back to ConfigLoader.load.
     */
    public static native JSONObject lambda$made$5(Context context);

    public static native void n(CP cp, Context context);

    public static native void o(BiTracker.IBIListener listener);

    public static boolean lambda$made$6(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
        // false: the idle handler is removed after this one run.
        return false;
    }

    public static void lambda$made$7(CP cp) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static void lambda$made$8(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    public static native void lambda$made$9(Context context);

    /**
     * The log tag of CP's helpers.
     */
    public static String getTag() {
        return TAG;
    }

    public static native void u();

    public static native void v(Context context);

    public static native void x(String value);

    @NonNull
    public static BIConfig buildBiConfig(Context context) {
        BIConfig.Builder builder = new BIConfig.Builder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.withCurrentApkVer(info.versionCode);
            builder.withCurrentApkVerN(String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.withAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        builder.withAndroidId(CommonData.androidId);
        return builder.build();
    }

    public static native void z(Context context);

    public final native void C();

    public final native void D(Context context);

    public final native void V(String first, String second);

    public final native void W(Application app);

    public final void Y(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    /**
     * The attach step. value is the process name that KXApplication found.
     */
    @Override
    public void a(Context base, String channel) {
        Log.d(TAG, "attachBaseContext : " + channel);

        LogUtil.logEnabled = false;

        // mmkv 初始化
        String mmkvRootDir = MMKV.initialize(base);

        isMainProcess = ProcessUtil.isMainProcess(base);
        // Kept as processName, which c reads.
        this.processName = channel;

        com.selrinor.da.nui.util.LogUtil.log(TAG, "attachBaseContext: mmkv rootDir = " + (mmkvRootDir) + " , mainProcess = " + isMainProcess);

        // Only the main process migrates stored data into MMKV, and it must follow MMKV.initialize
        // above.
        if (isMainProcess) {
            com.selrinor.da.nui.util.LogUtil.log(TAG, "attachBaseContext: sp2mmkv start");
            AdCacheManager.migrateToMmkv(base);
            com.android.app.data.MmkvMigrator.migrate(base);
            com.selrinor.da.nui.util.LogUtil.log(TAG, "attachBaseContext: sp2mmkv end");
        }

        h();

        // Both answers are computed at each call, not captured now.
        PMW.init(base, new AdPlatformProvider(this, base));

        // The provider runs later, each time with the base context captured here.
        BiReport.Companion.setParamsProvider(() -> buildReportParams(base));

        if (isMainProcess) {
            b(application);
        }

        // 是否同意隐私
        boolean userAgree = PrivacyUtil.isAgreed(base);

        // 上报用户是否同意政策
        if (userAgree) {
            BiReport.setAgreePrivcy(true);
        }

        // Set only in the main process; other processes keep whatever value AbTestUtil.enabled
        // already held.
        if (isMainProcess) {
            AbTestUtil.enabled = true;
        }

        // attach runs in every process; init below runs only in the main one.
        new AdInitializer().attach(base);

        boolean adSwitch = FeatureFlags.isAdEnabled();

        if (isMainProcess) {
            new AdInitializer().init(application);

            // TrackerHub goes through init here, start in c and finish at the end of c; keep that
            // order.
            TrackerHub.getInstance().init(application, userAgree);

            // Deferred by 200 ms instead of running inline; needs both ads enabled and privacy
            // agreed.
            if (adSwitch && userAgree) {
                ThreadUtil.executeDelayed(() -> setAdLogProviders(this, base), 200);
            }

            // 渠道判断只在开启广告时进行
            if (adSwitch && (SubChannelUtil.isSpecialChannel(GUB.getSubChId(base))
                    || (GUB.getMainChId(base) == 10019))) {
                com.selrinor.da.nui.special.ChannelHandler.init(base);
            }

            AdConfigUtil.initSupportAdPlat(base);
        }

    }


    public final void w(Context context) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    private void b(Application application) {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    private void h() {
        // On a device this step ran in the app's native library, which is not part of this
        // build; here it does nothing.
    }

    /**
     * Hands the ad SDK its platform names and the listener of its init and bidding reports.
     */
    private static void setAdLogProviders(CP process, Context base) {
        AvdLogUtil.setAdPlatMapProvider(new AdConfigProvider(process, base));
        AvdLogUtil.setReportCallback(new AdReportListener());
    }

    /**
     * The parameters BiReport adds to every event.
     */
    private static Map buildReportParams(Context base) {
        Map<String, Object> params = new HashMap<>();
        params.put("da_process_name", ProcessUtil.getProcessName());
        return params;
    }
}
