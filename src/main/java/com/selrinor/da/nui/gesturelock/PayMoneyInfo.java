package com.selrinor.da.nui.gesturelock;

/**
 * What a purchase pays, as the plan dialogs fill it: the plan id, the money (to pay, discounted,
 * original), the plan's type and sub type, the ticket used with its time window, and the click
 * report that goes with the order. PayLauncher hands it to the pay engine.
 */
public class PayMoneyInfo {
    private String id;
    private String payPrice;
    private String discountPrice;
    private String originalPrice;
    private String orderId;
    private String orderDesc;
    private String vipType;
    private String type;
    private int subType;
    private int grade;
    private String ticketId;
    private float ticketValue;
    private long startTime;
    private long endTime;
    private String reportJson;

    public PayMoneyInfo(String id) {
        this.id = id;
    }

    public PayMoneyInfo(String payPrice, String discountPrice, String originalPrice) {
        this.payPrice = payPrice;
        this.discountPrice = discountPrice;
        this.originalPrice = originalPrice;
    }

    public String getId() {
        return id != null ? id : orderId;
    }

    /** The money the order costs, as the scene-6 (by order id) pay takes it. */
    public String getAmount() {
        return payPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getType() {
        return type != null ? type : vipType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public float getTicketValue() {
        return ticketValue;
    }

    public void setTicketValue(float ticketValue) {
        this.ticketValue = ticketValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getReportJson() {
        return reportJson;
    }

    public void setReportJson(String reportJson) {
        this.reportJson = reportJson;
    }

    @Override
    public String toString() {
        return "PayMoneyInfo(id=" + getId() + ", payPrice=" + payPrice + ", discountPrice=" + discountPrice
                + ", originalPrice=" + originalPrice + ", type=" + getType() + ", subType=" + subType
                + ", ticketId=" + ticketId + ")";
    }
}
