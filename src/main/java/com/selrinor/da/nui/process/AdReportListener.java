/*
 * Receives the ad SDK's init and bidding-loss callbacks. Each one is logged under CP's tag and
 * sent as a da_ad_event_show BI event, and the da_ad_pull_status text tells the three kinds apart:
 * SDK init started, init finished and bidding loss returned.
 */
package com.selrinor.da.nui.process;

import com.android.app.content.util.AvdLogUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;

public class AdReportListener implements AvdLogUtil.ReportCallback {

    @Override
    public void reportInitTime(int platform, long cost) {
        LogUtil.debug(CP.getTag(), "reportInitTime: " + platform + ", " + cost);
        // Both init reports put the cost in da_ad_diff_load_time, so only the status text
        // separates start from finish.
        BiReport.builder().putKey("da_ad_pull_status", "广告SDK初始化执行")
                .putKey("da_ad_plat", platform)
                .putKey("da_ad_diff_load_time", cost)
                .apply("da_ad_event_show");
    }

    @Override
    public void reportInitDiffTime(int platform, long cost) {
        LogUtil.debug(CP.getTag(), "reportInitDiffTime: " + platform + ", " + cost);
        BiReport.builder().putKey("da_ad_pull_status", "广告SDK初始化完成")
                .putKey("da_ad_plat", platform)
                .putKey("da_ad_diff_load_time", cost)
                .apply("da_ad_event_show");
    }

    @Override
    public void reportBiddingLoss(int price, int reason, String adnId, String adId, int plat, String type) {
        LogUtil.debug(CP.getTag(), "reportBiddingLoss: adPlat = " + plat + ", type = " + type +
                ", adId = " + adId + ", adnId = " + adnId + ", reason = " + reason + ", price = " + price);
        // The price appears only in the log line. The event carries the platform, ad and adn ids,
        // ad type and loss reason.
        BiReport.builder().putKey("da_ad_pull_status", "广告竞败回传")
                .putKey("da_ad_plat", plat)
                .putKey("da_ad_id", adId)
                .putKey("da_ad_adnId", adnId)
                .putKey("da_ad_loss_adtype", type)
                .putKey("da_ad_loss_reason", reason)
                .apply("da_ad_event_show");
    }
}
