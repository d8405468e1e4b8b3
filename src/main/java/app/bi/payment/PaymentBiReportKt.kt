package app.bi.payment

import com.example.bytedancebi.BiReport

/**
 * 购买VIP埋点
 * @param pageName 触发购买的页面名称
 * @param fragmentName 子页面名称(可选)
 * @param vipType 会员类型(可选，默认空)
 * @param vipPrice 会员售卖金额
 * @param num 会员购买数量(可选，默认1)
 * @param payMethod 支付方式(可选，默认支付宝)
 */
fun reportBuyVip(
    pageName: String,      // 父页面
    fragmentName: String? = null, // 子页面(可选)
    vipType: String? = null,      // 会员类型(可选，默认空)
    vipPrice: Float,              // 会员售卖金额
    num: String = "1",            // 购买数量(可选，默认1)
    payMethod: String = "支付宝"   // 支付方式(可选，默认支付宝)
) {
    BiReport.getInstance()
        // 基础必选参数
        .apply {
            putKey("da_activity", pageName)         // 父页面
            // da_fragment is left out entirely when fragmentName is null, whereas a null vipType
            // is still sent as an empty da_viptype.
            fragmentName?.let { putKey("da_fragment", it) } // 子页面可选
        }
        .putKey("da_viptype", vipType ?: "")    // 会员类型(默认空)
        .putKey("da_vipprice", vipPrice)        // 会员售价
        .putKey("da_vipnum", num)               // 购买数量(默认1)
        .putKey("da_payment", payMethod)        // 支付方式(默认支付宝)
        // 触发埋点
        .apply("da_buyvip")
}

/**
 * 支付结果BI埋点报告函数
 * @param isSuccess 是否支付成功
 * @param failReason 失败原因
 */
fun reportPayResult(isSuccess: Boolean, failReason: String = "") {
    // Both branches send the same da_result event with the same source; only a failure adds
    // da_fail_result, which is empty when failReason is defaulted.
    if (isSuccess) {
        BiReport.getInstance()
            .putKey("da_is_success", "success")    // 支付成功
            .putKey("da_result_from", "支付结果")
            .apply("da_result")
    } else {
        BiReport.getInstance()
            .putKey("da_is_success", "fail")       // 支付失败
            .putKey("da_result_from", "支付结果")
            .putKey("da_fail_result", failReason)
            .apply("da_result")
    }
}
