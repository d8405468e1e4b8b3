package com.galtenor.kxqp.pay

import android.content.Context
import android.text.TextUtils
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.OkNetUtil
import com.selrinor.da.nui.common.SpM

/**
 * The discount strategy as the marketing server last gave it (QuavomexIntelligentManager keeps
 * it): the user's strategy group, whether a discount is on now, and the main screen's hint
 * helper that shows it.
 */
object PayConfigUtil {
    private const val SP_NAME = "quavomex_intelligent"
    private const val KEY_GROUP = "quavomex_intelligent_group"

    private val hintManager = IntelligentCouponHelper()

    /** Set when the server moved the user to another group, until the pay config is fetched again. */
    @Volatile
    private var groupChanged = false

    @JvmStatic
    fun getHintManager(): IntelligentCouponHelper = hintManager

    @JvmStatic
    fun getGroup(context: Context?): String? {
        if (context == null) return null
        return SpM.getString(context, SP_NAME, KEY_GROUP, "")
    }

    @JvmStatic
    fun setGroupChanged(changed: Boolean) {
        groupChanged = changed
    }

    /** True once after a group change: the pay config must then be fetched again. */
    @JvmStatic
    fun isConfigReady(): Boolean {
        val changed = groupChanged
        groupChanged = false
        return changed
    }

    /** The group the purchase reports name ("" without one). */
    @JvmStatic
    fun getDiscountGroup(context: Context?): String {
        return getGroup(context) ?: ""
    }

    @JvmStatic
    fun getDiscountStrategyGroup(context: Context?): String = getDiscountGroup(context)

    /** Asks the marketing server again; the answer is kept before callback hears it. */
    @JvmStatic
    fun queryDiscount(context: Context, callback: OkNetUtil.Callback) {
        QuavomexIntelligentManager.checkDiscountHint(context, callback)
    }

    /** A discount is on: unused, within its time and with discounts per order type. */
    @JvmStatic
    fun getDiscountState(context: Context?): Boolean = QuavomexIntelligentManager.shouldShowDiscount(context)

    @JvmStatic
    fun isDiscountEnabled(context: Context?): Boolean = getDiscountState(context)

    /** Reports a step of the discount (1 dialog shown, 2 dialog used ...) under the user's group. */
    @JvmStatic
    fun trackEvent(context: Context?, step: Int) {
        val group = getDiscountGroup(context)
        if (TextUtils.isEmpty(group)) return
        BiReport.getInstance()
            .putKey("da_discount_strategy_group", group)
            .putKey("da_discount_step", step)
            .apply("da_discount_strategy")
    }
}
