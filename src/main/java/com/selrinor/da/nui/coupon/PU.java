package com.selrinor.da.nui.coupon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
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

    /** Opens the coupon prefs once an account has signed in. */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("coupon", Context.MODE_PRIVATE);
        initialized = true;
    }

    /** Whether all of the app's activities, services, receivers and providers run in its main process. */
    public static boolean isSingleProcess(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            String main = info.applicationInfo.processName;
            ComponentInfo[][] groups = {info.activities, info.services, info.receivers, info.providers};
            for (ComponentInfo[] group : groups) {
                for (ComponentInfo component : group == null ? new ComponentInfo[0] : group) {
                    if (component.processName != null && !component.processName.equals(main)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Whether the one free trial runs, as its callers take it (the My tab and the member card then
     * show the trial's end, the share list widens as for a member): its end, free_one_trial_endTime
     * in the "alipay" prefs, is still ahead. Nothing in the sources starts a trial, so none runs.
     */
    public static boolean isNetworkAvailable(Context context) {
        return SpM.getLong(context, "alipay", "free_one_trial_endTime", 0L) > System.currentTimeMillis();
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

    /** Where the plan list JSON (an array of plans) is cached once it has been fetched. */
    public static final String PLAN_FILE = "pay_plan_cache";
    public static final String PLAN_KEY = "plan_list";

    /** Whether the paid VIP time of the signed-in account still runs; false for nobody signed in. */
    public static boolean isExpired(Context context) {
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }

    /** Whether the signed-in account is a paying member; false for nobody signed in. */
    public static boolean isPayUser(Context context) {
        return isExpired(context);
    }

    /**
     * Whether the server granted this account a free multi-open right. Nothing in the app stores
     * such a grant, so there is none.
     */
    public static boolean hasFreeRight(Context context) {
        return false;
    }

    /** The number in base 62 with the symbols of chars, e.g. 61 gives "Z" and 62 gives "10". */
    public static String encodeBase62(long value) {
        if (value == 0) {
            return String.valueOf(chars[0]);
        }
        StringBuilder sb = new StringBuilder();
        long rest = Math.abs(value);
        while (rest > 0) {
            sb.append(chars[(int) (rest % chars.length)]);
            rest /= chars.length;
        }
        if (value < 0) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }

    /** The VIP type name the reports send for a plan type: "102" is "vip"; other types as given. */
    public static String hashString(String type) {
        if (TextUtils.equals(type, "102")) {
            return "vip";
        }
        return type == null ? "" : type;
    }

    public static String getVipType(String productType) {
        return hashString(productType);
    }

    /** Types 102 and 107 are VIP plans; every other type is an ad-free plan. */
    public static boolean isNoAdProduct(String productType) {
        return !("102".equals(productType) || "107".equals(productType));
    }

    /** The price a renewing plan renews at. */
    public static String getCyclePayFuturePrice(Context context, Coupon coupon) {
        return formatCouponLabel(context, coupon);
    }

    /**
     * Switches a free trial on once the server granted it. No grant is ever kept on this side,
     * so none is switched on.
     */
    public static boolean setEnabled(Context context, boolean enabled) {
        return false;
    }

    /** The price a renewing plan is paid at: its price, else its unit price, else "0". */
    public static String formatCouponLabel(Context context, Coupon coupon) {
        if (coupon == null) {
            return "0";
        }
        if (!TextUtils.isEmpty(coupon.getPrice())) {
            return coupon.getPrice();
        }
        return TextUtils.isEmpty(coupon.unitPrice()) ? "0" : coupon.unitPrice();
    }

    /** The plans of a plan list JSON array, or null when it does not parse. */
    public static List<Coupon> loadCoupons(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<Coupon>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** The cached plan list JSON, null before one was fetched. */
    public static String getSignature(Context context) {
        return SpM.getString(context, PLAN_FILE, PLAN_KEY, null);
    }

    /** Caches the plan list JSON that the pay config fetch brought. */
    public static void saveSignature(Context context, String json) {
        SpM.putString(context, PLAN_FILE, PLAN_KEY, json);
    }

    /**
     * The account's running auto-renewal as the server reported it (cycle_payment_status): 0 none,
     * 1 one that a new purchase must not double, 2 a ten-day (107) one.
     */
    public static int getLaunchCount(Context context) {
        return SpM.getInt(context, "USERINFO", "cycle_payment_status", 0);
    }

    /** Keeps whether the last purchase was stopped for a running ten-day auto-renewal. */
    public static void setFlagB(Context context, boolean tenDay) {
        SpM.putBoolean(context, "USERINFO", "cycle_pay_stopped_ten_day", tenDay);
    }

    /** Keeps the plan just paid for. */
    public static void saveCoupon(Coupon coupon, Context context) {
        SpM.putString(context, PLAN_FILE, "paid_plan", new Gson().toJson(coupon));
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
