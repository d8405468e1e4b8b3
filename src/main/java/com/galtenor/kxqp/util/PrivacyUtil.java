package com.galtenor.kxqp.util;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

/**
 * The user's answer to the privacy policy, kept where the screens that revoke it write it.
 */
public class PrivacyUtil {

    public static final String SP_NAME = "user_phone_info";
    public static final String KEY_AGREE = "user_agree_privacy";

    public static boolean isAgreed(Context context) {
        Boolean agreed = SpM.getBoolean(context, SP_NAME, KEY_AGREE, false);
        return agreed != null && agreed;
    }

    /** Stores the user's consent, as the splash's privacy dialog takes it. */
    public static void setAgreed(Context context) {
        SpM.putBoolean(context, SP_NAME, KEY_AGREE, true);
    }

    public static boolean hasUserAgreed(Context context) {
        return isAgreed(context);
    }

    public static boolean isPrivacyAccepted(Context context) {
        return isAgreed(context);
    }

    private static final PrivacyUtil INSTANCE = new PrivacyUtil();

    public static PrivacyUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Dismisses the privacy dialog this class shows. The privacy answer is asked on the splash
     * screen, so this class shows none and there is nothing to dismiss.
     */
    public void dismissDialog() {
    }
}
