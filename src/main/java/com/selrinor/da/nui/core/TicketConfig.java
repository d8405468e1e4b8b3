package com.selrinor.da.nui.core;

import android.content.Context;

import com.galtenor.kxqp.pay.CouponHelper;

/**
 * Whether the user holds a discount ticket (the last ticket query's answer).
 */
public class TicketConfig {
    private static final TicketConfig INSTANCE = new TicketConfig();

    public static TicketConfig getInstance() {
        return INSTANCE;
    }

    public boolean hasTicket(Context context) {
        return CouponHelper.getCoupon() != null;
    }
}
