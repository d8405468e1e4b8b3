/*
 * Turns interstitial ad lifecycle callbacks into analytics records. postStatistic takes an action
 * code and a parameter map, and reads the platform, id, tag, price and layout from the map.
 * Depending on the code, it sends a BiReport event, uploads AdStatBuilder records and, for codes
 * that carry a status number, a TestStatReporter entry. One instance keeps one ad's state across
 * calls (load count, first-fill flag, click count, exposure flag, pending show timer), so callers
 * must reuse the same instance for the same ad. A show (1004) from a platform below 1000 arms a
 * two-second main-thread timer; a platform exposure callback (1006) cancels it, and otherwise it
 * sends a show-failure event.
 */
package com.android.app.content.avds.statistic

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import com.android.app.content.avds.AdStatisticUtil
import com.android.app.content.avds.bean.AdBean
import com.android.app.content.avds.cache.AdCacheManager
import com.android.app.content.avds.control.AdControlManager
import coldstart.ColdStartUtil as AppLaunchUtil
import com.android.app.content.avds.test.TestStatReporter
import com.selrinor.da.nui.abi.AdStatBuilder
import com.selrinor.da.nui.privacy.AppSettings as AppForegroundChecker
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.uuu.ATFU
import com.selrinor.da.nui.uuu.info.DAI
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.AdClickHelper
import com.galtenor.kxqp.util.ParamBuilder
import com.galtenor.kxqp.util.ThreadUtil

class StatisticForInsertAd {

    /**
     * Only this many click callbacks per instance are reported; once it is reached, the 1005
     * branch returns early.
     */
    private val maxClickCount = 1
    private val logTag = "StatisticForInsertAd"
    /**
     * Set by the platform exposure callback (1006) and read when the show timer finishes. Nothing
     * in this class clears it, so it stays true for the rest of the instance's life.
     */
    private var exposed = false
    /**
     * The pending two-second show-failure timer armed by a 1004 show. Each new show replaces it,
     * and 1006 cancels it.
     */
    private var showTimer: CountDownTimer? = null
    /**
     * Sent as da_ad_unique_id with the show, exposure, click and self-render events. It is null
     * until setUniqueId is called.
     */
    private var uniqueId: String? = null
    /**
     * Counts 1000 (request) callbacks for the whole instance; the value is only written to the
     * log.
     */
    private var loadCount = 0
    /**
     * Makes the platform-fill BI event of 1001 fire once per instance. Later 1001 calls still go
     * through the bidding and stat-178 path.
     */
    private var hasLoadedAd = false
    private var clickCount = 0

    fun isExposed(): Boolean {
        return exposed
    }

    fun setUniqueId(uniqueId: String?) {
        this.uniqueId = uniqueId
    }

    fun getLogTag(): String {
        return logTag
    }

