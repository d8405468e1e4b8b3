/*
 * Holds process-wide, in-memory ad state keyed by an ad-type string: tag and strategy, load
 * timestamps, per-type beans and statistics, boolean flags, and the splash click type with its
 * time. checkCanShowAd gates banner ad requests on VIP status and AdFrequencyChecker, and reports
 * each outcome through BiReport; the int-to-label helpers supply the reported values. A KA click
 * counter is mirrored into SpM preferences so that it survives restarts, and it is reset after a
 * configurable interval. Only setAdTagBean is synchronized; the other maps and counters are plain
 * fields with no locking.
 */
package com.android.app.content.avds.control

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.app.content.avds.bean.AdBean2
import com.android.app.content.avds.common.AdSpUtil
import com.android.app.content.avds.common.AdTagBean
import com.android.app.content.avds.control.cache.AdCacheHelper
import coldstart.ColdStartUtil as AppLaunchUtil
import com.android.app.content.avds.statistic.SplashAdConfigBean
import com.android.app.content.avds.statistic.StatisticForInsertAd
import adswitch.AdSwitchConfig
import com.selrinor.da.nui.abi.LoginStatusSender
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.pay.alipay.PU
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.ThreadUtil

object AdControlManager {
    private val TAG = "AdControlManager"
    var currentIndex = 0

    private val adTagMap = mutableMapOf<String, AdTagBean>()
    private val adLoadTimeMap = mutableMapOf<String, Long>()
    private val adBeanMap = mutableMapOf<String, AdBean2>()
    private val insertStaticMap = mutableMapOf<String, StatisticForInsertAd>()
    private val adBooleanMap = mutableMapOf<String, Boolean>()
    private val splashClickTypeMap = mutableMapOf<String, String>()
    private val splashClickTimeMap = mutableMapOf<String, Long>()

    /**
     * In-memory copy of the persisted "ka_ad_click_count"; a value of 0 also makes isKaAdClick
     * reload it from SpM.
     */
    private var kaClickCount = 0
    private var pendingClickTask: Runnable? = null
    var adConfig: SplashAdConfigBean? = null
    /**
     * Counts calls to increaseRequestCount; each call schedules a reset to 0 three seconds later.
     */
    var requestCount = 0

