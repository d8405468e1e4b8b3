/*
 * Holds one discount and coupon configuration, filled by Gson from the JSON keys named in each
 * @SerializedName. Gson writes the fields by reflection, so the private fields and private setters
 * are filled only through deserialization; other code reads them through the public getters and
 * the computed properties near the end. The class has a no-argument constructor, so the
 * initializers run and any key missing from the JSON keeps its default, for example isUse stays -1
 * and ticketVal stays 0f.
 */
package app.quavomex.discount

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class QuavomexDiscountBean {

    /**
     * In the shown code this field is read only by toString; no getter exposes it.
     */
    @SerializedName("time")
    private var serverTime: Long = 0
    @SerializedName("group")
    var group: String? = null
        private set

    /**
     * The default of -1 rather than 0 lets a reader tell a missing is_use key from one sent as 0.
     */
    @SerializedName("is_use")
    var isUse: Int = -1
        private set

    @SerializedName("switch")
    var switch: Int = 0
        private set

    @SerializedName("red_btn_float")
    private var redBtnFloat: String? = null
    @SerializedName("red_dialog_btn")
    private var redDialogBtn: String? = null//弹窗按钮


    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("user_msg")
    private var userMsg: String? = null
    @SerializedName("dialog_btn")
    private var dialogBtn: String? = null
    @SerializedName("first_dialog_tag")
    private var dialogTag: String? = null

    @SerializedName("first_dialog_btn")
    private var firstDialogBtn: String? = null

    /**
     * discount_info
     */
    @SerializedName("discount_info")
    var orderDiscount: JsonObject? = null
        private set

    /**
     * 优惠券左侧券值
     */
    @SerializedName("coupon_left")
    private var couponLeft: String? = null
    /**
     * 优惠券右侧券值
     */
    @SerializedName("coupon_right")
    private var couponRight: String? = null

    /**
     * Gson fills this as a list of Int; a missing key or a JSON null leaves it null.
     */
    @SerializedName("order_type")
    private var orderType: List<Int>? = null

    /**
     * 优惠有效时长
     */
    @SerializedName("out_time")
    var outTime: Int = 0
        private set

    /**
     * 优惠券数值
     */
    @SerializedName("ticket_val")
    private var ticketVal: Float = 0f

    /**
     * 优惠券类型
     */
    @SerializedName("ticket_type")
    private var ticketType: Int = 0
    /**
     * 优惠券ID
     */
    @SerializedName("ticket_id")
    private var ticketId: Long = 0

    /**
     * This is mapped from left_time, not from a key named usable_time. Being a Long, it holds
     * values beyond Int range, unlike outTime.
     */
    @SerializedName("left_time")
    var usableTime: Long = 0
        private set
    /**
     * 红色区域文案
     */
    @SerializedName("red_dialog_title")
    private var redDialogTitle: String? = null
    /**
     * 红色区域文案
     */
    @SerializedName("red_dialog_content")
    private var redDialogContent: String? = null
    @SerializedName("vip_page_new")
    private var vipPageNew: Int = 0

    @SerializedName("app_add_page")
    private var appAddPage: Int = 0

    @SerializedName("day_times")
    private var dayTimes: Int = 0

    @SerializedName("period_times")
    private var periodTimes: Int = 0

    @SerializedName("range")
    private var range: Int = 0

    @SerializedName("red_period_times")
    private var redPeriodTimes: Int = 0

    @SerializedName("red_day_times")
    private var redDayTimes: Int = 0

    @SerializedName("pay_btn")
    private var payBtn: String? = null

    /**
     * 弹窗支付按钮文案
     */
    @SerializedName("pay_dialog_btn")
    private var payDialogBtn: String? = null

    @SerializedName("pay_dialog_title")
    private var payDialogTitle: String? = null

    @SerializedName("pay_dialog_txt")
    private var payDialogTxt: String? = null

    @SerializedName("pay_type_txt")
    private var payTypeTxt: String? = null

    /**
     * This is null when sub_group is absent or null, so callers must null-check it before reading
     * name.
     */
    @SerializedName("sub_group")
    var subGroup: SubGroup? = null
        private set

    /** The floating tag's text over the buy button (the discount's "limited time" notice). */
    val limitedTimeText: String?
        get() = redBtnFloat

    /** The text before the discount value on the coupon card. */
    val contentPrefix: String?
        get() = couponLeft

    /** 2: the value is a discount rate; otherwise money off. */
    val discountType: Int
        get() = ticketType

    /**
     * This gives read-only access to the private ticket_val field, and discountId does the same
     * for ticket_id.
     */
    val ticketValue: Float
        get() = ticketVal

    /** The value per order type. */
    val ticketValues: JsonObject?
        get() = orderDiscount

    val discountId: Long
        get() = ticketId

    /**
     * The six fields whose keys start with red_ are left out, so their values never appear in this
     * string.
     */
    override fun toString(): String {
        return "QuavomexDiscountBean(switch=$switch, isUse=$isUse, title=$title, firstDialogBtn=$firstDialogBtn, dialogTag=$dialogTag, dialogBtn=$dialogBtn, userMsg=$userMsg, couponLeft=$couponLeft, couponRight=$couponRight, orderType=$orderType, orderDiscount=$orderDiscount, outTime=$outTime, ticketVal=$ticketVal, ticketType=$ticketType, ticketId=$ticketId, group=$group, usableTime=$usableTime, serverTime=$serverTime, payDialogTitle=$payDialogTitle, payDialogTxt=$payDialogTxt, payDialogBtn=$payDialogBtn, payTypeTxt=$payTypeTxt, payBtn=$payBtn, range=$range, dayTimes=$dayTimes, periodTimes=$periodTimes, vipPageNew=$vipPageNew, appAddPage=$appAddPage, subGroup=$subGroup)"
    }

    /**
     * Only name has a public getter; the other fields are read here only by toString.
     */
    class SubGroup {
        @SerializedName("name")
        var name: String? = null
            private set

        /**
         * Because the element type is Any, Gson builds each element with its generic types:
         * objects become maps, numbers become Double, and strings, booleans and lists are kept as
         * such.
         */
        @SerializedName("new_ui")
        private var newUi: ArrayList<Any>? = null

        @SerializedName("banner_action")
        private var bannerAction: Int = 0

        @SerializedName("not_pay_action")
        private var notPayAction: Int = 0

        @SerializedName("multi_dialog_action")
        private var multiDialogAction: Int = 0

        /**
         * newUi is not included in this string.
         */
        override fun toString(): String {
            return "SubGroup(name=$name, bannerAction=$bannerAction, notPayAction=$notPayAction, multiDialogAction=$multiDialogAction)"
        }
    }
}
