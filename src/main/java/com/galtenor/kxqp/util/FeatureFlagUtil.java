package com.galtenor.kxqp.util;

import android.content.Context;

import com.selrinor.da.nui.common.SpM;

/**
 * Switches of optional screen features.
 */
public class FeatureFlagUtil {

    /**
     * The protocol pages offer "withdraw consent" once the user has agreed to the privacy policy
     * (withdrawing resets that same flag).
     */
    public static boolean isCheckoutEnabled(Context context) {
        return SpM.getBoolean(context, "user_phone_info", "user_agree_privacy", false);
    }
}
