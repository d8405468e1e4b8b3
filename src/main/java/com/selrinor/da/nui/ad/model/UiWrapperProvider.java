/*
 * Content provider for UI events; its standard entry points, including query, insert, update,
 * delete, getType, call and onCreate, are native. The handler reacts to two message codes. Code 0
 * starts the splash controller when it is enabled. Code 1 parses a "vuid:package" string, records
 * the finished launch and usage, and stops the splash either at once or after 500 ms. The Java
 * helpers send a cloned app to the main screen for install, pass login and background work to
 * ThreadUtil, and on a notification click report the event and may load a push or remote ad.
 */
package com.selrinor.da.nui.ad.model;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.app.content.avds.SplashAvd;
import com.android.app.content.avds.statistic.SplashAdConfigBean;
import com.android.app.content.avds.statistic.RemoteAdLauncher;
import com.android.app.content.avds.helper.SplashAdLoader;
import com.android.app.content.avds.helper.AppLaunchUtil;
import com.android.app.resource.R;
import com.android.adconfig.AdSwitchConfig;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.abi.UsageTracker;
import com.selrinor.da.nui.abi.AppLaunchRecorder;
import com.selrinor.da.nui.abi.AppForegroundChecker;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.abi.UpdateChecker;
import com.selrinor.da.nui.abi.ServiceStatus;
import com.selrinor.da.nui.ui.MainActivity;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.wra.PMW;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.util.ThreadUtil;

import org.json.JSONArray;

