package applock;

import android.content.Context;
import android.text.TextUtils;

/**
 * The private-space lock of the signed-in user ("lock_app" preferences, private_lockPass_ + user name).
 */
public class LockFlags {

    /** Whether the signed-in user has set a private-space password. */
    public static boolean isPrivateLockEnabled(Context context) {
        String userName = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getString("USER_NAME", "no_username");
        return !TextUtils.isEmpty(context.getSharedPreferences("lock_app", Context.MODE_PRIVATE)
                .getString("private_lockPass_" + userName, ""));
    }
}
