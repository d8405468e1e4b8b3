package com.selrinor.da.nui.privacy;

import android.content.Context;

/**
 * The membership answers the ad gates ask: a VIP (grade above 0 and not 5) and an ad-free member
 * (grade 5) see no ads.
 */
public class VipChecker {
    public static boolean isVip(Context context) {
        return context != null && AdSuppressionChecker.isVipValid(context, false);
    }

    public static boolean isVipForAd(Context context) {
        return context != null && AdSuppressionChecker.isBlocked(context);
    }
}
