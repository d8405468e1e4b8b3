package com.galtenor.kxqp.yhsuper.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;

public class AccountUtils {
    private static final String TAG = "AccountUtils";

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Applies the push alias and tags the server gave this device (saved by the splash's new-user
     * upload). The vendor push SDK they were meant for is not in this build, so they are logged.
     */
    public static void applyPushTags(Context context) {
        String alias = SpUtils2.getString(context, "SPKEY_JPUSH_ALIAS_DEFAULT");
        Set<String> tags = SpUtils2.getStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT");
        Log.d(TAG, "applyPushTags: alias=" + alias + ", tags=" + tags);
    }
}
