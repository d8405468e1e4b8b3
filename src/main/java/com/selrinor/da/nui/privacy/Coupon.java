package com.selrinor.da.nui.privacy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One VIP plan offered for purchase, as the server's plan list gives it and the pay screens show
 * it: id, name, type ("102" VIP, "107" automatic renewal ...) and sub type, the price (and the
 * unit price with its kind: "original" shows the total only), the card's title, sub title, corner
 * text and description, the grade it gives, and whether the screen has it selected.
 */
public class Coupon {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("sub_type")
    private String subType;
    @SerializedName("price")
    private String price;
    @SerializedName("unit_price")
    private String unitPrice;
    @SerializedName("price_type")
    private String priceType;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("corner_text")
    private String cornerText;
    @SerializedName("desc")
    private String description;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("grade")
    private String grade;
    @SerializedName("state")
    private int state;
    private transient boolean selected;
    /** The price as a purchase dialog shows it. */
    private transient String displayPrice;

    public Coupon() {
    }

    public Coupon(String id, String name, String type, String price) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String orderId() {
        return id;
    }

    public String getOrderId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String name() {
        return name == null ? "" : name;
    }

    public String getOrderName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String productType() {
        return type;
    }

    public String getVipType() {
        return type;
    }

    /** The sub type as text; "" when the plan has none. */
    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String price() {
        return price == null ? "" : price;
    }

    public String unitPrice() {
        return TextUtils.isEmpty(unitPrice) ? price() : unitPrice;
    }

    public String priceType() {
        return priceType;
    }

    public String getTitle() {
        return title;
    }

    public String title() {
        return title == null ? "" : title;
    }

    public String subTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public String cornerText() {
        return cornerText == null ? "" : cornerText;
    }

    public String getDescription() {
        return description;
    }

    public String orderDesc() {
        return description == null ? "" : description;
    }

    public String productId() {
        return productId == null ? "" : productId;
    }

    public String getGrade() {
        return grade;
    }

    public int getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    @Override
    public String toString() {
        return "Coupon(id=" + id + ", name=" + name + ", type=" + type + ", subType=" + subType + ", price=" + price
                + ", productId=" + productId + ", selected=" + selected + ")";
    }
}
