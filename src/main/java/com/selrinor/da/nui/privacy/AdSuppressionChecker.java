package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The user's membership state as the account reports it: the account's id and grade as the
 * user info stores them, and the level LoginController maps from the grade (and the server's vip
 * value): 5 is ad-free only, any other level above 0 is VIP. The local VIP end
 * time is the one last stored for this device, empty when none. Every VIP and ad answer here
 * follows that level; no switch of its own passes them.
 */
public class AdSuppressionChecker {
    private static final String SP_NAME = "vip_state";
    private static final String KEY_LEVEL = "vip_level";
    private static final String KEY_END_TIME = "vip_end_time";
    private static final String KEY_GRADE = "user_grade";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SVIP = "svip_level";
    private static final String KEY_OFFLINE_MODE = "offline_mode";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserGrade(Context context, int grade) {
        prefs(context).edit().putInt(KEY_GRADE, grade).apply();
    }

    public static void saveUserId(Context context, int userId) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    /** The offline mode the server last set; 0 (none) until it sets one. */
    public static int getOfflineMode(Context context) {
        return prefs(context).getInt(KEY_OFFLINE_MODE, 0);
    }

    /** The state is read from the prefs on every call, so there is no cache to drop. */
    public static void refresh() {
    }

    public static void setVipLevel(Context context, int level) {
        prefs(context).edit().putInt(KEY_LEVEL, level).apply();
    }

    /**
     * VIP is any level above 0 except 5, which is ad-free only.
     */
    public static boolean isVipValid(Context context, boolean refresh) {
        int level = prefs(context).getInt(KEY_LEVEL, 0);
        return level > 0 && level != 5;
    }

    public static boolean hasVipTime(Context context) {
        return !TextUtils.isEmpty(getVipEndTime(context));
    }

    public static String getVipEndTime(Context context) {
        return prefs(context).getString(KEY_END_TIME, "");
    }

    /**
     * The ads are suppressed for a VIP.
     */
    public static boolean isSuppressed(Context context) {
        return context != null && isVipValid(context, false);
    }

    public static boolean isSuppressed(Context context, boolean refresh) {
        return isSuppressed(context);
    }

    /**
     * The ads are blocked for an ad-free member (level 5).
     */
    public static boolean isBlocked(Context context) {
        return context != null && prefs(context).getInt(KEY_LEVEL, 0) == 5;
    }

    public static boolean isAdFree(Context context) {
        return isSuppressed(context) || isBlocked(context);
    }

    public static boolean isVip(Context context) {
        return isSuppressed(context);
    }

    public static boolean isVip(Context context, boolean refresh) {
        return isSuppressed(context);
    }

    public static boolean checkIsVip(Context context, boolean refresh) {
        return isSuppressed(context);
    }

    /**
     * A second space (a clone of uid != 0) is for VIPs.
     */
    public static boolean canUseMulti(Context context) {
        return isSuppressed(context);
    }

    /**
     * The membership offer of a clone that belongs to that feature shows to non-VIPs.
     */
    public static boolean canShowFfh(Context context) {
        return context != null && !isSuppressed(context);
    }

    /**
     * Stores the server's vip value as the level.
     */
    public static void setVip(Context context, int vip) {
        setVipLevel(context, vip);
    }

    public static void setSvip(Context context, int svip) {
        prefs(context).edit().putInt(KEY_SVIP, svip).apply();
    }

    public static boolean isSvip(Context context) {
        return context != null && prefs(context).getInt(KEY_SVIP, 0) > 0;
    }

    public static boolean isSvipValid(Context context, boolean refresh) {
        return isSvip(context);
    }

    /**
     * 0 when the account never bought a membership (a VIP end time was never stored), else 1.
     */
    public static int getPayCount(Context context, boolean refresh) {
        return context != null && hasVipTime(context) ? 1 : 0;
    }

    public static int getRenewCount(Context context, boolean refresh) {
        return getPayCount(context, refresh);
    }

    /**
     * A pay dialog closes on resume once the purchase made the user VIP.
     */
    public static boolean shouldDismissOnResume(Context context, boolean refresh) {
        return isSuppressed(context);
    }

    public static boolean hasVip(Context context) {
        return isSuppressed(context);
    }

    public static boolean isAdSuppressed(Context context) {
        return isAdFree(context);
    }

    /**
     * The stored VIP end time (epoch seconds) as "yyyy-MM-dd"; "" when none.
     */
    public static String getVipExpireDate(Context context) {
        String end = context != null ? getVipEndTime(context) : "";
        try {
            long seconds = Long.parseLong(end.trim());
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
                    .format(new java.util.Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
