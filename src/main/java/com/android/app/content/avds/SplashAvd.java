package com.android.app.content.avds;

import android.app.Activity;

/**
 * One splash ad that an ad platform filled, with the price it bid; the best splash is the one
 * with the highest price.
 */
public class SplashAvd {
    public int adPlat;
    public String adId;
    public int price;
    public long loadTime = System.currentTimeMillis();
    public boolean hasDestroyed;

    public SplashAvd(int adPlat, String adId, int price) {
        this.adPlat = adPlat;
        this.adId = adId;
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void show(Activity activity) {
    }

    public void destroy() {
        hasDestroyed = true;
    }

    @Override
    public String toString() {
        return "SplashAvd{adPlat=" + adPlat + ", adId=" + adId + ", price=" + price + "}";
    }
}
