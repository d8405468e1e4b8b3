package com.selrinor.da.nui.module.member.vip.bean

/**
 * @Description:
 * 服务端返回的VIP购买记录
 */
data class BuyRecorderResponse(var code: Int = 0,
                               var message: String? = "",
                               var data: List<Recorder>? = null,
                               var service: String? = ""
)
