package com.selrinor.da.nui.uuu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.ProgressDialogHolder;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The debug log and its dialogs are native; the Java side keeps their static state, the limit
 * text (getMaxFileMiB) and the about page's filing line and hidden mode switches.
 */
public class ATFU {
    /**
     * This field is built first during class initialization, so getMaxFileMiB() runs before the
     * fields below are assigned and sees them at their defaults. Any value getMaxFileMiB() stores
     * in writtenBytes or maxFileBytes is reset by their = 0 initializers, which run later. The text
     * is fixed once, so later changes to the limit do not update it.
     */
    public static final byte[] TRUNCATED_MARKER =
            ("\n[debug-log] final file truncated at " + getMaxFileMiB() + " MiB\n")
                    .getBytes(StandardCharsets.UTF_8);

    /**
     * The starting value of mode is OFF.
     */
    public enum DebugMode {OFF, ADB, FILE}
    /**
     * A single static lock shared by every caller in the process.
     */
    public static final Object LOCK = new Object();
    /**
     * running, currentDfp and mode are volatile, so a write on one thread is seen by other
     * threads. writtenBytes and maxFileBytes are plain fields and have no such guarantee across
     * threads.
     */
    public static volatile boolean running = false;
    public static volatile DFP currentDfp = null;
    public static volatile DebugMode mode = DebugMode.OFF;
    /**
     * Fixed once per process at class load, in the form
     * debug_stop_trace_<yyyyMMdd_HHmmss>_<pid>.log. Locale.US keeps the digits ASCII on any device
     * locale. Each new process gets a new file name.
     */
    public static final String LOG_FILE_NAME =
            "debug_stop_trace_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                    + "_" + android.os.Process.myPid()
                    + ".log";
    /**
     * Both counters start at 0 and are plain long values.
     */
    public static long writtenBytes = 0;
    /** The 32/64-bit assistant's storage use in MB, as it last reported it. */
    public static int appStorageMb = 0;
    public static long maxFileBytes = 0;

    public native static void Y(Context paramContext, final DFP paramDFP, final File paramFile, TextView paramTextView1, TextView paramTextView2);

    public native static void p0(Context paramContext, final DFP paramDFP, final File paramFile, TextView paramTextView1, TextView paramTextView2);
    public native static boolean U(File logFile);
    public native static TextView n(Context context);
    public native static void b(Context context);
    public native static Boolean y(Context context);

    public native static void h(final Context paramContext, final TextView t1, final View v1, final TextView t2, final View v2);

    public native static void S(ProgressDialogHolder holder, Context context);

    public native static void a0(StringBuffer sb, Context paramContext, GaltenorAppInfo mInfo);

    public native static void d0(Context paramContext);

    public native static void r(Context paramContext, GaltenorAppInfo app);

    public native static String I(Context context);

    public native static String K(Context context, String originalPackageName, int pid);

    public native static void G(File file);

    public native static void R(Context paramContext, File file);

    public native static void s(File outputDir, long tmpApkVerCodeV, boolean fromBackup);

    public native static void V(Context context);

    public native static void F(Context context);

    public native static String t(String downloadUrl, Throwable e);

    public native static void m(Context paramContext, ProgressDialogHolder paramProgressDialogHolder);

    public native static boolean i(File file);

    public native static void z(Context paramContext, GaltenorAppInfo app);

    public native static String H(Context paramContext, GaltenorAppInfo app);

    public native static void k(Context paramContext, DFP paramDFP, File paramFile, TextView paramTextView1, TextView paramTextView2);

    public native static void B(Context paramContext);

    public native static void o(Context paramContext);

    public native static Boolean w(Context paramContext);

    public native static void g(Context paramContext);

    public native static void f0(final ProgressDialogHolder holder, final Context context, StringBuilder builder);

    public native static void Z(Context paramContext, TextView paramTextView1, View paramView, TextView paramTextView2, final View paramView1);

