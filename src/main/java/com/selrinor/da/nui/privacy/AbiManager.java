/*
 * Holds process-wide static state shared by the install and assistant dialogs, and declares many
 * static native entry points whose bodies are supplied through JNI rather than written in Java.
 * The listener classes in this package keep their own context, app info and callback, and on a
 * button click they forward those values to these entry points. The dismiss tasks use the
 * Dialog-returning and Dialog-taking methods in pairs: they read a dialog from one method and then
 * pass null to the other. The fields are plain public statics with no synchronization, so one
 * value is shared by every caller on every thread. A native method can only run after its library
 * has been loaded; otherwise the JVM throws UnsatisfiedLinkError.
 */
package com.selrinor.da.nui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.galtenor.kxqp.model.AppBean;
import com.galtenor.kxqp.model.AssistantInfo;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AbiManager {
    /**
     * One AppBean shared by the whole process; it stays set across activities until something
     * reassigns it.
     */
    public static AppBean appBean;
    /**
     * A single shared app-info slot; any caller that replaces it changes what every other reader
     * sees.
     */
    public static GaltenorAppInfo currentAppInfo;
    /**
     * Starts false. It is a non-volatile field, so a write made on one thread is not guaranteed to
     * be visible on another without other synchronization.
     */
    public static boolean assistantBusy = false;
    /**
     * A shared slot for assistant details. It is null until assigned, so readers must handle null.
     */
    public static AssistantInfo assistantInfo;
    /**
     * PermissionDialogListener.onClickRight reads this and stores it under
     * "start_assistant_pkg_permission_not_remind" in the "abi_config" preferences. Whatever value
     * it holds at click time is what gets persisted, and that is false if nothing has set it.
     */
    public static boolean startAssistantNotRemind;

    /**
     * Static Dialog reference that is null until assigned. Readers must null-check it and test
     * isShowing before calling dismiss, the same way the dismiss tasks handle their dialogs.
     */
    public static Dialog installDialog;
    /**
     * Same rules as installDialog: it can be null, and it should only be dismissed while showing.
     */
    public static Dialog permissionDialog;

    /**
     * This method has no Java body, and neither do the ones that follow. The JVM resolves each one
     * on first call by its JNI symbol name, which is built from the package, class and method
     * name. Renaming any of these, or moving the class, breaks that link unless the native side
     * registers the methods explicitly.
     */
    public static native void A(Context context, boolean flag);

    public static native boolean A0(AppBean appBean, boolean flag, GaltenorAppInfo appInfo, Context context,
            Runnable callback);

    public static native void A1(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            Runnable callback);

    public static native void B(Context context, GaltenorAppInfo appInfo);

    public static native void B0(Context context, AppBean.Ext.InstallConfig installConfig, String name,
            GaltenorAppInfo appInfo, Runnable callback);

    public static native void B1(Context context, AppBean.Ext.InstallConfig installConfig, Runnable callback,
            File file);

    public static native void C(DialogInterface dialogInterface);

    public static native boolean C0();

    public static native void C1(AssistantInfo assistantInfo);

    public static native void D(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native boolean D0(Context context, GaltenorAppInfo appInfo);

    public static native void D1(Context context);

    public static native void E(File file, Context context, GaltenorAppInfo appInfo);

    public static native boolean E0(Context context, GaltenorAppInfo appInfo);

    public static native void E1(GaltenorAppInfo appInfo);

    public static native void F(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo);

    public static native boolean F0(Context context);

    public static native void F1(AppBean appBean);

    /**
     * An array parameter such as LoadingDialogHelper[] is passed by reference. Any element stored
     * into it during the call stays visible to the caller afterwards, which is the same one-slot
     * holder pattern AssistantInfoDialogListener uses for AssistantInfo.
     */
    public static native void G(LoadingDialogHelper[] helpers, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback);

    public static native void G0(LoadingDialogHelper[] helpers, Context context);

    public static native void G1(Context context, boolean flag, GaltenorAppInfo appInfo);

    public static native void H(Context context, File file, AppBean.Ext.InstallConfig installConfig,
            LoadingDialogHelper helper, Runnable callback);

    public static native void H0();

    public static native void H1(Context context);

    public static native void I(boolean flag, Context context, boolean force);

    public static native void I0(Context context, boolean flag);

    public static native Dialog I1(Context context, GaltenorAppInfo appInfo, DialogHelper.DialogListener listener,
            DialogHelper.DialogCallback dialogCallback);

    public static native void J(LoadingDialogHelper helper);

    public static native void J0(boolean flag, Context context, boolean force);

    public static native void J1(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo,
            Runnable callback);

    public static native void K(LoadingDialogHelper[] helpers, File[] files, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback,
            String name);

    public static native void K0(Context context, boolean flag);

    public static native void K1(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo,
            Runnable callback, boolean flag);

    public static native void L(AppBean.Ext.InstallConfig installConfig, Context context, String name, File file,
            GaltenorAppInfo appInfo);

    public static native void L0();

    public static native void L1(Context context, AppBean.Ext.InstallConfig installConfig, Runnable callback);

    public static native void M(boolean flag, Context context, GaltenorAppInfo appInfo,
            AppBean.Ext.InstallConfig installConfig, String[] names, File[] files, String name, File file,
            LoadingDialogHelper[] helpers, Runnable callback, String extra);

    public static native void M0(LoadingDialogHelper[] helpers, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback);

    public static native void M1(Context context);

    public static native void N(File file, Context context, GaltenorAppInfo appInfo);

    public static native void N0(LoadingDialogHelper[] helpers, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback);

    public static native void N1(int code, String name, String extra);

    public static native void O(Context context);

    public static native void O0(LoadingDialogHelper[] helpers, File[] files, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback,
            String name);

    public static native void P(Context context, GaltenorAppInfo appInfo);

    public static native void P0(LoadingDialogHelper[] helpers);

    public static native void Q(int[] values, int index, Context context);

    public static native void Q0(boolean flag, Context context, GaltenorAppInfo appInfo,
            AppBean.Ext.InstallConfig installConfig, String[] names, File[] files, String name, File file,
            LoadingDialogHelper[] helpers, Runnable callback, String extra);

    public static native void R(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native void R0(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo,
            LoadingDialogHelper[] helpers, boolean flag, String[] names, File[] files, String name,
            Runnable callback);

    /**
     * OpenAssistantListener calls this from its right button with position -1.
     */
    public static native void S(Context context, int position);

    public static native void S0(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            LoadingDialogHelper[] helpers, boolean flag, String[] names, File[] files, String name,
            Runnable callback);

    /**
     * DismissAssistantDialogTask calls this up to three times within one check. Each call must
     * return the same instance so that the isShowing test and the dismiss act on one dialog.
     */
    public static native Dialog T();

    public static native void T0(Context context, GaltenorAppInfo appInfo, boolean flag,
            AppBean.Ext.InstallConfig installConfig, LoadingDialogHelper[] helpers, Runnable callback);

    /**
     * DismissAssistantDialogTask passes null here after its dismiss step, whether or not a dialog
     * was showing.
     */
    public static native Dialog U(Dialog dialog);

    public static native void U0(int[] values, int index, Context context);

    /**
     * DismissSecondaryDialogTask relies on this the same way it relies on T: repeated calls must
     * return one instance for the isShowing-then-dismiss check to be consistent.
     */
    public static native Dialog V();

    /**
     * The DialogInterface, keyCode and KeyEvent parameters are the same ones
     * DialogInterface.OnKeyListener.onKey receives, and the return type is likewise boolean.
     */
    public static native boolean V0(Dialog dialog, GaltenorAppInfo appInfo, DialogInterface dialogInterface,
            int keyCode, KeyEvent event);

    /**
     * DismissSecondaryDialogTask passes null here after its dismiss step, even when no dialog was
     * showing.
     */
    public static native Dialog W(Dialog dialog);

    public static native void W0(Context context, GaltenorAppInfo appInfo);

    /**
     * ConfirmInstallListener calls this after dismissing its dialog, passing the four values it
     * was constructed with, unchanged.
     */
    public static native void X(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            Runnable callback);

    public static native void X0(Context context, GaltenorAppInfo appInfo);

    /**
     * InstallDialogListener calls this last in its right-button handler, after dismissing the
     * dialog and sending the click report.
     */
    public static native void Y(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            Runnable callback, boolean flag);

    public static native void Y0(boolean flag);

    /**
     * PermissionDialogListener branches on this result. Only a false return leads it to call k0
     * next.
     */
    public static native boolean Z(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void Z0(Context context, boolean flag, GaltenorAppInfo appInfo, Runnable callback);

    public static native void a(Context context);

    /**
     * ReinstallCheckListener.checkNeedReInstall calls this at most once per check, and always
     * before it posts its callback.
     */
    public static native void a0(Context context, GaltenorAppInfo appInfo);

    public static native void a1(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo);

    public static native void b(LoadingDialogHelper helper);

    public static native boolean b0(Context context);

    public static native void b1(String name, GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native void c(Context context, GaltenorAppInfo appInfo);

    public static native boolean c0(Context context, boolean flag);

    public static native void c1(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void d(String name, GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native boolean d0(Context context, boolean flag, boolean force);

    public static native void d1(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void e(boolean flag, GaltenorAppInfo appInfo, Context context, File file,
            AppBean.Ext.InstallConfig installConfig);

    public static native boolean e0(Context context);

    public static native void e1(AtomicBoolean state, GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native void f(AtomicBoolean state, GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native boolean f0(Context context);

    public static native void f1(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native void g();

    public static native boolean g0(Context context, boolean flag);

    public static native void g1(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native void h(LoadingDialogHelper[] helpers);

    public static native boolean h0(Context context, GaltenorAppInfo appInfo);

    public static native void h1(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native void i(Context context, GaltenorAppInfo appInfo, AppBean[] appBeans, Runnable callback);

    public static native boolean i0();

    public static native void i1(Context context, GaltenorAppInfo appInfo);

    public static native void j(LoadingDialogHelper[] helpers, Context context);

    public static native boolean j0(Context context, String name);

    public static native void j1(GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native void k(DialogInterface dialogInterface);

    /**
     * Two paths reach this method: PermissionDialogListener when Z returns false, and every call
     * to RetryInstallCallback.onRetry.
     */
    public static native void k0(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void k1(Context context);

    public static native void l(Context context, GaltenorAppInfo appInfo, boolean flag,
            AppBean.Ext.InstallConfig installConfig, LoadingDialogHelper[] helpers, Runnable callback);

    public static native boolean l0(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void l1(File file, Context context, GaltenorAppInfo appInfo);

    public static native void m(Context context, boolean flag, GaltenorAppInfo appInfo, Runnable callback);

    public static native boolean m0(Context context);

    public static native void m1(boolean flag, GaltenorAppInfo appInfo, Context context, File file,
            AppBean.Ext.InstallConfig installConfig);

    public static native void n(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            LoadingDialogHelper[] helpers, boolean flag, String[] names, File[] files, String name,
            Runnable callback);

    public static native void n0(Context context, GaltenorAppInfo appInfo, AppBean.Ext.InstallConfig installConfig,
            Runnable callback, boolean flag);

    public static native void n1(AppBean.Ext.InstallConfig installConfig, Context context, String name, File file,
            GaltenorAppInfo appInfo);

    public static native void o(Context context, boolean flag);

    public static native void o0(Context context, AssistantInfo assistantInfo);

    public static native void o1(File file, Context context, GaltenorAppInfo appInfo);

    public static native void p(Context context, AppBean.Ext.InstallConfig installConfig, GaltenorAppInfo appInfo,
            LoadingDialogHelper[] helpers, boolean flag, String[] names, File[] files, String name,
            Runnable callback);

    public static native void p0(Context context, int position);

    public static native void p1(DialogInterface dialogInterface);

    /**
     * Has the same parameter shape as V0: a dialog, an app info, then the onKey-style
     * DialogInterface, keyCode and KeyEvent, returning boolean.
     */
    public static native boolean q(Dialog dialog, GaltenorAppInfo appInfo, DialogInterface dialogInterface,
            int keyCode, KeyEvent event);

    public static native List<GaltenorAppInfo> q0(Context context);

    public static native void q1(LoadingDialogHelper[] helpers, Context context);

    public static native void r(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native AssistantInfo r0();

    public static native void r1(LoadingDialogHelper[] helpers);

    public static native void s();

    public static native String s0(Context context);

    public static native void s1(Context context);

    public static native void t(LoadingDialogHelper[] helpers);

    public static native int t0(Context context);

    public static native void t1(DialogInterface dialogInterface);

    public static native void u(LoadingDialogHelper[] helpers, Context context);

    public static native int u0(Context context, boolean flag);

    public static native void u1(LoadingDialogHelper helper);

    public static native void v(boolean flag);

    @NonNull
    public static native String v0();

    public static native void v1(LoadingDialogHelper helper);

    public static native void w(Runnable callback);

    public static native AppBean w0();

    public static native void w1(Runnable callback);

    public static native void x(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native boolean x0(Context context, GaltenorAppInfo appInfo, String name, boolean flag,
            String extra, ApplicationInfo applicationInfo);

    public static native void x1(Context context, File file, AppBean.Ext.InstallConfig installConfig,
            LoadingDialogHelper helper, Runnable callback);

    public static native void y(LoadingDialogHelper[] helpers, Context context,
            AppBean.Ext.InstallConfig installConfig, String[] names, GaltenorAppInfo appInfo, Runnable callback);

    public static native boolean y0(Context context, GaltenorAppInfo appInfo, AppBean appBean, Runnable callback,
            boolean flag);

    public static native void y1(Context context, GaltenorAppInfo appInfo, Runnable callback);

    public static native void z(GaltenorAppInfo appInfo, Context context, Runnable callback);

    public static native void z0(Context context, GaltenorAppInfo appInfo, AppBean appBean, Runnable callback);

    /**
     * The return type is a boxed Boolean, so null is possible by type. Unboxing a null result, for
     * example inside an if condition, throws NullPointerException.
     */
    public static native Boolean z1(Context context, boolean flag);
}
