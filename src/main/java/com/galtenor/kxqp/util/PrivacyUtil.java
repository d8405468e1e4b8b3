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
}
