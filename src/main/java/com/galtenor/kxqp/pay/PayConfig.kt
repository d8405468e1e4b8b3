package com.galtenor.kxqp.pay

import android.content.Context
import app.quavomex.discount.QuavomexDiscountBean
import com.galtenor.kxqp.util.OkNetUtil
import com.selrinor.da.nui.abi.OrderBean
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The purchase screen's view of the discount strategy (PayConfigUtil keeps the rest): the
 * current discount, whether it applies to an order type, and the price it gives.
 */
object PayConfig {

    @JvmStatic
    fun getDiscountGroup(context: Context?): String = PayConfigUtil.getDiscountGroup(context)

    @JvmStatic
    fun getDiscountStrategyGroup(context: Context?): String = PayConfigUtil.getDiscountStrategyGroup(context)

    @JvmStatic
    fun queryDiscount(context: Context, callback: OkNetUtil.Callback) = PayConfigUtil.queryDiscount(context, callback)

    @JvmStatic
    fun isQuavomexDiscount(context: Context?): Boolean = PayConfigUtil.getDiscountState(context)

    @JvmStatic
    fun isShowQuavomex(context: Context?): Boolean = PayConfigUtil.getDiscountState(context)

    @JvmStatic
    fun getQuavomexDiscount(context: Context?): QuavomexDiscountBean? =
        QuavomexIntelligentManager.getDiscountBean(context)

    /** The discount lists a value for this order type. */
    @JvmStatic
    fun isDiscountType(context: Context?, orderType: Int): Boolean {
        val values = getQuavomexDiscount(context)?.orderDiscount ?: return false
        return values.has(orderType.toString())
    }

    /** The discount is on now and lists this order type. */
    @JvmStatic
    fun isDiscountAvailable(context: Context?, orderType: Int): Boolean =
        isShowQuavomex(context) && isDiscountType(context, orderType)

    /**
     * What the order costs with the discount: its price less the order type's discount value,
     * never below 0.01; the price itself when the discount does not list the type.
     */
    @JvmStatic
    fun calcNeedPay(context: Context?, order: OrderBean): String {
        val price = order.orderCurrentPrice?.toFloatOrNull() ?: return order.orderCurrentPrice ?: ""
        val values = getQuavomexDiscount(context)?.orderDiscount ?: return order.orderCurrentPrice
        val value = values.get(order.ty)?.asFloat ?: return order.orderCurrentPrice
        val needPay = (price - value).coerceAtLeast(0.01f)
        return DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(needPay.toDouble())
    }
}