public class UiWrapperProvider extends ContentProvider {

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the provider; that thread must have a looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UiWrapperProvider.access$5700(UiWrapperProvider.this, "start receive msg...");
                    if (SplashController.getInstance().isEnabled()) { //开始启动
                        SplashController.getInstance().start(getContext());
                    }
                    break;
                case 1:
                    UiWrapperProvider.access$5700(UiWrapperProvider.this, "stop receive msg..." + msg.obj);
                    // These defaults stay in place when obj is missing, is not a String, or has no
                    // colon. In that case vuid 0 and a null package name go on to getRealUid.
                    int vuid = 0;
                    String packageName = null;
                    // message format is "<vuid>:<packageName>"
                    if (msg.obj != null && msg.obj instanceof String) {
                        String str = String.valueOf(msg.obj);
                        if(str.contains(":")){
                            // For example, "3:com.example.app" splits into "3" and
                            // "com.example.app", giving vuid 3. A non-digit prefix such as "x:pkg"
                            // keeps vuid 0 but still takes the package. A package part containing
                            // more colons is cut at the second colon.
                            String[] split = str.split(":");
                            if(split.length > 1){
                                String uid = split[0];
                                vuid = TextUtils.isDigitsOnly(uid) ? Integer.valueOf(uid) : 0;
                                packageName = split[1];
                            }
                        }
                    }
                    // Maps the virtual uid and package to the real uid, which both the debug dump
                    // and the launch record below use.
                    int uid = PMW.getRealUid(vuid, packageName);
                    // Debug-only dump of sandbox and flag values. Any Throwable here is printed
                    // and does not stop the launch bookkeeping that follows.
                    if(GameUtil.isDebug()){
                        try {
                            PMW m = PMW.getInstance();
                            if (m != null) {
                                LogUtil.d("UIWrapperProvider", "* sandbox:\t" + m.getSandbox(uid, packageName) + ", flags:\t" + Long.toHexString(m.getFlags(uid, packageName)) + ", flag2s:\t" + Long.toHexString(m.getFlags2(uid, packageName)));
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    // Launch bookkeeping runs in this order: the launch record, the foreground
                    // flag, a usage event of type 2 flushed immediately, then a first-launch
                    // marker in the app_use_time_file store.
                    AppLaunchRecorder.onLaunchFinished(getContext(), packageName, uid);
                    AppForegroundChecker.setForeground(true);
                    UsageTracker.record(getContext(), 2, packageName);
                    UsageTracker.flush(getContext());
                    SpM.putBoolean(getContext(), "app_use_time_file", "app_use_first_launch", true);

                    // Only while an animation is reported running, broadcasts a stop-animation
                    // action whose name is built from this app's package name.
                    if (ServiceStatus.isAnimating()) {
                        Intent intent = new Intent(getContext().getPackageName()+".action.stop.animation");
                        getContext().sendBroadcast(intent);
                    }
                    if (SplashController.getInstance().isEnabled()) {// 启动隐藏
                        SplashController.getInstance().stop();
                    } else {
                        // 接收到[结束启动]消息后, 延迟500ms(尽可能) 关闭启动界面
                        UiWrapperProvider.access$3500(UiWrapperProvider.this).postDelayed(() -> stopSplash(), 500);
                    }
                    // The flag is cleared before the check runs, so a failing check is not retried
                    // by later stop messages.
                    if (VersionManager.pendingUpdateCheck) {
                        VersionManager.pendingUpdateCheck = false;
                        try {
                            UpdateChecker.getInstance().check();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        private static void stopSplash() {
            SplashController.getInstance().stop();
        }
    };


    private String currentPackageName = null;
    private String currentClassName = null;
    private int currentUid = -1;
    private long lastEventTime = 0;


    @Override
    public native int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs);

    @Override
    public native int delete(Uri uri, String selection, String[] selectionArgs);

    @Override
    public native String getType(Uri uri);

    @Override
    public native Uri insert(Uri uri, ContentValues contentValues);

    @Override
    public native boolean onCreate();

    @Override
    public native Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    private native Boolean b(Bundle bundle, Intent intent, String pkgName, int vuid, String classNameWithSplash);

    private native Bundle a(String method, Bundle bundle);

    @Override
    public native Bundle call(String method, String arg, Bundle extras);

    private native void a(String method, Bundle bundle, Bundle result);

    public static native void a(Context context, String packageName, int vuid, JSONArray array);

    private native void a(SplashAvd splashAvd);

    private native void b(Bundle bundle);

    private native boolean a(ComponentName componentName);

    private native void a(String pkgName, int vuid, String classNameWithSplash, String channelAppId);

    private native void c(String pkgName, int vuid, String classNameWithSplash, String extra);

    private native void d(String pkgName, int vuid, String classNameWithSplash, String extra);

    private native boolean a(String packageName);

    private native boolean b(ComponentName componentName);

    private native boolean b(String pkgName, int vuid, String classNameWithSplash);

    /**
     * Resolves a display name from the class name first, falling back to the name of the original
     * package. It shows that name in a toast, then opens MainActivity with the virtual uid and
     * package as extras.
     */
    private void jumpMainToInstall(String pkgName, int vuid, String classNameWithSplash) {
        String appName = GameUtil.getAppName(getContext(), classNameWithSplash);
        if (TextUtils.isEmpty(appName)) {
            appName = GameUtil.getAppName(getContext(), GameUtil.getOriginPackage(getContext(), pkgName));
        }
        b("jumpMainToInstall: appName = " + appName);
        ToastUtil.show(getContext(), String.format(getContext().getString(R.string.jump_to_dualaid_main_ui), appName));
        Intent intent = new Intent(getContext(), MainActivity.class);
        // The provider's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "UIWrapperProvider");
        intent.putExtra("uid", vuid);
        intent.putExtra("pkgName", pkgName);
        getContext().startActivity(intent);
    }

    private void handleLoginOtherApp(Bundle bundle, Intent intent, String pkgName, int vuid, String classNameWithSplash) {
        b("handleLoginOtherApp: pkgName=" + pkgName + ", " + classNameWithSplash);
        Boolean needLogin = b(bundle, intent, pkgName, vuid, classNameWithSplash);
        // A null result from the native check ends handling without any background task; true or
        // false is unboxed and passed to the worker.
        if (needLogin == null) {
            return;
        }
        b("handleLoginOtherApp: needLoginSdk=" + needLogin);
        boolean needLoginSdk = needLogin;
        // The login work runs on ThreadUtil's executor, so this method returns before that work
        // finishes.
        ThreadUtil.execute(() -> _lambda$WXdaAHu4NlmjtmITK_6fXhisxvk(this, needLoginSdk, classNameWithSplash, vuid, pkgName));
    }

    private native void a(boolean needLoginSdk, String classNameWithSplash, int vuid, String pkgName);

    private native void a(Object msg);

    private static native void b(String msg);

    static native Handler access$3500(UiWrapperProvider provider);

    static native void access$5700(UiWrapperProvider provider, Object msg);

    private static native void _lambda$5ptBKwIHYHTXICrOZ1HPuE_c2DM(UiWrapperProvider provider, String pkgName, int vuid,
            String classNameWithSplash, String extra);

    private static native void _lambda$WXdaAHu4NlmjtmITK_6fXhisxvk(UiWrapperProvider provider, boolean needLoginSdk,
            String classNameWithSplash, int vuid, String pkgName);

    private static native void _lambda$vGZpVkZuUOB2kmjzvgt4Y7ST0ps(UiWrapperProvider provider, SplashAvd splashAvd);

    /**
     * Runs the native worker off the calling thread, passing the same four arguments through
     * unchanged.
     */
    private void runInBackground(String pkgName, int vuid, String classNameWithSplash, String extra) {
        ThreadUtil.execute(() -> _lambda$5ptBKwIHYHTXICrOZ1HPuE_c2DM(this, pkgName, vuid, classNameWithSplash, extra));
    }

    /**
     * Reads the virtual uid, package and tapped intent from the event extras and reports the
     * click. Unless the target is a filtered video-call activity, it then asks whether to show an
     * ad, passing the value 8 to each ad decision.
     */
    private void handleNotification(Bundle extras){
        // Missing keys give 0 for the uid and null for the package and intent.
        int vuid = extras.getInt("extra.uievent.arg.1");
        String packageName = extras.getString("extra.uievent.arg.2");
        Intent intent = extras.getParcelable("extra.uievent.arg.3");
        LogUtil.d("UIWrapperProvider", "handleNotification: Notification click startActivity vuid " + vuid + " packageName " + packageName + " comp " + (intent != null ? intent.getComponent() : null));
        String classNameWithSplash = null;
        if (intent != null && intent.getComponent() != null){
            classNameWithSplash = intent.getComponent().getClassName();
        }
        // A missing intent or component, or an empty class name, is recorded as "unKnown", so the
        // contains check below never receives null.
        if (TextUtils.isEmpty(classNameWithSplash)){
            classNameWithSplash = "unKnown";
        }
        int uid = PMW.getRealUid(vuid, packageName);
        BiReport.builder()
                .putKey("da_uid", uid)
                .putKey("da_pkg", packageName)
                .putKey("da_cmp", classNameWithSplash)
                .putKey("da_app_type", "内置分身")
                .apply("da_click_notification");
        // The filter runs after the report, so filtered clicks are still counted but never lead to
        // an ad.
        if(classNameWithSplash.contains("com.tencent.mm.plugin.voip.ui.VideoActivity")) {
            Log.d("UIWrapperProvider", "handleNotification: filter " + classNameWithSplash);
            return;
        }
        // Push ads take priority: the remote branch runs only when push ads are switched off, and
        // each branch asks its own config whether to show an ad for this package.
        if (AdSwitchConfig.isPushAdEnabled()){
            boolean showAd = AppLaunchUtil.getInstance().shouldShowAd(getContext(), 8, packageName);
            LogUtil.d("UIWrapperProvider", "handleNotification: " + showAd);
            if (showAd) {
                //推送激活广告
                SplashAdLoader.getInstance().load(getContext().getApplicationContext(), 8,
                        splashAd -> _lambda$vGZpVkZuUOB2kmjzvgt4Y7ST0ps(this, splashAd));
            }
        } else if (AdSwitchConfig.isRemoteAdEnabled()){
            boolean showAd = SplashAdConfigBean.shouldShowAd(getContext(), 8, packageName);
            Log.d("UIWrapperProvider", "handleNotification: " + showAd);
            if (showAd) {
                //远程激活广告
                RemoteAdLauncher.launch(getContext().getApplicationContext(), 8);
            }
        }
    }
}