    /**
     * Synchronized on the instance, so the counters and flags above change for one caller at a
     * time. The map must hold adPlat as numeric text or a number, because a missing or non-numeric
     * value throws from toInt. If present, layout and da_loop_index must be Int values, since they
     * are cast rather than parsed.
     */
    @Synchronized
    fun postStatistic(context: Context, type: Int, map: Map<String, Any>, slot: Int, realTime: Boolean) {
        LogUtil.d(logTag, "postStatistic: action = $type, $map, position = $slot, thread-name:${Thread.currentThread().name}")
        val adPlat = map["adPlat"].toString().toInt()
        val adId = map["adId"].toString()
        val tag = map["tag"].toString()
        val factoryObj = map["factory"]
        val layout = map["layout"]
        val adSource = map["da_ad_display_source"]
        // The display source is passed on only when it is a String; any other type becomes null.
        val adSourceStr = adSource as? String
        // A missing da_ad_from becomes an empty string instead of the text "null" that toString
        // would give.
        val from = if (map["da_ad_from"] == null) "" else map["da_ad_from"].toString()

        var action: String? = null
        var price = "0"
        // Price is resolved only for the success, show, click, exposure and self-render codes, and
        // later keys override earlier ones: price_param beats price, which beats win_price. For
        // example, win_price 50 and price 35 with no price_param give "35". Every other code keeps
        // "0".
        if(type == 1001 || type == 1004 || type == 1005 || type == 1006 || type == 1008){
            if(map.containsKey("win_price")){
                price = map["win_price"].toString()
                LogUtil.d(logTag, "postStatistic: winPrice = $price")
            }
            if(map.containsKey("price")){
                val reqPrice = map["price"].toString()
                price = reqPrice
                LogUtil.d(logTag, "postStatistic: price = $reqPrice")
            }
            if(map.containsKey("price_param")){
                val reqPrice = map["price_param"].toString()
                price = reqPrice
                LogUtil.d(logTag, "postStatistic: price_p = $reqPrice")
            }
            LogUtil.d(logTag, "show postStatistic: price = $price")
        }

        var loopIndex = 1
        // parseIntSafely returns -1 when factory is absent or not numeric, and -1 keeps factory
        // out of the params.
        val factory = parseIntSafely(factoryObj)
        val layoutIntValue: Int = if(layout == null) -1 else layout as Int
        if(map["da_loop_index"] != null) {
            loopIndex = map["da_loop_index"] as Int
        }
        // sb becomes the params string of the stat-178 upload at the end of the method. Branches
        // may add bidding_price or win_price to it before it is built.
        val sb = ParamBuilder.create().reset().put("apkVer", DAI.getApkVersion(context)).put("adId", adId).put("action", type).put("tag", tag).put("ty", AdControlManager.getAdStrategyType("insert_" + slot))
        // sbLayout holds the layout only when one was given, and branches upload statB only in
        // that case.
        val sbLayout = ParamBuilder.create().reset()
        if(layoutIntValue != -1){
            sbLayout.put("adId", adId).put("action", type).put("layout", layoutIntValue)
        }

        if(factory >= 0){
            sb.put("factory", factory)
        }
        val statA = AdStatBuilder.create().reset().setId(178).setAdPlat(adPlat).setPosition(slot)
        // statB goes to position slot + 10, so slot 3 is recorded at position 13.
        val statB = AdStatBuilder.create().reset().setId(181).setAdPlat(adPlat).setPosition(slot + 10).setParams(sbLayout.build())
        // statCode stays -1 for 1008 and for unknown codes, which skips the TestStatReporter call
        // below.
        var statCode = -1
        when (type) {
            1000 -> {
                // Counted before any other work, so every request callback adds one even though
                // nothing else is reported for it here.
                loadCount++
                Log.d(logTag, "postStatistic: loadCount = $loadCount , $this")
                action = "请求"
                statCode = 0
            }
            1001 -> {
                LogUtil.d(logTag, "postStatistic: hasLoadedAd = $hasLoadedAd ===> $this")
                if(!hasLoadedAd){
                    hasLoadedAd = true
                    BiReport.newReport().putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                        .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                        .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                        .putKey("da_ad_pull_status", "广告平台填充")
                        .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                        .putKey("da_ad_plat", adPlat)
                        .putKey("da_ad_id", adId)
                        .putKey("da_tag", tag)
                        .putKey("da_ad_from", from)
                        .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_" + slot))
                        .apply("da_ad_event_show")
                }
                action = "请求成功"
                val priceObj = map.get("price")
                val priceParamObj = map.get("price_param")
                val bidPrice = parseIntSafely(priceObj);
                val paramPrice = parseIntSafely(priceParamObj);
                // bidding_price is added only when price_param is absent or not parseable and
                // price parses to zero or more. Price "35" with no price_param adds bidding_price
                // 35, while a price_param of "40" prevents it.
                if(paramPrice == -1 && bidPrice >= 0){
                    sb.put("bidding_price", bidPrice)
                }
                statCode = 1
            }
            1002 -> {
                action = "请求失败"
                // A load error reaches BI only when the control manager allows it for this
                // platform and the map carries errorCode. A missing errorMsg is sent as the text
                // "null".
                val openAdError = AdControlManager.checkCanUploadAdError(context, adPlat)
                if (openAdError) {
                    if(map.containsKey("errorCode")){
                        try {
                            val errorCodeStr = map.get("errorCode").toString()
                            val errorMsg = map.get("errorMsg").toString()
                            if(!TextUtils.isEmpty(errorCodeStr)){
                                BiReport.newReport()
                                    .putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                                    .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                                    .putKey("da_ad_pull_status", "广告平台拉取失败")
                                    .putKey("da_ad_plat", adPlat)
                                    .putKey("da_ad_id", adId)
                                    .putKey("da_tag", tag)
                                    .putKey("da_ad_from", from)
                                    .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_" + slot))
                                    .putKey("da_ad_load_error_code",errorCodeStr)
                                    .putKey("da_ad_load_error_msg",errorMsg)
                                    .apply("da_ad_event_show")
                            }
                        } catch (e: Exception) {
                            // Any exception while building the error event is printed, and the
                            // branch still goes on to set status 2.
                            e.printStackTrace()
                        }
                    }
                }
                statCode = 2
            }
            1003 -> {
                statCode = 3
                action = "请求超时"
            }
            1004 -> {
                // Uploads the show action with code 3 for the position derived from the slot; the
                // click branch uses code 4 for the same call.
                AdStatisticUtil.uploadInsertAction(context, AdStatisticUtil.getAdPosition(slot), tag, 3)
                LogUtil.d(logTag, "postStatistic: 展示时："+ "adLoadCount = " + loadCount)
                val strategyType = AdControlManager.getAdStrategyType("insert_" + slot)
                // In debug mode, a toast shows the platform, id, tag, strategy type and resolved
                // price.
                val openTest = ATFU.checkIsDebugMode(context)
                if(openTest){
                    ToastUtil.show(context, "插屏-平台:$adPlat, Id:$adId, tag:$tag, $strategyType  , price:$price")
                }
                // Records the show in the ad cache, keyed by platform as text and by ad id.
                AdCacheManager.recordShow(context, adPlat.toString(),adId)
                // Kept in a variable because the show timer reuses it: on failure, it overwrites
                // da_ad_pull_status and sends the same event again. The price is sent as a number
                // only when it is all digits, so "12.5" goes out as 0.
                val biReport = BiReport.newReport()
                    .putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                    .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告jar展示回调")
                    .putKey("da_ad_display_source", adSourceStr)
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_unique_id", uniqueId)
                    .putKey("da_ad_has_splash", if(AdControlManager.getAdBooleanStatus("splash_" + slot)) "有开屏" else "无开屏")
                    .putKey("da_ad_splash_dismiss_type", AdControlManager.getSplashClickType("splash_" + slot))
                    .putKey("da_ad_diff_splash_time", AdControlManager.getSplashClickElapsed("splash_" + slot))
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_ad_price", if(TextUtils.isDigitsOnly(price)) price.toInt() else 0)
                    .putKey("da_ad_from", from)
                    .putKey("da_tag", tag)
                    .putKey("da_loop_index", loopIndex)
                    .putKey("da_strategy_type", strategyType)
                    .putKey("da_ad_diff_load_time", AdControlManager.getAdLoadElapsed("insert_" + slot))
                // Platforms 1000 and above add the material type, sent as the text "null" when
                // missing, and the package name when it is non-empty.
                if(adPlat >= 1000) {
                    val materialType = map["material_type"].toString()
                    val pkgName = map["pkgName"]?.toString() ?: ""
                    biReport.putKey("da_ad_material_type", materialType)
                    if(!TextUtils.isEmpty(pkgName)){
                        biReport.putKey("da_ad_pkgname", pkgName)
                    }
                }
                biReport.apply("da_ad_event_show")
                // Only platforms below 1000 get the show-failure timer. It is posted to the main
                // thread because CountDownTimer needs a Looper on the thread that creates it.
                if(adPlat < 1000) {
                    ThreadUtil.runOnMainThread {
                        startShowFailTimer(this, biReport)
                    }
                }
                // win_price must be an Int or null here, since it is cast rather than parsed.
                if(map.containsKey("win_price")){
                    sb.put("win_price", map["win_price"] as Int?)
                    Log.d(logTag, "handleParallelAdStatistic: 展示" + sb.build())
                }
                // The layout record is sent only when the map had a layout; realTime chooses
                // uploadNow over upload.
                if (layoutIntValue != -1) {
                    if(realTime){
                        statB.uploadNow(context.applicationContext)
                    }else{
                        statB.upload(context.applicationContext)
                    }
                }
                action = "展示"
                statCode = 4
            }
            1006 -> {
                // Cancelling the timer and setting exposed together cover both orders of arrival.
                // If the timer has not been armed yet because the post to the main thread is still
                // pending, it will find exposed true when it finishes.
                showTimer?.cancel()
                exposed = true
                BiReport.newReport()
                    .putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                    .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告平台展示回调")
                    .putKey("da_ad_display_source", adSourceStr)
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_unique_id", uniqueId)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_ad_price", if(TextUtils.isDigitsOnly(price)) price.toInt() else 0)
                    .putKey("da_ad_from", from)
                    .putKey("da_tag", tag)
                    .putKey("da_loop_index", loopIndex)
                    .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_" + slot))
                    .apply("da_ad_event_show")
                if (layoutIntValue != -1) {
                    if(realTime){
                        statB.uploadNow(context.applicationContext)
                    }else{
                        statB.upload(context.applicationContext)
                    }
                }
                action = "曝光"
                statCode = 5
            }
            1005 -> {
                // Only the first click per instance gets through. Later clicks return before the
                // click helper, the BI event, the action upload and the stat-178 upload at the
                // end.
                if (clickCount >= maxClickCount) return
                AdClickHelper.onAdClicked(context)
                clickCount++
                val adPosition = AdStatisticUtil.getAdPosition(slot)
                val biReport = BiReport.newReport()
                    .putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                    .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_unique_id", uniqueId)
                    .putKey("da_pull_status", "广告素材点击")
                    .putKey("da_ad_display_source", adSourceStr)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_ad_price", if(TextUtils.isDigitsOnly(price)) price.toInt() else 0)
                    .putKey("da_tag", tag)
                    .putKey("da_ad_from", from)
                    .putKey("da_loop_index", loopIndex)
                    .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_" + slot))
                // For platforms 1000 and above, material type and package name are added only when
                // present. The deeplink flags must parse as Int, because toInt throws otherwise.
                if(adPlat >= 1000){
                    map["material_type"]?.let {
                        biReport.putKey("da_ad_material_type", it.toString())
                    }
                    map["pkgName"]?.let {
                        val pkgName = it.toString()
                        if(!TextUtils.isEmpty(pkgName)){
                            biReport.putKey("da_ad_pkgname", pkgName)
                        }
                    }
                    val hasDeeplinkClick = map.get("has_deeplink_click")
                    val loadDeeplinkClick = map.get("load_deeplink_click")
                    val deeplinkPre = map["deeplink_pre"]
                    if(hasDeeplinkClick != null){
                        biReport.putKey("da_is_deeplink", (hasDeeplinkClick.toString().toInt()))
                    }
                    if(loadDeeplinkClick != null){
                        biReport.putKey("da_load_deeplink", (loadDeeplinkClick.toString().toInt()))
                    }
                    if(deeplinkPre != null){
                        biReport.putKey("da_deeplink_pre", (deeplinkPre.toString()))
                    }
                }
                biReport.apply("da_ad_event_click")
                // Code 4 marks the click, as code 3 marks the show in the 1004 branch.
                AdStatisticUtil.uploadInsertAction(context, adPosition, tag, 4)

                if (layoutIntValue != -1) {
                    if(realTime){
                        statB.uploadNow(context.applicationContext)
                    }else{
                        statB.upload(context.applicationContext)
                    }
                }
                action = "点击"
                statCode = 6
            }
            1008 -> {
                // Unlike 1006, this self-render exposure neither cancels the show timer nor sets
                // exposed.
                BiReport.newReport()
                    .putKey("da_ad_position_new", AdControlManager.getSceneName(slot))
                    .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                    .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                    .putKey("da_ad_pull_status", "广告自渲染曝光")
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_unique_id", uniqueId)
                    .putKey("da_ad_plat", adPlat)
                    .putKey("da_ad_id", adId)
                    .putKey("da_loop_index", loopIndex)
                    .putKey("da_ad_price", if(TextUtils.isDigitsOnly(price)) price.toInt() else 0)
                    .putKey("da_tag", tag)
                    .putKey("da_ad_from", from)
                    .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_" + slot))
                    .apply("da_ad_event_show")
                if (layoutIntValue != -1) {
                    if(realTime){
                        statB.uploadNow(context.applicationContext)
                    }else{
                        statB.upload(context.applicationContext)
                    }
                }
                action = "自渲染曝光"
            }
        }
        // A price that does not parse as an Int is reported as 0. Types without price resolution use "0".
        if (statCode != -1){
            TestStatReporter.getInstance()!!.report(adPlat.toString(), adId, statCode, price.toIntOrNull() ?: 0)
        }
        val paramsStr = sb.build()
        // The slot name is used only in the log; slots outside 1 to 6 log an empty name.
        var slotName = ""
        when(slot) {
            1 ->  slotName = "main"
            2 -> slotName = "app"
            3 -> slotName = "shortcut"
            4 -> slotName = "home"
            5 -> slotName = "switch"
            6 -> slotName = "cache"
        }
        LogUtil.d(logTag, "handleInsertAdStatistic: " +
            "\ttag: $tag, ty: ${AdControlManager.getAdStrategyType("insert_" + slot)}, " +
            "adPlat: $adPlat, " +
            "\t$adId, " +
            "\t\t$type:$action, " +
            "\t\t$slot:$slotName, " +
            "\t\t${if(realTime) "实时" else "非实时"}, " +
            "\t\t$paramsStr"
        )
        // statA, with id 178 and the slot as its position, is uploaded for every call that reaches
        // here, including unknown codes, which log a null action.
        if (statA != null) {
            statA.setParams(paramsStr)
            if(realTime){
                statA.uploadNow(context.applicationContext)
            }else{
                statA.upload(context.applicationContext)
            }
        }
    }

    companion object {
        /**
         * Reports show or click events for the remove-ads element tied to the AdBean; style 2
         * labels it a banner, and any other style a button. A show adds foreground state, load
         * elapsed time and an exposureView call. A click adds a click status and a clickView call.
         * Any other action is sent with only the base keys from createReport, and a null bean
         * sends nothing.
         */
        @JvmStatic fun reportEvent(adBean: AdBean?, action : String) {
            if(adBean == null) return
            val biReport = createReport(adBean)
            val sceneName = AdControlManager.getSceneName(adBean.position)
            val adTypeName = AdControlManager.getAdTypeName(2)
            // The view name joins the scene name, the ad type name and the banner or button
            // suffix, and serves both exposureView and clickView.
            val biViewName = sceneName +adTypeName+(if(adBean.style == 2) "-去广告横幅" else "-去广告按钮")
            if(TextUtils.equals(action, "da_ad_event_show")) {
                biReport.putKey("da_ad_pull_status", if(adBean.style == 2) "去广告横幅曝光" else "去广告按钮曝光")
                    .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                    .putKey("da_ad_diff_load_time", AdControlManager.getAdLoadElapsed("insert_"+adBean.position))
                BiReport.newReport().exposureView(sceneName, biViewName)
            }
            if (TextUtils.equals(action, "da_ad_event_click")) {
                biReport.putKey("da_pull_status", if(adBean.style == 2) "会员去广告横幅点击" else "会员去广告按钮点击")
                BiReport.newReport().clickView(sceneName, biViewName)
            }
            biReport.apply(action)
        }

        /**
         * Sends dismissType as the click status of a da_ad_event_click event; a null bean sends
         * nothing.
         */
        @JvmStatic fun reportDismiss(adBean: AdBean?, dismissType: String){
            if(adBean == null) return
            val biReport = createReport(adBean)
            biReport.putKey("da_pull_status", dismissType)
            biReport.apply("da_ad_event_click")
        }

        /**
         * isSucceed only selects the status text. The material type and package name are always
         * read from the map; a missing material type is sent as the text "null", a missing package
         * name is left out.
         */
        @JvmStatic fun reportDeeplinkClose(adBean: AdBean?, map : Map<String, Any?>, isSucceed: Boolean){
            if(adBean == null) return
            val biReport = createReport(adBean)
            if(isSucceed){
                biReport.putKey("da_pull_status", "deeplink离开app完全遮盖")
            } else {
                biReport.putKey("da_pull_status", "deeplink离开app")
            }
            val materialType = map["material_type"].toString()
            val pkgName = map["pkgName"]?.toString() ?: ""
            biReport.putKey("da_ad_material_type", materialType)
            if(!TextUtils.isEmpty(pkgName)){
                biReport.putKey("da_ad_pkgname", pkgName)
            }
            val hasDeeplinkClick = map["has_deeplink_click"]
            val loadDeeplinkClick = map["load_deeplink_click"]
            val deeplinkPre = map["deeplink_pre"]
            // Deeplink flags must parse as Int, because toInt throws otherwise; absent flags are
            // skipped.
            if(hasDeeplinkClick != null){
                biReport.putKey("da_is_deeplink", hasDeeplinkClick.toString().toInt())
            }
            if(loadDeeplinkClick != null){
                biReport.putKey("da_load_deeplink", (loadDeeplinkClick.toString().toInt()))
            }
            if(deeplinkPre != null){
                biReport.putKey("da_deeplink_pre", (deeplinkPre.toString()))
            }
            biReport.apply("da_ad_event_click")
        }

        /**
         * Builds the keys shared by the companion reports. The price is sent only when it is
         * non-empty and all digits: "120" sends 120, and "12.5" sends 0. A digit string beyond the
         * Int range throws from parseInt.
         */
        @JvmStatic fun createReport(baseBean: AdBean):BiReport{
            val isDigit = !TextUtils.isEmpty(baseBean.price) && TextUtils.isDigitsOnly(baseBean.price)
            val price = if (isDigit) Integer.parseInt(baseBean.price) else 0
            return BiReport.newReport().putKey("da_ad_position_new", AdControlManager.getSceneName(baseBean.position))
                .putKey("da_ad_type_new", AdControlManager.getAdTypeName(2))
                .putKey("da_ad_start_mode", if(AppLaunchUtil.isColdStart()) "冷启动" else "热启动")
                .putKey("da_ad_unique_id", baseBean.uniqueId)
                .putKey("da_ad_plat", baseBean.platform)
                .putKey("da_ad_id", baseBean.adId)
                .putKey("da_ad_price", price)
                .putKey("da_tag", baseBean.tag)
                .putKey("da_loop_index", baseBean.loopIndex)
                .putKey("da_strategy_type", AdControlManager.getAdStrategyType("insert_"+baseBean.position))
        }

        // Reports a show failure when the platform's exposure callback has not arrived within two seconds.
        private fun startShowFailTimer(report: StatisticForInsertAd, biReport: BiReport) {
            // Any earlier timer is cancelled first, so only the latest show can report a failure.
            report.showTimer?.cancel()
            // Runs 2000 ms with 1000 ms ticks; onTick does nothing, and only onFinish acts.
            report.showTimer = object : CountDownTimer(2000, 1000) {
                override fun onTick(p0: Long) {}
                override fun onFinish() {
                    Log.d(report.logTag, "run: AD_PLAT_SHOW_FAIL:${report.isExposed()}")
                    // exposed is read when the timer finishes, so an exposure arriving at any
                    // point in the two seconds prevents the failure event.
                    if(!report.isExposed()) {
                        biReport.putKey("da_ad_pull_status", "广告平台展示回调失败")
                            .putKey("da_ad_app_is_foreground", AppForegroundChecker.isAppForeground())
                            .apply("da_ad_event_show")
                    }
                }
            }.apply {
                start()
            }
        }
    }

    /**
     * Returns -1 for null, and for text that Integer.parseInt rejects after printing the
     * exception. For example, "12" gives 12 and "1.5" gives -1. Callers treat -1 as "absent".
     */
    private fun parseIntSafely(value: Any?): Int {
        if (value != null) {
            try {
                return Integer.parseInt(value.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return -1
    }

}
