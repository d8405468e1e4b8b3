package com.selrinor.da.nui.module.member.vip.bean

/**
 * id and tips are fixed, but checked, status and the other var fields can be changed in place.
 */
data class PaymentInfo(
    val id: Int,
    /**支付类型展示名称*/
    var name: String?,
    /**支付类型图标*/
    var icon: Int,
    /**标签tip*/
    val tips: String?,
    /**是否选中*/
    var checked: Boolean,
    /**支付类型*/
    var type: Int,
    /**支付的场景ID*/
    var sceneId: Int,
    /**支付状态*/
    var status: Int
)
