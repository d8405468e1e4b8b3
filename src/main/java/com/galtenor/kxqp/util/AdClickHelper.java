package com.galtenor.kxqp.util;

import android.content.Context;

import com.android.app.content.avds.control.AdControlManager;

/**
 * What follows a click on an ad: it counts towards the KA click window.
 */
public class AdClickHelper {
    public static void onAdClicked(Context context) {
        AdControlManager.INSTANCE.recordKaAdClick(context);
    }
}
