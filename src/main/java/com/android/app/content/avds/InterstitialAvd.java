package com.android.app.content.avds;

import android.app.Activity;

/**
 * One interstitial ad that an ad platform filled. A loaded ad may be kept in the cache for
 * CACHE_VALID_TIME and shown later; once destroyed it is never shown.
 */
public class InterstitialAvd {
    /** How long a filled ad stays usable, in milliseconds. */
    public static final long CACHE_VALID_TIME = 30 * 60 * 1000L;

    public int adPlat;
    public String adId;
    public long loadTime = System.currentTimeMillis();
    public boolean hasDestroyed;
    public boolean showed;

    public InterstitialAvd(int adPlat, String adId) {
        this.adPlat = adPlat;
        this.adId = adId;
    }

    /**
     * Milliseconds since the ad was loaded.
     */
    public long cacheDiffTime() {
        return Math.abs(System.currentTimeMillis() - loadTime);
    }

    public boolean cacheCanUse() {
        return !hasDestroyed && !showed && cacheDiffTime() < CACHE_VALID_TIME;
    }

    public void show(Activity activity) {
        showed = true;
    }

    public void destroy() {
        hasDestroyed = true;
    }

    @Override
    public String toString() {
        return "InterstitialAvd{adPlat=" + adPlat + ", adId=" + adId + ", hasDestroyed=" + hasDestroyed + "}";
    }
}