    /**
     * Sends a start event, then returns false at the first failing check, sending an event with
     * the rejection reason; if every check passes, it sends a "satisfied" event. So every call
     * sends exactly two events.
     */
    fun checkCanShowAd(context: Context, entryType: Int): Boolean {
        BiReport.getInstance().putKey("da_ad_position_new", "主界面")
            .putKey("da_ad_type_new", "Banner广告")
            .putKey("da_ad_pull_status", "频控判断开始")
            .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
            .putKey("da_ad_refresh_mode", getAdEntryName(entryType))
            .apply("da_ad_event_show")

        //当前是vip状态或者新用户不显示
        if (LoginStatusSender.isVipUser(context) || PU.isPayVip(context) || LoginStatusSender.isVipMember(
                context
            )
        ) {
            BiReport.getInstance().putKey("da_ad_position_new", "主界面")
                .putKey("da_ad_type_new", "Banner广告")
                .putKey("da_ad_pull_status", "频控不满足")
                .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                .putKey("da_ad_time_not_ok_reason", "VIP用户")
                .putKey("da_ad_refresh_mode", getAdEntryName(entryType))
                .apply("da_ad_event_show")
            return false
        }
        // The 7 is passed to AdFrequencyChecker as is, and a rejection here is reported with the
        // "new user" reason label.
        if (!AdFrequencyChecker.canShow(context, 7)) {
            BiReport.getInstance().putKey("da_ad_position_new", "主界面")
                .putKey("da_ad_type_new", "Banner广告")
                .putKey("da_ad_pull_status", "频控不满足")
                .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                .putKey("da_ad_time_not_ok_reason", "新用户")
                .putKey("da_ad_refresh_mode", getAdEntryName(entryType))
                .apply("da_ad_event_show")
            return false
        }

        //正常的可拉广告情况
        BiReport.getInstance().putKey("da_ad_position_new", "主界面")
            .putKey("da_ad_type_new", "Banner广告")
            .putKey("da_ad_start_mode", if (AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
            .putKey("da_ad_pull_status", "频控满足")
            .putKey("da_ad_refresh_mode", getAdEntryName(entryType))
            .apply("da_ad_event_show")
        return true
    }

    /**
     * Unknown codes map to "other". For code 6, the label depends on AdCacheHelper.isCacheClosed()
     * at call time, so the same input can give two different labels.
     */
    fun getSceneName(sceneType: Int): String {
        return when (sceneType) {
            1 -> "主界面"
            2 -> "应用"
            3 -> "快捷方式"
            4 -> "HOME"
            5 -> "切换应用"
            6 -> if (AdCacheHelper.isCacheClosed()) "切换应用" else "切换应用缓存"
            7 -> "高价缓存池"
            8 -> "通知栏"
            9 -> "无摇一摇"
            else -> "other"
        }
    }

    @Synchronized
    fun setAdTagBean(adType: String, adTag: String, strategyType: String) {
        // An existing bean is updated in place rather than replaced, so any reference already
        // taken from the map sees the new tag and strategy.
        if (adTagMap.containsKey(adType)) {
            val bean = adTagMap[adType]
            bean?.run {
                this.adTag = adTag
                this.strategyType = strategyType
            }
        } else {
            val bean = AdTagBean()
            bean.adTag = adTag
            bean.strategyType = strategyType
            adTagMap[adType] = bean
        }
        LogUtil.debug(TAG, "setAdTagBean: $adType, $adTag, $strategyType")
    }

    /**
     * Returns null if setAdTagBean was never called for this type; this read is not synchronized.
     */
    fun getAdStrategyType(adType: String): String? {
        val bean = adTagMap[adType]
        LogUtil.debug(TAG, "getAdTagBean: $adType, ${bean?.adTag}, ${bean?.strategyType}")
        return bean?.strategyType
    }

    fun recordAdLoadTime(adType: String) {
        adLoadTimeMap[adType] = System.currentTimeMillis()
    }

    private fun getAdLoadTime(adType: String): Long = adLoadTimeMap[adType] ?: 0

    /**
     * If recordAdLoadTime was never called for the type, the stored time defaults to 0, and the
     * result is the whole current epoch time in milliseconds rather than a small gap. abs turns a
     * backward clock change into a positive value.
     */
    fun getAdLoadElapsed(adType: String): Long {
        val offset = Math.abs(System.currentTimeMillis() - getAdLoadTime(adType))
        LogUtil.debug(TAG, "getAdDiffLoadTime: $adType, $offset")
        return offset
    }

    /**
     * Replaces any existing bean with a fresh one; getAdBean returns null until this has been
     * called for the type.
     */
    fun resetAdBean(adType: String) {
        adBeanMap[adType] = AdBean2()
    }

    fun getAdBean(adType: String): AdBean2? {
        return adBeanMap[adType]
    }

    /**
     * Always installs a new statistics object, discarding earlier counts for this type.
     */
    fun initInsertStatic(adType: String) {
        insertStaticMap[adType] = StatisticForInsertAd()
        LogUtil.debug(TAG, "setInsertStaticMap: $adType =>>> ${insertStaticMap[adType]}")
    }

    fun getInsertStaticBean(adType: String): StatisticForInsertAd? {
        val bean = insertStaticMap[adType]
        LogUtil.debug(TAG, "getInsertStaticMap: $adType =>>> $bean")
        return bean
    }

    fun setAdBooleanStatus(adType: String, status: Boolean) {
        adBooleanMap[adType] = status
    }

    /**
     * Types that were never set read as false.
     */
    fun getAdBooleanStatus(adType: String): Boolean {
        return adBooleanMap[adType] ?: false
    }

    /**
     * Accepts only two transitions: any value may reset the type to "无", and a new type is stored
     * only while the current one is "无", which is also the default. Example: after "A" is stored,
     * "B" is ignored until "无" is set again. A reset stores time 0; any other value stores the
     * current time.
     */
    fun setSplashClickType(adType: String, clickType: String) {
        val lastClickType = getSplashClickType(adType)
        Log.d(TAG, "setSplasClickTypehMap: adType=$adType, clickType=$clickType, lastClickType=$lastClickType")
        if (TextUtils.equals(clickType, "无") || TextUtils.equals(
                lastClickType,
                "无"
        )) {
            splashClickTypeMap[adType] = clickType
            if (clickType == "无") {
                splashClickTimeMap[adType] = 0
            } else {
                splashClickTimeMap[adType] = System.currentTimeMillis()
            }
            Log.d(
                TAG,
                "setSplasClickTypehMap: adType=$adType, clickType=$clickType, time=${splashClickTimeMap[adType]}"
            )
        }
    }

    fun getSplashClickType(adType: String): String {
        return splashClickTypeMap[adType] ?: "无"
    }

    /**
     * Returns 0 when no click time is stored; otherwise returns the milliseconds since the click.
     */
    fun getSplashClickElapsed(adType: String): Long {
        val clickTime = splashClickTimeMap[adType] ?: 0
        return if (clickTime == 0L) 0 else Math.abs(System.currentTimeMillis() - clickTime)
    }

    /**
     * Returns -1 for null or unparsable text, e.g. "12a" gives -1 and "42" gives 42. A genuine
     * input of "-1" gives the same result as a failure.
     */
    fun parseIntSafe(text: Any?): Int {
        try {
            text?.let {
                return Integer.parseInt(it.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Cached comma-separated list of platform ids; null means it has not been read yet. After a
     * read, an empty string stays cached, so the preference is not read again unless
     * readUploadAdErrorPlats is called.
     */
    private var uploadAdErrorPlats:String?=null
    /**
     * Compares the decimal form of plat exactly with each comma-separated entry. For example,
     * "3,12" matches 12 but not 1, and an entry with a space such as " 12" never matches.
     */
    fun checkCanUploadAdError(context: Context,plat:Int):Boolean{
        if (uploadAdErrorPlats==null){
            readUploadAdErrorPlats(context)
        }
        val plats=uploadAdErrorPlats
        plats?.split(",")?.apply {
            for (p in this){
                if (TextUtils.equals(p, plat.toString())){
                    LogUtil.debug(TAG, "checkCanUploadAdError: can upload ad error for $plat")
                    return true
                }
            }
        }
        return false
    }

    /**
     * 读取广告错误的平台id
     */
    fun readUploadAdErrorPlats(context: Context){
        uploadAdErrorPlats = AdSpUtil.getString(context,"upload_ad_error_plat", "")
        LogUtil.debug(TAG, "readCanUploadAdPlatFromSp: $uploadAdErrorPlats")
    }

    fun setKaClickCount(kaCount: Int) {
        this.kaClickCount = kaCount
    }

    fun setPendingClickTask(task: Runnable?) {
        pendingClickTask = task
    }

    /**
     * Each call posts its own reset. A reset from an earlier call can therefore zero the counter
     * even when later calls came within the last three seconds.
     */
    fun increaseRequestCount() {
        requestCount++
        ThreadUtil.postDelayed({
            requestCount = 0
        },3000)
    }

    /**
     * Only when KA is enabled: the first click (count 0) stores the first-click time, the count is
     * incremented and persisted, and any pending task runs once and is then cleared.
     */
    fun recordKaAdClick(context: Context) {
        if (AdSwitchConfig.isKaEnabled()) {
            if (kaClickCount == 0) {
                SpM.putLong(context, "adConfig", "ka_first_click_time", System.currentTimeMillis())
            }
            SpM.putInt(context, "adConfig", "ka_ad_click_count", ++kaClickCount)
            Log.d(TAG, "isKAAdClick addClick: $kaClickCount")
            pendingClickTask?.run()
            pendingClickTask = null
        }
    }

    /**
     * When KA is disabled, the result depends only on the in-memory count.
     */
    fun isKaAdClick(context: Context): Boolean {
        var clickCount = false
        if (AdSwitchConfig.isKaEnabled()) {
            val firstClickTime = SpM.getLong(context, "adConfig", "ka_first_click_time", 0L)
            Log.d(TAG, "1isKAAdClick: $kaClickCount, $firstClickTime")
            // A 0 in memory may only mean the count was not loaded yet, so the persisted value is
            // read.
            if (kaClickCount == 0) {
                kaClickCount = SpM.getInt(context, "adConfig", "ka_ad_click_count", 0)
                Log.d(TAG, "2isKAAdClick: $kaClickCount")
            }
            //默认5分钟后清除上次的数据
            val intervalSeconds = AdSpUtil.getInt(context, "no_shake_reset_interval", 60 * 5)
            // The interval is in seconds and defaults to 300. Example: with a first click 301
            // seconds ago, the count resets and the method returns false. A stored first-click
            // time of 0 always exceeds the interval, so a reset state stays reset.
            if (System.currentTimeMillis() - firstClickTime > intervalSeconds * 1000L) {
                kaClickCount = 0
                SpM.putLong(context, "adConfig", "ka_first_click_time", 0L)
                SpM.putInt(context, "adConfig", "ka_ad_click_count", kaClickCount)
            }
        }
        Log.d(TAG, "isKAAdClick: clickCount=$kaClickCount")
        clickCount = kaClickCount > 0
        return clickCount
    }

    /**
     * Uses the same codes (1, 2, 4, 9) as getAdTypeKey, so a new ad type must be added to both.
     */
    fun getAdTypeName(adType:Int):String{
        return when (adType) {
            1 -> {
                "Banner广告"
            }

            2 -> {
                "插屏广告"
            }

            4 -> {
                "开屏广告"
            }

            9 -> {
                "激励视频广告"
            }

            else -> {
                "other"
            }
        }
    }

    /**
     * Gives the key form of the codes that getAdTypeName labels; unknown codes give "other".
     */
    fun getAdTypeKey(adType:Int):String{
        return when (adType) {
            1 -> {
                "banner"
            }
            2 -> {
                "insert"
            }
            4 -> {
                "splash"
            }
            9 -> {
                "video"
            }
            else -> {
                "other"
            }
        }
    }

    /**
     * Supplies the refresh-mode value that checkCanShowAd attaches to each of its events.
     */
    fun getAdEntryName(entryType:Int):String{
        return when (entryType) {
            1 -> { "进入主界面"
            } 2 -> { "Home返回"
            } 3 -> { "页面切换"
            } else -> { "other"
            }
        }
    }
}
