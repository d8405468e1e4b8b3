package com.selrinor.da.nui.util.log;

/**
 * A separate class from com.selrinor.da.nui.util.LogUtil, so the import decides which one a caller
 * gets. Here enabled is not volatile.
 */
public class LogUtil {
    public static boolean enabled;

    public static native void b(String method, String msg);

    public static native void d(String method, String msg);

    public static native void c(String method, String msg);

    public static native void a(String method, String msg);
}
