package com.selrinor.da.nui.ad;

import android.content.Context;

import app.api.PayInfoManager;

/**
 * Asks the server again for the user's pay state (VIP and ad-free expiry) after it changed.
 */
public class PayResultManager {
    private static final PayResultManager INSTANCE = new PayResultManager();

    public static PayResultManager getInstance() {
        return INSTANCE;
    }

    public void queryPayResult(Context context, boolean showLoading) {
        PayInfoManager.INSTANCE.refresh(context, true, showLoading);
    }
}
