package com.selrinor.da.nui.process;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.cache.AdCacheManager;
import com.android.app.gknui.NuiGanker;
import com.android.app.sign.SVS;
import com.android.app.util.AppUtil;
import com.android.router.service.IServiceLoader;
import com.android.zmpush.PushManager;
import com.selrinor.da.nui.GUB;
import com.selrinor.da.nui.ProcessUtil;
import com.selrinor.da.nui.abi.AbTestUtil;
import com.selrinor.da.nui.abi.AppForegroundChecker;
import com.selrinor.da.nui.abi.AppInitializer;
import com.selrinor.da.nui.abi.AppSetup;
import com.selrinor.da.nui.abi.FeatureFlags;
import com.selrinor.da.nui.abi.LaunchHelper;
import com.selrinor.da.nui.abi.ReceiverHelper;
import com.selrinor.da.nui.abi.model.AdInitializer;
import com.selrinor.da.nui.channel.SubChannelUtil;
import com.selrinor.da.nui.process.startup.task.StartupTask;
import com.selrinor.da.nui.process.startup.task.TaskCondition;
import com.selrinor.da.nui.util.VMFU;
import com.selrinor.da.nui.util.log.LogUtil;
import com.selrinor.da.nui.uuu.ATFU;
import com.selrinor.da.nui.wra.PMW;
import com.bytedance.applog.AppLog;
import com.example.bytedancebi.BiManager;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.provider.ParamsProvider;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.ConfigUtil;
import com.galtenor.kxqp.util.PrivacyUtil;
import com.galtenor.kxqp.util.RetrofitUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.github.nativehandler.awp82ic08kaas;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import org.json.JSONObject;

/**
 * Expects attachBaseContext before onCreate: onCreate reads channelName and isMainProcess, which
 * only attachBaseContext sets.
 */
public class CP extends BP {

    private static final String TAG = "CP";
    private final Application application;
    private String channelName;
    private boolean isMainProcess;
    private static boolean initDone;

    public CP(Application application) {
        super();
        this.application = application;
    }

