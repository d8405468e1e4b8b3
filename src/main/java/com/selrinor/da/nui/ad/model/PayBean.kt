/*
 * Mutable holder for one payment order's amounts, order details and flags, with every field except
 * randomCoupon and ticketType nullable. Each constructor fills a different subset and leaves the
 * rest null or zero, and ticketType can only be read, through getTicketType and toString.
 */
package com.selrinor.da.nui.ad.model

class PayBean {
    var flag: String? = null

    var needPayMoney: String? = null // 需要消耗的费用
    var favourableMoney: String? = null // 优惠的钱
    var originMoney: String? = null // 本身的价钱

    var orderContent: String? = null

    var orderType: String? = null

    var batchOrder: String? = null

    var retrieveGroup: String? = null

    var renewVipGroup: String? = null

    var discount: String? = null

    /**
     * Defaults to 0 and is not set by any constructor.
     */
    var randomCoupon: Int = 0

    var adUpgId: String? = null

    var payBiJson: String? = null

    private var ticketType = 0

    constructor()

    constructor(flag: String?) {
        this.flag = flag
    }

    constructor(
        needPayMoney: String?,
        favourableMoney: String?,
        originMoney: String?
    ) {
        this.needPayMoney = needPayMoney
        this.favourableMoney = favourableMoney
        this.originMoney = originMoney
    }

    /**
     * Unlike the three-amount constructor, this one sets favourableMoney to an empty string rather
     * than leaving it null, and it also sets flag and orderContent.
     */
    constructor(
        flag: String?,
        needPayMoney: String?,
        originMoney: String?,
        orderContent: String?
    ) {
        this.flag = flag
        this.needPayMoney = needPayMoney
        this.favourableMoney = ""
        this.originMoney = originMoney
        this.orderContent = orderContent
    }

    fun getTicketType(): Int {
        return this.ticketType
    }

    /**
     * Only the three money fields are wrapped in single quotes; null fields print as the text null
     * through string concatenation.
     */
    override fun toString(): String {
        return ("PayBean(flag=" + this.flag
                + ", needPayMoney='" + this.needPayMoney + '\''
                + ", favourableMoney='" + this.favourableMoney + '\''
                + ", originMoney='" + this.originMoney + '\''
                + ", orderContent=" + this.orderContent
                + ", orderType=" + this.orderType
                + ", batchOrder=" + this.batchOrder
                + ", retrieveGroup=" + this.retrieveGroup
                + ", renewVipGroup=" + this.renewVipGroup
                + ", discount=" + this.discount
                + ", randomCoupon=" + this.randomCoupon
                + ", adUpgId=" + this.adUpgId
                + ", payBiJson=" + this.payBiJson
                + ", ticketType=" + this.ticketType
                + ")")
    }
}
