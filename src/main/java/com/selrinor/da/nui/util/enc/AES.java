package com.selrinor.da.nui.util.enc;

/**
 * Every conversion is native. Nothing on the Java side checks for null, or for data or key length,
 * before the call.
 */
public class AES {
    public static native byte[] b(byte[] data, byte[] keyBytes);

    public static native byte[] e(byte[] data, byte[] keyBytes);

    public static native String d(String text, String key);

    public static native String g(String hexData, int coordinateType);

    public static native String h(String hexData);

    public static native String c(String hexData);

    public static native String f(String hexData);

    public static native String a(String hexData);

}
