package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.util.PrivacyUtil;

/**
 * The privacy step before a clone starts: whether the user has agreed to the privacy policy.
 */
public class PrivacyChecker {
    public static final int RESULT_AGREED = 0;
    public static final int RESULT_NOT_AGREED = 1;

    public static boolean isBlocked(Context context) {
        return !PrivacyUtil.isAgreed(context);
    }

    /**
     * Reports the result to the callback at once.
     */
    public static void check(Context context, GaltenorAppInfo appInfo, Callback callback) {
        callback.onResult(isBlocked(context) ? RESULT_NOT_AGREED : RESULT_AGREED);
    }

    public abstract static class Callback {
        public abstract void onResult(int code);
    }
}
