@file:JvmName("VipBiReporter")

package com.selrinor.da.nui.module.member.report

import com.example.bytedancebi.BiReport

/**
 * 购买VIP
 * @param pageName 购买会员页面名称
 * @param fragment 所属来源tab
 * @param vipType VIP类型（默认空）
 * @param price 价格
 * @param num 目前默认1
 * @param payMethod 支付方式（默认支付宝）
 */
fun reportBuyVip(
    pageName: String,
    fragment: String? = null,
    vipType: String? = null,
    price: Float,
    num: String? = "1",
    payMethod: String = "支付宝"
) {
    BiReport.getInstance().apply {
        putKey("da_activity", pageName) // 所属展示页面
        // When fragment is null, da_fragment is left out entirely.
        fragment?.let { putKey("da_fragment", it) } // 所属来源tab
        // A null vipType is sent as an empty string, so da_viptype is always present.
        putKey("da_viptype", vipType ?: "") // VIP类型
        putKey("da_vipprice", price) // 价格
        putKey("da_vipnum", num) // 购买数量
        putKey("da_payment", payMethod) // 支付方式
        // This call has a String argument, so it resolves to BiReport's own apply, not the Kotlin
        // scope function.
        apply("da_buyvip") // key：da_buyvip
    }
}

/**
 * 支付结果
 * @param success true-支付成功，false-支付失败
 * @param failReason 失败原因（仅失败时使用）
 */
fun reportPayResult(success: Boolean, failReason: String = "") {
    if (success) {
        BiReport.getInstance().apply {
            putKey("da_is_success", "success") // 是否成功
            putKey("da_result_from", "支付结果") // 结果来源
            apply("da_result") // key：da_result
        }
    } else {
        // Only failures send da_fail_result; both branches report under da_result.
        BiReport.getInstance().apply {
            putKey("da_is_success", "fail") // 是否成功
            putKey("da_result_from", "支付结果") // 结果来源
            putKey("da_fail_result", failReason) // 失败原因
            apply("da_result") // key：da_result
        }
    }
}
