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

import startup.ColdStartUtil;

import api.ApiService;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 应用启动管理器
 * 负责处理应用启动相关的逻辑
 */
public class ASM {
    public static final Log LOG = LogFactory.getLog(ASM.class);

    /**
     * These flags are public, mutable and unsynchronized. No Java code in this class reads or
     * writes them.
     */
    public boolean isLaunching;
    public boolean isInstalling;
    public boolean isDialogShown;
    public boolean isDownloading;
    public boolean isRewardPending;
    public final Context appContext;
    // 主线程 Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // This handler is bound to the main looper, so both cases run on the main thread whichever
        // thread sends the message. Any what value other than 7 or 2 is ignored.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 7: // MSG_DELAY_START
                    LogUtil.debug("AppStartupManager", "handleMessage: MSG_DELAY_START");
                    try {
                        // The flag file path is dataDir + "/" + the configured name, so a name
                        // "flag" gives "<dataDir>/flag". The file is removed before launching, and
                        // the result of delete() is not checked.
                        File file = new File(ASM.B(ASM.this).getApplicationInfo().dataDir + "/" + ConfigHelper.getInstance().getFlagFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // Any exception while building the path or deleting the file is only
                        // printed, so the launch step below still runs.
                        e.printStackTrace();
                    }

                    // The cast sits outside the try, so an obj of another type throws
                    // ClassCastException on the main thread. A null obj still deletes the flag
                    // file but launches nothing.
                    GaltenorAppInfo appInfo = (GaltenorAppInfo) msg.obj;
                    if (appInfo != null) {
                        boolean needReportActivation = GameUtil.checkPath(appInfo.getPath());
                        ASM.this.D0(appInfo, needReportActivation);
                    }
                    break;
                case 2:
                    // Case 2 ignores msg.obj. The lock flag is cleared and applied before the
                    // animation is finished.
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
        // The context is stored as passed. mainHandler is an inner class that holds this instance,
        // so queued messages keep it and this context alive until they are handled.
        this.appContext = context;
    }

    /**
     * Every method below is native, and calling one before its library is loaded throws
     * UnsatisfiedLinkError. Static ones that act on an instance take it as an explicit ASM
     * parameter.
     */
    public static native void A(ASM manager, GaltenorAppInfo appInfo, boolean install, boolean showCache);

    public static native Context B(ASM manager);

    public static native Handler C(ASM manager);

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
     * ASM$RefreshCallback calls this through ThreadUtil.post.
     */
    public native void B0(GaltenorAppInfo appInfo);

    public final native void C0(GaltenorAppInfo appInfo);

    /**
     * The main handler calls this on the main thread, after the flag file step.
     */
    public native void D0(GaltenorAppInfo appInfo, boolean needReportActivation);

    public final native void E(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, boolean value);

    public final native void F(GaltenorAppInfo appInfo);

    /**
     * ASM$LaunchCallback calls this with true before starting the app.
     */
    public native void G(GaltenorAppInfo appInfo, boolean launching);

    public native void H(GaltenorAppInfo appInfo, boolean install, boolean showCache);

    public native void I(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback);

    public native void J(Context context, GaltenorAppInfo appInfo, ColdStartUtil.StartCallback callback, boolean value);

    public native boolean K(Context context);

    public final native void L(Context context, GaltenorAppInfo appInfo);

    public final native void M(Context context, GaltenorAppInfo appInfo);

    /**
     * progress is passed through unchecked, and no range is enforced on the Java side.
     */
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
}
