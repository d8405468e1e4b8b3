package com.selrinor.da.nui.abi;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrinor.da.nui.privacy.AdSuppressionChecker;

/**
 * The signed-in user's membership state as the rest of the app asks it. LoginController sends
 * the login status (3 for a VIP, 0 otherwise) after each refresh; the VIP answers themselves
 * follow the account's grade (grade above 0 and not 5; 5 is ad-free only), which
 * AdSuppressionChecker keeps. No A/B group, channel or price setting grants VIP here.
 */
public class LoginStatusSender {
    private static final String SP_NAME = "login_status";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ENTERED = "entered";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void send(Context context, int status) {
        prefs(context).edit().putInt(KEY_STATUS, status).apply();
    }

    public static boolean isVip(Context context) {
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }

    public static boolean isVipUser(Context context) {
        return isVip(context);
    }

    public static boolean isVipMember(Context context) {
        return isVip(context);
    }

    /**
     * Whether this account has paid for a membership before: a VIP end time was stored.
     */
    public static boolean isPaid(Context context) {
        return context != null && AdSuppressionChecker.hasVipTime(context);
    }

    /**
     * 0 when the account never paid (a first purchase), 1 when a purchase renews.
     */
    public static int getRenewState(Context context, Boolean refresh) {
        return isPaid(context) ? 1 : 0;
    }

    public static boolean isVipByGroup(String abGroup) {
        return false;
    }

    public static boolean isHidePrice(Context context) {
        return false;
    }

    /**
     * The "free until due" pay plan: this build offers none.
     */
    public static boolean isInDueFreePay(Context context) {
        return false;
    }

    public static boolean hasEnteredBefore(Context context) {
        return context != null && prefs(context).getBoolean(KEY_ENTERED, false);
    }
}
