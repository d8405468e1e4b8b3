/*
 * Fetches a server discount offer, stores it and times it, and also rate-limits a marketing
 * discount popup. checkDiscountHint calls queryDiscount, then prepareQuery, then sendQuery, which
 * posts an AES-encrypted JSON report. When the reply carries data, the raw reply is saved to SpM,
 * the group is updated and the countdown starts. getDiscountBean and shouldShowDiscount later
 * re-read that saved reply. remainingMillis is shared with DiscountCountDownTimer, which updates
 * it each second. doCheck follows a separate path: it parses the coupon's rule, checks it with
 * canShowDialog and then counts the display in recordDialogShown; both of those methods use the
 * same calendar-group-suffixed SpM keys.
 */
package com.galtenor.kxqp.pay

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import banner.BannerUrlProvider
import com.android.app.content.avds.AdConfigUtil
import com.selrinor.diagnostics.JsonHelper
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.util.enc.AES
import com.example.bytedancebi.BiManager
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.model.BaseResponse
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.galtenor.kxqp.util.RetrofitUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.quavomex.discount.QuavomexDiscountBean
import feature.FeatureCheck
import app.image.ImageLoader
import marketing.IntelligentRule
import java.util.TimeZone

object QuavomexIntelligentManager {

    private const val TAG = "QuavomexIntelligent-N"

    /**
     * Holds at most one live timer: startCountDown cancels the previous one before replacing it,
     * and an empty server reply cancels it and sets it to null.
     */
    @JvmStatic
    var countDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left on the offer. startCountDown seeds it, DiscountCountDownTimer overwrites
     * it every second and sets it to 0 on finish, and shouldShowDiscount treats any value above 0
     * as usable.
     */
    var remainingMillis = 0L

    @JvmStatic
    fun doCheck(context: Context) {
        // When launch succeeded, the bottom hint is shown with true before any coupon check, so it
        // appears even if there is no coupon or the popup is refused.
        val launchSuccess = DualaidApkInfoUser.isLaunchAppSuccess(context)
        PayConfigUtil.run {
            LogUtil.d(TAG, "doCheck: ${getHintManager()}, $launchSuccess")
            if (launchSuccess) {
                getHintManager().showBottomHint(context, true)
            }
        }
        val couponBean = CouponHelper.getCoupon()
        if (couponBean == null) {
            LogUtil.d(TAG, "doCheck: group isEmpty")
            return
        }
        // The parsed rule is attached to the bean so that showDiscountDialog can read it; when the
        // rule has no frequency part, no popup is considered.
        val rule = IntelligentRule.parse(couponBean.getRuleConfig())
        couponBean.setRule(rule)
        val ruleDetail = rule.getFrequencyRule() ?: return
        // The frequency check happens on the calling thread; only showing the dialog and recording
        // it hop to the main thread, so the counters are updated right after the show call.
        if (launchSuccess && canShowDialog(context, couponBean.getCalendarGroup(), ruleDetail)) {
            ThreadUtil.runOnMain {
                PayConfigUtil.getHintManager().showDiscountDialog(context, couponBean)
                recordDialogShown(context, couponBean.getCalendarGroup())
            }
        }
    }

    @JvmStatic
    fun shouldShowDiscount(context: Context?): Boolean {
        // Returns true only when a stored bean exists, has isUse == 0, is still usable and has a
        // non-empty orderDiscount.
        val bean = getDiscountBean(context)
        var canShow = false
        if (bean != null) {
            // Usable if the live countdown has time left, or failing that if outTime (seconds) is
            // still in the future. For example, outTime 1,000 becomes 1,000,000 ms before it is
            // compared with the wall clock.
            var isUsable = remainingMillis > 0 || bean.outTime * 1000L > System.currentTimeMillis()
            val keySet = bean.orderDiscount?.keySet()
            LogUtil.d(TAG, "checkDiscountState: $remainingMillis, ${!keySet.isNullOrEmpty()}")
            if (bean.isUse == 0 && isUsable && !keySet.isNullOrEmpty()) {
                canShow = true
            }
        }
        return canShow
    }

