package com.android.app.cloud.data;

/**
 * The cloud phone's plans, as the price list (CommonData.CLOUD_PRICE_LIST) gives them.
 */
public class CloudProduct {

    /** One plan; selected marks the plan picked in the pay sheet. */
    public static class CloudOrderInfo {
        public int orderId;
        public String orderName;
        public int orderType;
        public String orderCurrentPrice;
        public String orderDsc;
        public boolean selected;
    }
}
