/*
 * Payment helpers around VIP plans. The Java methods answer VIP status, fetch and parse the plan
 * list, map order types and test for ticket orders. Everything else is declared native. The static
 * fields hold default price strings and signing names shared across the class.
 */
package com.selrinor.da.nui.pay.alipay;

import android.content.Context;
import android.content.SharedPreferences;

import android.text.TextUtils;

import com.selrinor.da.nui.abi.OrderBean;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PU {

    /** Whether the signed-in account is a paid VIP; false for nobody signed in. */
    /**
     * Whether a distribution channel granted this install a membership. No channel grants one in
     * this build, so membership comes only from the account's own purchase.
     */
    public static boolean hasChannelVip(Context context) {
        return false;
    }

    /**
     * A null context short-circuits to false before AdSuppressionChecker is consulted. The second
     * argument passed to it is always false.
     */
    public static boolean isPayVip(Context context) {
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }

    /** The cached plan list JSON, null before one was fetched. */
    public static String fetchOrderList(Context context) {
        // Returns com.selrinor.da.nui.coupon.PU.getSignature's string unchanged, in the form
        // parseOrders accepts.
        return com.selrinor.da.nui.coupon.PU.getSignature(context);
    }

    /**
     * The plans of a plan list JSON array (id, name, type, price, product_id, desc), or null when it
     * does not parse.
     */
    public static List<OrderBean> parseOrders(String json) {
        // Null or "" returns null, just like unparsable input, so callers cannot tell an absent
        // list from a bad one. Input of "[]" instead gives an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<OrderBean> orders = new ArrayList<>();
            // Example: [{"id":"7","type":"102","price":"12.80"}] gives one order with id "7", type
            // "102" and price "12.80". Its name, product id and desc are "" and its old price is
            // null, because only old_price defaults to null rather than "".
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                OrderBean order = new OrderBean(item.optString("id"), item.optString("name"),
                        item.optString("type"), item.optString("price"), item.optString("old_price", null));
                order.setProductId(item.optString("product_id"));
                order.setOrderDesc(item.optString("desc"));
                orders.add(order);
            }
            return orders;
        } catch (Exception e) {
            return null;
        }
    }

    /** The VIP type name the reports send for an order type ("102" is "vip"). */
    public static String getVipTypeName(String orderType) {
        // Returns whatever com.selrinor.da.nui.coupon.PU.hashString gives for the type, unchanged.
        return com.selrinor.da.nui.coupon.PU.hashString(orderType);
    }

    /** Whether the order is a ticket order (type "103"), which takes no further discount. */
    public static boolean isCouponOrder(OrderBean order) {
        // A null order gives false, and TextUtils.equals also treats a null type as not matching
        // "103".
        return order != null && TextUtils.equals(order.getOrderType(), "103");
    }


    /**
     * These bodies are linked from native code at run time. Calling one before its implementation
     * is registered throws UnsatisfiedLinkError.
     */
    public static native String a(Context context);

    public static native String a(String data);

    public static native String a(String data, String key);

    public static native String a(String data, String key, String type);

    public static native void a();

    public static native void a(Context context, String value);

    public static native void a(OrderBean order, Context context);

    public static native boolean a(Context context, boolean flag);

    public static native boolean a(Context context, boolean flag, boolean extra);

    public static native boolean a(OrderBean order);

    public static native String b(Context context);

    public static native String b(String data);

    public static native String b(String data, String key);

    public static native void b(Context context, boolean enable);

    public static native boolean b(Context context, String value);

    public static native String c(Context context);

    public static native List<OrderBean> c(String rawConfig);

    public static native List<OrderBean> c(String rawConfig, String platForm);

    public static native void c(Context context, String value);

    public static native boolean c(Context context, boolean flag);

    public static native String d(Context context);

    public static native String d(String data);

    public static native void d(Context context, String value);

    private static native void e(Context context, String value);

    public static native boolean e(Context context);

    public static native boolean e(String value);

    public static native int f(Context context);

    /**
     * Package-private, so CouponCallback in the same package can pass its failure message here.
     */
    static native void access$3500(String msg);

    private static native void g(String msg);

    public static native boolean g(Context context);

    public static native boolean h(Context context);

    public static native boolean i(Context context);

    public static native boolean j(Context context);

    public static native void k(Context context);

    public static native String l(Context context);

    public static native String m(Context context);

    public static native boolean n(Context context);

    public static native String o(Context context);

    public static native void p(Context context);

    private static boolean initialized;
    /**
     * Default price strings that are public and mutable, so any class can overwrite them and later
     * readers see the new value.
     */
    public static String vipPrice = "12.80";
    public static String promoPrice = "9.00";
    public static String originalPrice = "54.00";
    public static String couponPrice = "￥168";

    public static String couponPriceHalf = "￥16.8";

    private static long sessionStartTime;
    /**
     * The signature type label, kept alongside the JCA algorithm name below.
     */
    private static String signType = "RSA2";
    private static String signAlgorithm = "SHA256WithRSA";

    /**
     * Sixty-two symbols in order: ten digits, then lowercase letters, then uppercase letters.
     */
    private static char[] base62Chars =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static long lastRandomTime = 0;

    private static boolean checking = false;

    private static String cachedToken = "";


    private static SharedPreferences prefs;
    /**
     * Public and null until some caller assigns it.
     */
    public static String orderId = null;

    private static boolean autoCheckEnabled = true;

    private static boolean autoRetryEnabled = true;

    private static int retryCount = 0;

    public static boolean debugMode = false;
}