    @JvmStatic
    fun queryDiscount(context: Context?, callback: OkNetUtil.Callback) {
        // Equivalent to prepareQuery with no path parameter.
        prepareQuery(context, null, callback)
    }

    /**
     * Builds the request parameters: "path" only when one is given, and "abtestLayer" only when
     * the stored group is non-empty. The map is insertion-ordered and is then passed to sendQuery.
     */
    fun prepareQuery(context: Context?, path: Int?, callback: OkNetUtil.Callback) {
        val params = LinkedHashMap<String, Any?>()
        path?.let {
            params["path"] = it
        }
        val abtestLayer = PayConfigUtil.getGroup(context)
        if (!TextUtils.isEmpty(abtestLayer)) {
            params["abtestLayer"] = abtestLayer
        }
        sendQuery(context, params, callback)
    }

    fun sendQuery(
        context: Context?,
        params: MutableMap<String, Any?>,
        callback: OkNetUtil.Callback
    ) {
        // With a null context nothing is sent and the callback is never called.
        if (context == null) return
        val reportData = VersionManager.getReportParams(context)
        // spcParam is always 2. adDelBtn comes from the ad bean when one exists, and is then
        // forced to "LE" when the feature is supported and abtestLayer equals "LE-NEW".
        params["spcParam"] = 2
        AdConfigUtil.getAdToNoAdBean(context)?.let { adBean ->
            params["adDelBtn"] = adBean.getAdDelBtn()
        }
        if (FeatureCheck.isSupported() && TextUtils.equals(params["abtestLayer"]?.toString(), "LE-NEW")) {
            params["adDelBtn"] = "LE"
        }
        // putAll lets any of these params overwrite a same-named key in the version report.
        reportData.putAll(params)
        val dialogUrl = CommonData.MARKETING_STRATEGY_URL
        val reportMap = JsonHelper.toJson(reportData)
        // The whole report is serialised to JSON, AES-encrypted and posted as one string to the
        // marketing URL. The callback receives the Retrofit result unchanged.
        val encryptData = AES.encrypt(reportMap.toString())
        LogUtil.d(TAG, "queryZmSeverConfig: $reportMap")
        LogUtil.d(TAG, "queryZmSeverConfig: $encryptData, dialogUrl=$dialogUrl")
        val service = RetrofitUtil.create()
        RetrofitUtil.enqueueRetrofitCall(service.postUrl(dialogUrl!!, encryptData), callback)
    }

    @JvmStatic
    fun saveDiscountInfo(context: Context?, responseData: String?) {
        // Stores the raw response text; getDiscountBean parses this same string again on each
        // read.
        SpM.putString(context, "quavomex_intelligent", "new_discount_info", responseData)
    }



