package com.selrinor.da.nui.privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ticket query answers: the tickets the user holds (none when the query failed).
 */
public class TicketQueryResult {
    public final List<CouponBean> tickets = new ArrayList<>();
}