    @Override
    public void attachBaseContext(Context base, String channel) {
        Log.d(TAG, "attachBaseContext : " + channel);

        LogUtil.logEnabled = false;

        // mmkv 初始化
        String mmkvRootDir = MMKV.initialize(base);

        isMainProcess = ProcessUtil.isMainProcess(base);
        // 保存渠道名
        this.channelName = channel;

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
        PMW.init(base, new PMW.VersionProvider() {
            @Override
            public int getFirstApkVersion() {
                return DualaidApkInfoUser.getFirstApkVersion(base);
            }

            @Override
            public int getVersionCode() {
                return CP.b();
            }
        });

        // The provider runs later, each time with the base context captured here.
        BiReport.Companion.setParamsProvider((ParamsProvider) () -> _lambda$lTk_8o8pzpKDJdSZ0SuVVLbMjn4(base));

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

            com.selrinor.da.nui.process.startup.StartupManager.getInstance().init(application, userAgree);

            // Deferred by 200 ms instead of running inline; needs both ads enabled and privacy
            // agreed.
            if (adSwitch && userAgree) {
                ThreadUtil.executeDelayed(() -> _lambda$2d__JVsc_cPQGjQzdHJttIF23mE(this, base), 200);
            }

            // 渠道判断只在开启广告时进行
            if (adSwitch && (SubChannelUtil.isSpecialChannel(GUB.getSubChId(base))
                    || (GUB.getMainChId(base) == 10019))) {
                com.selrinor.da.nui.special.ChannelHandler.init(base);
            }

            AdConfigUtil.initSupportAdPlat(base);
        }

    }

    @Override
    public void onCreate(Context base) {
        // Agreement is read again, not carried over from attachBaseContext, so a change between
        // the two calls is seen.
        boolean userAgree = PrivacyUtil.isAgreed(base);
        Log.d(TAG, "onCreate: " + channelName + ", userAgree = " + userAgree + ", mainProcess = " + isMainProcess);

        AppUtil.init(base);

        e(base);

        PMW.setChecker(new PMW.Checker() {
            @Override
            public boolean verifySignature(PackageInfo apkInfo, String appEngine) {
                return SVS.verify(apkInfo, appEngine).valid;
            }

            @Override
            public boolean checkPackage(Context context, String pkgName, int key) {
                return VMFU.checkPackage(context, pkgName, key);
            }
        });

        // 增加同意政策后才做的处理
        if (userAgree) {
            // Deferred by 550 ms; the lambda's userAgree is always true on this path.
            ThreadUtil.executeDelayed(() -> _lambda$yxHXo_QrJe54mH2xcFmKaJYJpCo(this, userAgree), 550);
        }

        com.android.nuser.UserManager.instance.setListener(new com.android.nuser.UserManager.Listener() {
            @Override
            public void onReset() {
                PushManager.register((Application) base);
            }

            @Override
            public void onRefresh(String vipText) {
                com.galtenor.kxqp.network.PayConfigHelper.instance.refresh(base, true, true);
                ConfigUtil.update(base);
            }
        });

        if (userAgree) {
            awp82ic08kaas.a().a(base);
        }

        if (DualaidApkInfoUser.isMultiApp()) {
            GUB.initNewUserTime(base);
        }

        g(base);

        GUB.checkDebugSever();

        // Installed before the main-process branch, so anything started there already sees these
        // interceptors.
        RetrofitUtil.INSTANCE.setDomainInterceptor(new com.galtenor.kxqp.network.interceptor.DomainInterceptor());
        new AdInitializer().setInterceptor(new com.galtenor.kxqp.network.interceptor.ParamsInterceptor(base));
        RetrofitUtil.INSTANCE.init(new com.galtenor.kxqp.network.interceptor.ParamsInterceptor(base));

        // 全局设置 extra 参数
        com.galtenor.kxqp.util.network.ExtraParams.setProvider(() -> _lambda$j42Ivmt_fqbNLaM4Ov49qSY1qbA(base));

        // Queried again instead of using the field, which is only set if attachBaseContext ran on
        // this instance.
        boolean mainProcess = ProcessUtil.isMainProcess(base);
        if (mainProcess) {

            // StartupManager goes through init in attachBaseContext, start here and finish at the
            // end of onCreate; keep that order.
            com.selrinor.da.nui.process.startup.StartupManager.getInstance().start(base);

            AppInitializer.init(base);

            new AdInitializer().start(application);

            ThreadUtil.execute(() -> _lambda$Ywa1_3NuoYVSAeFrKcmX86Uhfyo(base));

            f();

            LaunchHelper.prepare(base);

            GUB.initPrivacyForAd(base);

            // Launch report, receivers, SDK setup and device id pulls all wait for privacy
            // agreement.
            if (userAgree) {
                BiReport.builder()
                        .putKey("da_ad_start_mode", "app")
                        .apply("da_client_launch");

                GUB.initPkgList(base);
                GUB.checkNeddPreLoadImg(base);
                ReceiverHelper.registerReceiver(base.getApplicationContext());

                AppForegroundChecker.check(channelName);
                AppSetup.init(application, channelName);
                if (VL.isEnabled() && !DualaidApkInfoUser.isMultiApp()) {
                    ThreadUtil.executeIo(() -> _lambda$fGH3lEfQgaj0DNZR7KKetzBTFpw(this));
                }
            }

            h(base);

            // BiManager is also initialised in the :cloudPhone process below; both use the same
            // params source.
            com.example.bytedancebi.BiParams params = b(base);
            BiManager.init(application, params);

            if (userAgree) {
                DualaidApkInfoUser.setOAID(base);
                DualaidApkInfoUser.pullUUIdFromServer(base);

                com.android.nuser.UserManager.setAbInfo(AbTestUtil.getAbInfo());

                NuiGanker.setAbInfo(AbTestUtil.getAbInfo());

                AppLog.register();

                ThreadUtil.execute(() -> _lambda$He1TTX2lJdd8obx3DOcKuHJY9ZQ(base));

                ThreadUtil.executeIo(() -> _lambda$2u1NRUip7dSwBrauc6GKIZhPhsU(base));

                initSdk();

                // Runs once the main looper has no pending messages; a true result keeps the
                // handler registered, false removes it.
                Looper.myQueue().addIdleHandler(() -> _lambda$N4qxf5v8GXRwkSntu7R0tqheFIc(base));

                ThreadUtil.executeIo(() -> _lambda$A9oakRv2ggA_8L1yNqe7knFzCUI(base));

                ThreadUtil.executeIo(() -> _lambda$xM3fd5yWQ8b8queNwXTetUDzTJs(base));

                ATFU.init(base);
            }

            loadServices();
        } else {
            // Other processes do minimal setup; only :cloudPhone also gets A/B info, BI and
            // AppLog.
            h(base);

            String processName = ProcessUtil.getProcessName();
            Log.d(TAG, "onCreate: processName=" + processName);
            if (processName.endsWith(":cloudPhone")) {
                com.android.nuser.UserManager.setAbInfo(AbTestUtil.getAbInfo());
                com.example.bytedancebi.BiParams params = b(base);
                BiManager.init(application, params);
                AppLog.register();
            }
        }

        // Runs in every process, after the branch above.
        new AdInitializer().afterCreate(base);

        // Uses the local mainProcess, matching the start call above.
        if (mainProcess) {
            com.selrinor.da.nui.process.startup.StartupManager.getInstance().finish();
        }

    }

    /**
     * Always returns false, whatever TaskCondition decides.
     */
    private static boolean initPrivacy(Context base) {
        d(base);
        if (TaskCondition.shouldRun(base)) {
            ThreadUtil.executeSingle(() -> _lambda$yS22RLPyiiVkxlfuQQz9MrAhK0o(base));
        }
        return false;
    }

    /**
     * Runs StartupTask synchronously on the caller's thread.
     */
    private void initSdk() {
        new StartupTask(application, 0).run();
    }

    /**
     * Removes both the profile value and the header, so later events carry neither.
     */
    public static void clearDrmId() {
        if (FeatureFlags.shouldClearDrmId()) {
            AppLog.profileUnset("da_drmId");
            AppLog.removeHeaderInfo("da_drmId");
        }
    }

    /**
     * Each IServiceLoader provider gets the application in turn; an exception from one ends the
     * loop, so later providers are skipped.
     */
    private void loadServices() {
        try {
            ServiceLoader<IServiceLoader> services = ServiceLoader.load(IServiceLoader.class);
            Iterator<IServiceLoader> iterator = services.iterator();
            while (iterator.hasNext()) {
                IServiceLoader next = iterator.next();
                next.a(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postInit(Context base) {
        ThreadUtil.executeIo(() -> _lambda$cj9iq_Eru1E6Y209_V7UejQjm_g(base));
    }

    private static native void a(String value);

    private native void a(String value, String extra);

    private native void a(boolean agree);

    public static native int b();

    public static native com.example.bytedancebi.BiParams b(Context base);

    private native void b(Application application);

    public static native void c(Context base);

    static native String access$3500();

    public static native void d(Context base);

    private static native void e(Context base);

    private static native void f();

    private native void g(Context base);

    private native void h();

    private native void h(Context base);

    private native void i();

    private static native void i(Context base);

    private static native void j(Context base);

    private static native void k(Context base);

    private static native void _lambda$2d__JVsc_cPQGjQzdHJttIF23mE(CP process, Context base);

    private static native void _lambda$2u1NRUip7dSwBrauc6GKIZhPhsU(Context base);

    private static native void _lambda$A9oakRv2ggA_8L1yNqe7knFzCUI(Context base);

    private static native void _lambda$He1TTX2lJdd8obx3DOcKuHJY9ZQ(Context base);

    private static native boolean _lambda$N4qxf5v8GXRwkSntu7R0tqheFIc(Context base);

    private static native void _lambda$Ywa1_3NuoYVSAeFrKcmX86Uhfyo(Context base);

    private static native void _lambda$cj9iq_Eru1E6Y209_V7UejQjm_g(Context base);

    private static native void _lambda$fGH3lEfQgaj0DNZR7KKetzBTFpw(CP process);

    private static native JSONObject _lambda$j42Ivmt_fqbNLaM4Ov49qSY1qbA(Context base);

    private static native Map _lambda$lTk_8o8pzpKDJdSZ0SuVVLbMjn4(Context base);

    private static native void _lambda$xM3fd5yWQ8b8queNwXTetUDzTJs(Context base);

    private static native void _lambda$yS22RLPyiiVkxlfuQQz9MrAhK0o(Context base);

    private static native void _lambda$yxHXo_QrJe54mH2xcFmKaJYJpCo(CP process, boolean userAgree);

    private static native void m(Context base);

    private static native void n(Context base);

    private static native void o(Context base);

    private static native void p(Context base);

    private static native JSONObject q(Context base);

    private native void r(Context base);

    private static native Map s(Context base);
}