    @JvmStatic
    fun getDiscountBean(context: Context?): QuavomexDiscountBean? {
        // Returns null for a missing or empty stored string, a parse error (which is printed, not
        // rethrown) or a response without data.
        val json = SpM.getString(context, "quavomex_intelligent", "new_discount_info", null)
        LogUtil.d(TAG, "getDiscountBean: $json")
        if (!TextUtils.isEmpty(json)) {
            try {
                val type = object : TypeToken<BaseResponse<QuavomexDiscountBean?>?>() {}.type
                val response =
                    Gson().fromJson<BaseResponse<QuavomexDiscountBean>>(json, type)
                if (response?.data != null) return response.data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun checkDiscountHint(
        context: Context,
        callback: OkNetUtil.Callback?
    ) {
        // callback.onSuccess is invoked only when data is present, and a parse error before it
        // reaches callback.onFailed. Empty text or missing data reach neither.
        queryDiscount(context, object : OkNetUtil.Callback {
            // An empty responseData is ignored, and neither callback method is called.
            override fun onSuccess(responseData: String) {
                LogUtil.d(TAG, "checkDiscountHint onSuccess: $responseData")
                var notified = false
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        val type = object : TypeToken<BaseResponse<QuavomexDiscountBean?>?>() {}.type
                        val response =
                            Gson().fromJson<BaseResponse<QuavomexDiscountBean>>(responseData, type)
                        LogUtil.d(TAG, "onSuccess: responseData = $response")
                        if (response?.data != null) {
                            val bean = response?.data!!
                            // Saved before startCountDown and the hint refresh, so that
                            // shouldShowDiscount below reads this new bean and not the previous
                            // one.
                            saveDiscountInfo(context, responseData)
                            //分组变化时更新分组信息
                            if (!TextUtils.equals(
                                    PayConfigUtil.getGroup(context),
                                    bean.group
                                )
                            ) {
                                // Runs only when the server group differs from the stored one. It
                                // flags the change, persists the group and passes it to BI, with
                                // an empty string in place of a null group.
                                PayConfigUtil.setGroupChanged(true)
                                SpM.putString(
                                    context,
                                    "quavomex_intelligent",
                                    "quavomex_intelligent_group",
                                    bean.group
                                )
                                BiManager.setGroup(bean.group ?: "")
                                // A null subGroup leaves any previously stored sub-group
                                // untouched, although BI still receives an empty sub-group name.
                                if (bean.subGroup != null) {
                                    SpM.putString(
                                        context,
                                        "quavomex_intelligent",
                                        "quavomex_sub_group",
                                        Gson().toJson(bean.subGroup)
                                    )
                                }
                                BiManager.setSubGroup(bean.subGroup?.name ?: "")
                            }
                            // Starts the countdown before the bottom hint is evaluated, so that
                            // remainingMillis already reflects the new usableTime.
                            startCountDown(bean)
                            // Preloads the banner bitmap so it is cached before the hint or dialog
                            // needs it.
                            ImageLoader.get(context.applicationContext).asBitmap()
                                .with(BannerUrlProvider.getBannerUrl()).preload()
                            // Set before callback.onSuccess, so an exception thrown by the
                            // callback or by the hint code after it does not also trigger
                            // onFailed.
                            notified = true
                            callback?.onSuccess(responseData)
                            if (DualaidApkInfoUser.isLaunchAppSuccess(
                                    context
                                )
                            ) {
                                PayConfigUtil.run {
                                    // The hint is only refreshed when the bottom view is not
                                    // already visible, and only after a successful launch.
                                    if (!getHintManager().isBottomViewVisible()) {
                                        getHintManager().showBottomHint(
                                            context,
                                            shouldShowDiscount(context)
                                        )
                                    }
                                }
                            }
                        } else {
                            // A reply without data withdraws the offer: the timer stops, the time
                            // left is zeroed, the saved reply is overwritten with null and the
                            // bottom hint is shown with false.
                            countDownTimer?.cancel()
                            remainingMillis = 0L
                            countDownTimer = null
                            saveDiscountInfo(context, null)
                            PayConfigUtil.getHintManager().showBottomHint(context, false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (!notified) callback?.onFailed(e.toString())
                    }
                }
            }

            override fun onFailed(errorInfo: String) {
                LogUtil.d(TAG, "onFailed: $errorInfo")
                // Network or transport failures are passed through unchanged.
                callback?.onFailed(errorInfo)
            }
        })

    }

    /**
     * usableTime is in seconds. For example, 600 sets remainingMillis to 600,000 and starts a
     * one-second-tick timer for that span. A value of 0 or less leaves no timer, and
     * remainingMillis is then not positive.
     */
    fun startCountDown(bean: QuavomexDiscountBean) {
        countDownTimer?.cancel()
        remainingMillis = bean.usableTime * 1000
        if (bean.usableTime > 0) {
            countDownTimer = DiscountCountDownTimer(bean.usableTime * 1000)
            countDownTimer?.start()
        } else {
            countDownTimer = null
        }
    }

    /**
     * Returns false when the rule sets no total, daily or interval limit at all. Otherwise the
     * checks run in order: close rule, total cap, daily cap, then interval.
     */
    fun canShowDialog(
        context: Context,
        calendarGroup: String?,
        ruleDetail: IntelligentRule.FrequencyRule
    ): Boolean {
        val hasAnyLimit = ruleDetail.getTotalLimit() > 0 || ruleDetail.getDailyLimit() > 0 ||
                ruleDetail.getIntervalMinutes() > 0
        if (!hasAnyLimit) return false

        // Counters are kept per calendar group. A null group gives the suffix "_null", and
        // recordDialogShown must build the same suffix.
        val suffix = "_${calendarGroup}"
        val totalCount = SpM.getInt(
            context, "quavomex_intelligent", "marketing_popup_total_count$suffix", 0
        )
        var dailyCount = SpM.getInt(
            context, "quavomex_intelligent", "marketing_popup_daily_count$suffix", 0
        )
        val lastShowTime = SpM.getLong(
            context, "quavomex_intelligent", "marketing_popup_last_show_time$suffix", 0L
        )
        val currentTime = System.currentTimeMillis()

        //关闭规则：显示过后不再显示
        if (ruleDetail.getCloseRule() == 1 && totalCount > 0) {
            LogUtil.d(TAG, "canShowDialog: closeRule = 1")
            return false
        }

        //1. 总上限检查
        if (ruleDetail.getTotalLimit() in 1..totalCount) {
            // The range test only blocks when a limit is set. For example, with limit 3 a
            // totalCount of 3 blocks, while limit 0 gives an empty range and never blocks.
            LogUtil.d(TAG, "canShowDialog: totalLimit reached $totalCount/${ruleDetail.getTotalLimit()}")
            return false
        }

        //2. 每日上限检查
        if (ruleDetail.getDailyLimit() > 0) {
            // rawOffset is the zone's standard offset, so the day boundary ignores daylight
            // saving.
            val zoneOffset = TimeZone.getDefault().rawOffset
            val dayMillis = 1000 * 60 * 60 * 24

            // 判断每日频控是否跨天重置
            if (lastShowTime > 0) {
                // Computes the next local midnight after lastShowTime. For example, with a +8h
                // offset, a show at local 10:00 gives (lastShowTime + offset) % day = 36,000,000
                // ms; subtracting that gives that day's local midnight, and adding 86,400,000
                // gives the next one.
                val countTime =
                    (lastShowTime - (lastShowTime + zoneOffset) % dayMillis) + dayMillis
                if (currentTime >= countTime) {
                    // Once that midnight has passed, the daily count is reset both here and in
                    // storage, so a show on a new day starts again from 0.
                    dailyCount = 0
                    SpM.putInt(
                        context,
                        "quavomex_intelligent",
                        "marketing_popup_daily_count$suffix",
                        0
                    )
                }
            }

            if (dailyCount >= ruleDetail.getDailyLimit()) {
                LogUtil.d(TAG, "canShowDialog: dailyLimit reached $dailyCount/${ruleDetail.getDailyLimit()}")
                return false
            }
        }

        //3. 间隔检查
        if (ruleDetail.getIntervalMinutes() > 0 && lastShowTime > 0) {
            val elapsed = currentTime - lastShowTime
            // intervalMinutes is converted to milliseconds; for example, 30 minutes requires at
            // least 1,800,000 ms since the last show. There is no wait before the first show,
            // because lastShowTime is still 0 then.
            if (elapsed < ruleDetail.getIntervalMinutes() * 60000L) {
                LogUtil.d(TAG, "canShowDialog: interval not reached")
                return false
            }
        }
        return true
    }

    /**
     * Call after each popup is displayed: it stamps the current time and increments both the daily
     * and the total counters that canShowDialog compares against.
     */
    fun recordDialogShown(context: Context, calendarGroup: String?) {
        val suffix = "_${calendarGroup}"
        SpM.putLong(
            context,
            "quavomex_intelligent",
            "marketing_popup_last_show_time$suffix",
            System.currentTimeMillis()
        )

        // 增加每日计数
        val dailyCount = SpM.getInt(
            context, "quavomex_intelligent", "marketing_popup_daily_count$suffix", 0
        )
        SpM.putInt(
            context, "quavomex_intelligent", "marketing_popup_daily_count$suffix", dailyCount + 1
        )

        // 增加总计数
        val totalCount = SpM.getInt(
            context, "quavomex_intelligent", "marketing_popup_total_count$suffix", 0
        )
        SpM.putInt(
            context, "quavomex_intelligent", "marketing_popup_total_count$suffix", totalCount + 1
        )
    }
}
