package com.selrinor.da.nui.privacy;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app lock of the signed-in user ("lock_app" preferences, lockPass_ + user name).
 */
public class AppLockHelper {

    /** Whether the signed-in user has set an app-lock password. */
    public static boolean isLockEnabled(Context context) {
        String userName = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getString("USER_NAME", "no_username");
        return !TextUtils.isEmpty(context.getSharedPreferences("lock_app", Context.MODE_PRIVATE)
                .getString("lockPass_" + userName, ""));
    }
}
