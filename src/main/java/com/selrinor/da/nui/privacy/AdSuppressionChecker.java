package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The user's membership state as the account reports it: the account's id and grade as the
 * user info stores them, and the level LoginController maps from the grade: 5 is ad-free only,
 * any other level above 0 is VIP. The local VIP end
 * time is the one last stored for this device, empty when none.
 */
public class AdSuppressionChecker {
    private static final String SP_NAME = "vip_state";
    private static final String KEY_LEVEL = "vip_level";
    private static final String KEY_END_TIME = "vip_end_time";
    private static final String KEY_GRADE = "user_grade";
    private static final String KEY_USER_ID = "user_id";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserGrade(Context context, int grade) {
        prefs(context).edit().putInt(KEY_GRADE, grade).apply();
    }

    public static void saveUserId(Context context, int userId) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).apply();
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
}
