/*
 * Stand-in for the ad mediation SDK's log helper, which no registry serves: the SDK reports its
 * init times and bidding losses to the ReportCallback the app gives it, and names the ad platforms
 * in them by the AdPlatMapProvider the app gives it. The SDK is not here: this keeps what the app
 * hands it, and nothing reports.
 */
package com.android.app.content.util;

import app.vip.member.AdPlatMapProvider;

public class AvdLogUtil {
    public interface ReportCallback {
        void reportInitTime(int platform, long cost);

        void reportInitDiffTime(int platform, long cost);

        void reportBiddingLoss(int price, int reason, String adnId, String adId, int plat, String type);
    }

    private static volatile ReportCallback reportCallback;
    private static volatile AdPlatMapProvider adPlatMapProvider;

    public static void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    public static ReportCallback getReportCallback() {
        return reportCallback;
    }

    public static void setAdPlatMapProvider(AdPlatMapProvider provider) {
        adPlatMapProvider = provider;
    }

    public static AdPlatMapProvider getAdPlatMapProvider() {
        return adPlatMapProvider;
    }
}
