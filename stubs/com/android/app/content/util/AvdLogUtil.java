/*
 * Stand-in for the ad mediation SDK's log helper, which no registry serves: the SDK reports its
 * init times and bidding losses to the ReportCallback the app gives it. The SDK is not here, so
 * nothing reports.
 */
package com.android.app.content.util;

public class AvdLogUtil {
    public interface ReportCallback {
        void reportInitTime(int platform, long cost);

        void reportInitDiffTime(int platform, long cost);

        void reportBiddingLoss(int price, int reason, String adnId, String adId, int plat, String type);
    }
}
