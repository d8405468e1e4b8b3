package com.selrinor.da.nui.abi;

import android.text.TextUtils;

/**
 * One VIP plan as the backend's plan list gives it: id, name, order type ("102" VIP, "107"
 * automatic renewal ...), current and old price (strings as sent), the discount key ty, the
 * product id, a description and whether the screen has it selected.
 */
public class OrderBean {
    private String orderId;
    private String orderName;
    private String orderType;
    private String orderCurrentPrice;
    private String orderOldPrice;
    private String ty;
    private String productId;
    private String orderDesc;
    private boolean checked;

    public OrderBean() {
    }

    public OrderBean(String orderId, String orderName, String orderType, String orderCurrentPrice, String orderOldPrice) {
        this.orderId = orderId;
        this.orderName = orderName;
        this.orderType = orderType;
        this.orderCurrentPrice = orderCurrentPrice;
        this.orderOldPrice = orderOldPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderCurrentPrice() {
        return orderCurrentPrice;
    }

    public void setOrderCurrentPrice(String orderCurrentPrice) {
        this.orderCurrentPrice = orderCurrentPrice;
    }

    public String getOrderOldPrice() {
        return orderOldPrice;
    }

    public void setOrderOldPrice(String orderOldPrice) {
        this.orderOldPrice = orderOldPrice;
    }

    /** The price before any discount: the old price when one is given, else the current one. */
    public String getOriginalPrice() {
        return TextUtils.isEmpty(orderOldPrice) ? orderCurrentPrice : orderOldPrice;
    }

    /** The discount key; the order type when the plan gives none. */
    public String getTy() {
        return TextUtils.isEmpty(ty) ? orderType : ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String orderDesc() {
        return orderDesc == null ? "" : orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "OrderBean(orderId=" + orderId + ", orderName=" + orderName + ", orderType=" + orderType
                + ", orderCurrentPrice=" + orderCurrentPrice + ", orderOldPrice=" + orderOldPrice
                + ", ty=" + ty + ", productId=" + productId + ", checked=" + checked + ")";
    }
}
