package com.selrinor.da.nui.util;

/**
 * Every logging call is native. The Java side only holds the two flags that the native side shares
 * with it.
 */
public class LogUtil {
    /**
     * This field is volatile, so a change made on one thread is seen by other threads without a
     * lock. The verbose field below has no such guarantee.
     */
    public static volatile boolean enabled;
    public static boolean verbose;

    public static native void a(String tag, MessageSupplier msgSupplier);

    public static native void b(String tag, String msg);

    public static native void c(String tag, String msg, Throwable t);

    public static native void d(String tag, String msg);

    public static native void e(String tag, String msg, Throwable t);

    public static native void f(String tag, String msg);

    public static native void g(boolean enabled, boolean verbose);

    public static native void h(String tag, String msg);

    public static native void i(String tag, String msg);

    public static native void j(String tag, String msg);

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
