package com.selrinor.da.nui.module.member.vip.bean

/**
 * @Description:
 * vip 购买记录
 */
data class Recorder(var orderName: String? = "",
                    var payDate: String? = "",
                    var vipStartDate: String? ="",
                    var vipEndDate: String?="")
