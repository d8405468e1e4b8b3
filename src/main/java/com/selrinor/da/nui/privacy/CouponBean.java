package com.selrinor.da.nui.privacy;

import java.util.List;

import marketing.IntelligentRule;

/**
 * A discount ticket the user holds: its id, name and code (the key the VIP page takes), its kind
 * (1 an amount off of price, 2 a discount, 3 days of access), the time it is valid in (seconds;
 * an end of 0 means no end), the plan keys ("type_subType") it applies to (none listed: all) and
 * the rule of its offer (JSON, parsed into rule by the offer code).
 */
public class CouponBean {
    public String ticketId;
    public String ticketName;
    public String ticketCode;
    public String title;
    public int type;
    public float price;
    public float discount;
    public int days;
    public long startTime;
    public long endTime;
    public List<String> applicableKeys;
    public String calendarGroup;
    private String ruleJson;
    private IntelligentRule rule;

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public String getId() {
        return ticketId;
    }

    public String getCouponId() {
        return ticketId;
    }

    public String getName() {
        return ticketName;
    }

    public String getCouponName() {
        return ticketName;
    }

    /** The key the VIP page takes to apply the ticket. */
    public String getTicketKey() {
        return ticketCode;
    }

    /** The amount the ticket takes off. */
    public float getTicketValue() {
        return price;
    }

    public String getRuleJson() {
        return ruleJson;
    }

    public void setRuleJson(String ruleJson) {
        this.ruleJson = ruleJson;
    }

    public String getRuleConfig() {
        return ruleJson;
    }

    public IntelligentRule getRule() {
        return rule;
    }

    public void setRule(IntelligentRule rule) {
        this.rule = rule;
    }

    public String getCalendarGroup() {
        return calendarGroup;
    }

    /** Whether now lies in the ticket's valid time. */
    public boolean isDiscountValid() {
        long now = System.currentTimeMillis() / 1000L;
        return now >= startTime && (endTime == 0 || now <= endTime);
    }

    public boolean isApplicable() {
        return isDiscountValid();
    }

    public boolean isAvailable() {
        return isDiscountValid();
    }

    public List<String> getApplicableKeys() {
        return applicableKeys;
    }

    public List<String> getSupportedKeys() {
        return applicableKeys;
    }

    public List<String> supportedKeys() {
        return applicableKeys == null ? new java.util.ArrayList<>() : applicableKeys;
    }

    @Override
    public String toString() {
        return "CouponBean{" + ticketId + ", " + ticketName + ", type=" + type + "}";
    }
}
