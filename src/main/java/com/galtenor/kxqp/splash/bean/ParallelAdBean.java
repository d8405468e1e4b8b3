package com.galtenor.kxqp.splash.bean;

/**
 * One ad platform's answer in a parallel ad request: the platform, its ad id, the price it bid
 * and the strategy tag the ad was asked under.
 */
public class ParallelAdBean {
    public int adPlat;
    public String adId;
    public int price;
    public String tag;

    public ParallelAdBean(int adPlat, String adId, int price, String tag) {
        this.adPlat = adPlat;
        this.adId = adId;
        this.price = price;
        this.tag = tag;
    }

    public int getAdPlat() {
        return adPlat;
    }

    public String getAdId() {
        return adId;
    }

    public int getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "ParallelAdBean{adPlat=" + adPlat + ", adId=" + adId + ", price=" + price + ", tag=" + tag + "}";
    }
}