    public native static boolean f(File paramFile);

    public native static View Q(Context paramContext);

    public native static Boolean x(Context paramContext);

    public native static void C(Context paramContext);

    public native static TextView p(Context paramContext);

    public native static boolean W(File file);

    public native static void o0(Context paramContext, StringBuilder builder);

    public native static void a(StringBuffer sb, Context paramContext, GaltenorAppInfo mInfo);

    public native static String O();

    public native static StringBuilder N(Context paramContext);

    public native static void u(Context paramContext);

    public native static void b0(GaltenorAppInfo paramGaltenorAppInfo, Context paramContext);

    public native static void q(final ProgressDialogHolder paramProgressDialogHolder, Context paramContext, StringBuilder paramStringBuilder);

    public native static void l0(Context paramContext);

    public native static void T(Context context, GaltenorAppInfo app, ProgressDialogHolder holder);

    public native static void e(ProgressDialogHolder paramProgressDialogHolder, Context paramContext);

    public native static void j(Context paramContext, GaltenorAppInfo app, ProgressDialogHolder holder);


    public native static void q0(Context context, String logTag, Throwable e);

    public native static void v(Context context);

    public native static void n0(Context paramContext);

    public native static void e0(Context context);


    public native static SpannableString J(Context paramContext);

    public native static void k0(Context paramContext, DebugMode paramDebugMode);

    public native static TextView c0(Context paramContext);

    public native static String L(Context context);

    public native static void D(Context paramContext, String paramString);

    public native static void j0(Context paramContext);

    public native static void l(View paramView);

    public native static String P(ApplicationInfo paramApplicationInfo);

    public native static void g0(final Context context, final ProgressDialogHolder holder);

    public native static void d(Context paramContext, TextView paramTextView1, TextView paramTextView2, final boolean paramBoolean);
    public native static boolean A(Context paramContext, int paramInt);
    public native static TextView h0(Context paramContext);
    public native static DFP E();

    public native static void m0(Context context, GaltenorAppInfo appInfo);

    /**
     * The file size limit in MiB, as text for TRUNCATED_MARKER.
     */
    public static String getMaxFileMiB() {
        return String.valueOf(maxFileBytes / (1024 * 1024));
    }

    public native static void c(final GaltenorAppInfo appInfo, Context context);
    public native static void X(View view);

    public native static void i0(Context paramContext, TextView paramTextView1, TextView paramTextView2, final boolean paramBoolean);

    /**
     * The about page's filing line; tapping it opens the filing lookup page (AppRecordSpan).
     */
    public static CharSequence getAppRecordNumber(Context context) {
        String text = context.getString(R.string.app_record_number);
        SpannableString span = new SpannableString(text);
        span.setSpan(new AppRecordSpan(context), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The about page's hidden switches (three taps within a second on the version, the icon, the
     * title or the name) step the debug log mode OFF -> ADB -> FILE -> OFF and show it.
     */
    public static void onVersionMultiTap(Context context) {
        nextDebugMode(context);
    }

    public static void onIconMultiTap(Context context) {
        nextDebugMode(context);
    }

    public static void onTitleMultiTap(Context context) {
        nextDebugMode(context);
    }

    public static void onNameMultiTap(Context context) {
        nextDebugMode(context);
    }

    private static void nextDebugMode(Context context) {
        synchronized (LOCK) {
            mode = DebugMode.values()[(mode.ordinal() + 1) % DebugMode.values().length];
        }
        ToastUtil2.showToast(context, "debug log: " + mode);
    }

    /** Whether the debug switch turned a log mode on (the developer entries show only then). */
    public static boolean checkIsDebugMode(Context context) {
        return mode != DebugMode.OFF;
    }

    /**
     * The debug-trace start step of the main process: the trace runs only while the debug switch
     * has set a mode other than OFF.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            running = mode != DebugMode.OFF;
        }
    }
}
