package com.selrinor.da.nui.coupon;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrinor.da.nui.privacy.Coupon;

import java.util.List;

/**
 * Holds shared static state next to native entry points. Every field is public and mutable with no
 * locking, so access from different threads is not coordinated.
 */
public class PU {

    /**
     * Holds 62 symbols: ten digits, then lowercase, then uppercase. Valid indices run from 0 to
     * 61, so index 10 is 'a' and index 36 is 'A'.
     */
    public static char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public static long cacheTimestamp = 0L;
    public static String cachedToken = "";
    /**
     * active and enabled start true. initialized starts false and retryCount starts at zero.
     */
    public static boolean active = true;
    public static boolean initialized = false;
    public static int retryCount = 0;
    public static boolean debugEnabled;
    /**
     * prefs has no initial value, so it stays null until something assigns it.
     */
    public static SharedPreferences prefs;
    public static String pendingKey = null;
    public static long lastRequestTime;
    public static boolean enabled = true;

    /** Whether the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits; "" for null. */
    public static String getMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Every method below is native. Calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native String A(long value);

    public static native String B(Context context);

    public static native String C(Context context);

    public static native String D(Context context);

    public static native String E(Context context);

    public static native String F(Context context);

    public static native String G(String value);

    public static native List<Coupon> H(String value);

    public static native List<Coupon> I(String first, String second);

    public static native void J(Coupon coupon, Context context);

    public static native boolean K(String value);

    public static native void L(Context context, String value);

    public static native void M(Context context, String value);

    public static native void N(Context context, String value);

    public static native void O(Context context);

    public static native void P(Context context, boolean flag);

    public static native void Q(Context context, boolean flag);

    public static native void R(Context context, String value);

    public static native void a(String message);

    public static native boolean b(Context context);

    public static native boolean c(Context context, String value);

    public static native boolean d(Context context);

    public static native boolean e(Context context, boolean flag);

    public static native boolean f(Context context, boolean first, boolean second);

    public static native int g(Context context);

    public static native boolean h(Context context);

    public static native int i(Context context, Coupon coupon);

    public static native boolean j(Context context);

    public static native boolean k(Context context);

    public static native boolean l(Context context);

    public static native boolean m(Context context, boolean flag);

    public static native void n();

    public static native void o(Context context);

    public static native void p(String value);

    public static native String q(String first, String second, String third);

    public static native String r(String first, String second);

    public static native String s(String value);

    public static native String t(String first, String second);

    public static native String u(String value);

    public static native String v(Context context);

    public static native String w(Context context);

    public static native String x(Context context, Coupon coupon);

    public static native int y(Context context);

    public static native String z(String value);
}
