/*
 * Turns one ad callback, an action code plus a map of ad fields, into analytics: BiReport events
 * for some actions, a debug log line, and an AdStatBuilder stat sent at once or later. A price is
 * first derived from the map's price fields. Each action then picks its label and, where needed,
 * the action value the stat reports. clickCount and hasLoadedAd live on the instance, so the
 * first-click rule and the one-time fill event apply per RewardStatistic object, not globally.
 */
package com.selrinor.da.nui.stat.reward

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.app.content.avds.control.AdControlManager
import com.android.app.content.avds.launch.AppLaunchUtil
import com.selrinor.da.nui.abi.AdStatBuilder
import com.selrinor.da.nui.abi.AppForegroundChecker
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.uuu.info.DAI
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.StatParams

class RewardStatistic {
    private val TAG: String = "RewardStatistic"
    /**
     * Only moves from 0 to 1: the 1005 branch returns early once it is positive.
     */
    private var clickCount = 0
    /**
     * Set on the first 1001 call, so the fill event is sent once per instance.
     */
    private var hasLoadedAd = false
    fun reportAdEvent(
        context: Context,
        action: Int,
        map: Map<String, Any?>,
        sceneId: Int,
        isRealTime: Boolean,
        tag: String,
        ty: String,
        entryName: String,
        diffLoadTime: Long
    ) {
        // adPlat must be present and numeric: a missing key becomes the string "null", and toInt
        // then throws.
        val adPlat = map["adPlat"].toString().toInt()
        val adId = map["adId"].toString()
        var newAction = action
        var price = 0
        when (action) {
            // Price order: win_price if it is all digits, else price if it is neither empty nor
            // "null", else price_param; the chosen text is parsed only if it is all digits. For
            // example, price "120", win_price "150" and price_param "3" give 150, while win_price
            // "null" and price "null" fall back to price_param. A digit string beyond Int range
            // makes toInt throw.
            1001, 1004, 1005, 1006, 1008, 1010, 1011 -> {
                val priceObj = map["price"].toString()
                var pricePObj = map["price_param"].toString()
                val winPrice = map["win_price"].toString()
                Log.d(TAG, "postAdStatistic: action = " + action + ", " + adPlat + ", " + adId + ", priceObj = " + priceObj + ", winPrice = " + winPrice + ", pricePObj = " + pricePObj)
                var priceStr = priceObj
                if (!TextUtils.isEmpty(winPrice) && TextUtils.isDigitsOnly(winPrice)) {
                    priceStr = winPrice
                }
                if (!TextUtils.isEmpty(priceStr) && !priceStr.equals("null", true)) {
                    pricePObj = priceStr
                }
                if (!TextUtils.isEmpty(pricePObj) && TextUtils.isDigitsOnly(pricePObj)) {
                    price = pricePObj.toInt()
                }
            }
        }
        var isRealPull = true
        var realPullReason: String? = null
        // The value must be a Boolean or the cast throws; the reason is read only for a real pull
        // and stays null otherwise.
        if (map.containsKey("is_real_pull")) {
            isRealPull = map["is_real_pull"] as Boolean
            if (isRealPull && map.containsKey("real_pull_reason")) {
                realPullReason = map["real_pull_reason"].toString()
            }
        }
        val et = StatParams.obtain().start().put("adPlat", adPlat).put("adId", adId).put("tag", tag).put("ty", ty).put("action", newAction)
        // Its action is filled in just before reporting, with oldAction rather than the raw
        // action.
        val apkParams = StatParams.obtain().start().put("apkVer", DAI.getApkVersion(context)).put("adId", adId)
        // The action value the stat reports; 1010 and 1011 change it, and every other action
        // reports itself.
        var oldAction = newAction
        var skipReportStat = false
        val statBuilder = AdStatBuilder.obtain().start().setType(180).setAdPlat(adPlat).setCategory(8)
        val actionStr: String? = when (action) {
            1000 -> {
                "请求"
            }
            1001 -> {
                val revenue = map["price"]
                val level = map["price_param"]
                // The bidding price is recorded only when price_param parses to -1 and the price
                // is not negative.
                var pr = AdControlManager.parseIntSafe(revenue)
                if (AdControlManager.parseIntSafe(level) == -1) {
                    if (pr >= 0) {
                        et.put("bidding_price", pr)
                    }
                }
                LogUtil.debug(TAG, "postAdStatistic: hasLoadedAd = $hasLoadedAd ===> $this")
                // Checked and set together, so a repeated 1001 still returns its label and sends
                // the stat, but not this event.
                if (!hasLoadedAd) {
                    hasLoadedAd = true
                    BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                        .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                        .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                        .putKey("da_ad_pull_status", "广告平台填充")
                        .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                        .putKey("da_ad_plat", adPlat)
                        .putKey("da_ad_id", adId)
                        .putKey("da_tag", tag)
                        .putKey("da_strategy_type", ty)
                        .apply("da_ad_event_show")
                }
                "请求成功"
            }
            1002 -> {
                "请求失败"
            }
            1003 -> {
                "请求超时"
            }
            1004 -> {
                // Only a positive derived price is added; a price that was missing or not numeric
                // stays 0.
                if (price > 0) {
                    et.put("win_price", price)
                }
                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告jar展示回调")
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .putKey("da_ad_diff_load_time", diffLoadTime).apply("da_ad_event_show")
                "展示"
            }
            1005 -> {
                // Only the first click is reported
                if (clickCount > 0) {
                    Log.d(TAG, "postAdStatistic: has report click: " + clickCount)
                    return
                }
                clickCount++
                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_pull_status", "广告素材点击")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .apply("da_ad_event_click")
                "点击"
            }
            1010 -> {
                // Reported in the stat as 1008, while its BiReport event carries the
                // playback-complete status.
                oldAction = 1008
                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告播放完成")
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .apply("da_ad_event_show")
                "广告播放完成"
            }
            1011 -> {
                // Reported in the stat as 1006, while its BiReport event carries the
                // reward-granted status.
                oldAction = 1006
                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告奖励发放")
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .apply("da_ad_event_show")
                "奖励发放"
            }
            1006 -> {
                // Sends two show events in a row, with different pull statuses (platform show
                // callback, then page exposure), and only the first includes the foreground flag.
                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告平台展示回调")
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .apply("da_ad_event_show")

                BiReport.getInstance().putKey("da_ad_position_new", AdControlManager.getSceneName(sceneId))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(9))
                    .putKey("da_entry_name", entryName)
                    .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告页面曝光")
                    .putKey("da_ad_pull_mode", if (isRealPull) "实时拉取" else "预拉取")
                    .putKey("da_ad_real_time_pull_reason", if (isRealPull) realPullReason else null)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_tag", tag)
                    .putKey("da_strategy_type", ty)
                    .putKey("da_ad_price", price)
                    .apply("da_ad_event_show")
                // Makes this action the only one handled in the switch that sends no AdStatBuilder
                // stat.
                skipReportStat = true
                "广告内容曝光"
            }
            else -> {
                // Unknown actions get a null label but still reach the stat with their own value;
                // 1000, 1002 and 1003 likewise only choose a label.
                null
            }
        }
        LogUtil.debug(
            TAG, "postRewardAdStatistic: \t" + adPlat + ", \t" + adId + ", \t\t" + action + ", \t\toldAction=" +
                oldAction + ':' + actionStr + ", \t\t" + sceneId + ", " + "price = " + price + ", \t\t" + if (isRealTime) "实时" else "非实时"
        )
        // Reached only by action 1006; the debug line above has already been logged.
        if (skipReportStat) return
        if (statBuilder != null) {
            apkParams.put("action", oldAction)
            statBuilder.setParams(apkParams.build())
            // isRealTime chooses between reportNow and report, and both are given the application
            // context.
            if (isRealTime) {
                statBuilder.reportNow(context.applicationContext)
            } else {
                statBuilder.report(context.applicationContext)
            }
        }
    }

    companion object {
        private val speedPageName: String = "加速页"
        private val speedGuidePageName: String = "加速引导页"
    }
}
