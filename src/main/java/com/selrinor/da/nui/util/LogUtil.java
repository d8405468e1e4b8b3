package com.selrinor.da.nui.util;

import android.util.Log;

/**
 * The calls that callers reach write to android.util.Log, at the level their names give; the
 * rest stay native. The flags below are the switches the callers read and set.
 */
public class LogUtil {
    /**
     * This field is volatile, so a change made on one thread is seen by other threads without a
     * lock. The verbose field below has no such guarantee.
     */
    public static volatile boolean enabled;
    public static boolean verbose;
    /** Switched by the start intent of the cloud phone service and off at attach. */
    public static volatile boolean logEnabled;
    /** Read once when the API client is built, to add its logging interceptor. */
    public static boolean isEnabled;
    /** Shows the developer entries of the app menu. */
    public static boolean isDebug;

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Only when the verbose flag is on. */
    public static void verbose(String tag, String msg) {
        if (verbose) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static native void a(String tag, MessageSupplier msgSupplier);

    public static native void c(String tag, String msg, Throwable t);

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static native void f(String tag, String msg);

    public static native void g(boolean enabled, boolean verbose);

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static native void k(String tag, String msg);

    /**
     * Lets a caller defer building the message text. The annotation makes the compiler reject a
     * second abstract method.
     */
    @FunctionalInterface
    public interface MessageSupplier {
        String get();
    }
}
