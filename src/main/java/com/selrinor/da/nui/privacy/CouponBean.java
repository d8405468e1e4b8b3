package com.selrinor.da.nui.privacy;

/**
 * A discount ticket the user holds.
 */
public class CouponBean {
    public String ticketId;
    public String ticketName;
    public String ticketCode;

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketCode() {
        return ticketCode;
    }
}
