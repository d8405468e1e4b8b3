/*
 * Runs a membership purchase screen. It loads member state, orders and payment methods into
 * LiveData, keeps the chosen order, payment method and coupon ticket, and starts payment through
 * the PayLauncher singleton. loadOrderData fetches orders and payment methods together through
 * MemberInfoProvider, then onOrderListLoaded and onPaymentListLoaded filter the lists and carry
 * the previous selection over. goToPay builds a PayMoneyInfo, logs a click event and registers a
 * listener that routes the result to onAlipayResult or onPayResult on the main thread. Both
 * handlers report the outcome and, on success, reload state and orders; onCleared detaches the
 * listener.
 */
package buyvip

import app.analytics.ClickReport
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.app.resource.R
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.module.member.ui.BuyRecorderActivity
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.ChannelUtil
import com.selrinor.da.nui.privacy.ContextActionHelper
import com.selrinor.da.nui.privacy.Coupon
import com.selrinor.da.nui.privacy.CouponBean
import com.selrinor.da.nui.privacy.FreeTrialPrefs
import com.selrinor.da.nui.privacy.PayLauncher
import com.selrinor.da.nui.privacy.TicketQueryResult
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.privacy.TrialManager
import com.selrinor.da.nui.privacy.WebViewActivity
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.PayMoneyInfo
import com.selrinor.da.nui.abi.model.PayResult
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity
import com.galtenor.kxqp.pay.BasePay
import com.galtenor.kxqp.pay.CouponHelper
import com.galtenor.kxqp.pay.PayConfigUtil
import com.galtenor.kxqp.pay.PayType
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.galtenor.kxqp.util.ThreadUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import login.LoginController
import app.vip.member.MemberInfoProvider
import app.membership.MenuItemBean
import app.membership.PaymentInfo
import app.membership.PrivilegeInfo
import app.membership.UserStateInfo
import network.NetworkUtil
import app.api.PayInfoManager
import com.selrinor.da.nui.module.member.report.reportBuyVip
import com.selrinor.da.nui.module.member.report.reportPayResult
import app.tracking.ValueProvider

class BuyVipViewModel : ViewModel() {
    /**
     * The order from the last goToPay call. The result handlers read its name, id, type and price
     * for their report, and fall back to nulls and price 0 when no payment was started.
     */
    private var selectedOrder: Coupon? = null
    /**
     * Payment method from the last goToPay. retryPay resumes a pending payment only when this is
     * non-null.
     */
    private var selectedPayment: PaymentInfo? = null
    /**
     * Pay price that buildPayInfo computed during the last goToPay. The result events report it
     * again as the paid price, since they run after goToPay has returned.
     */
    private var payPrice: String? = null
    /**
     * Stops goToPay from starting a second payment. It is set there and cleared only in the
     * listener's onPayFinish, including when that handler throws.
     */
    private var paying = false
    /**
     * Set through setDiscountState. queryQuavomexDiscount replaces it with the state PayConfigUtil
     * stored after a non-empty response.
     */
    var discountState = false
        private set
    /**
     * Reported as 是 or 否 in the click and result events; this class only reads it.
     */
    private var discountStrategyUsed = false
    /**
     * Order type and subtype to preselect. onOrderListLoaded gives them priority over the previous
     * list's selection.
     */
    private var selectedType: String? = null
    private var selectedSubType: String? = null
    /**
     * Coupon ticket set by the caller. buildPayInfo applies its discount to matching non-cycle
     * orders, goToPay copies its start and end time into the pay info, and the click and result
     * events report its id and name.
     */
    var ticket: CouponBean? = null

    val userStateLiveData = MutableLiveData<UserStateInfo>()
    val orderListLiveData = MutableLiveData<List<Coupon>>()
    val paymentListLiveData = MutableLiveData<List<PaymentInfo>>()
    val vipInfoLiveData = MutableLiveData<TicketQueryResult>()
    /**
     * True while loadPayOptions runs. loadOrderData and payWithLoginCheck do nothing while it is
     * true, so loads cannot overlap and payment cannot start on lists still loading.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * payWithLoginCheck posts this again after a login, using its current value, or 0 when it was
     * unset, so that observers are notified.
     */
    val countLiveData = MutableLiveData<Int>()
    /** The privileges to list; none is sent, so the privilege view keeps its own list. */
    val memberItems = MutableLiveData<List<PrivilegeInfo>>()

    /**
     * Source of orders, payment methods, member state and menu entries for all loaders in this
     * class.
     */
    private val orderRepository = MemberInfoProvider()

    /**
     * Menu entries whose clicks go to onItemClick.
     */
    fun getOrderItems(): List<MenuItemBean> {
        return orderRepository.getServiceEntries()
    }

    /**
     * Gives the context to the VersionManager singleton before checking, because the check runs on
     * the instance. checkCustomerService calls this on a background thread.
     */
    fun refreshVersionConfig(ctx: Context?) {
        val instance = VersionManager.getInstance()
        instance.setContext(ctx)
        instance.checkVersion()
    }

    /**
     * Computes both prices for one order. A cycle order shows its formatted label as both prices.
     * Any other order gets the ticket's discount only when the ticket is valid and its
     * applicableKeys contain type_subType: type 101 with subtype 2 needs the key 101_2. Otherwise
     * both prices are the order's own price string.
     */
    fun buildPayInfo(context: Context, info: Coupon): PayMoneyInfo {
        val payMoneyInfo = PayMoneyInfo(info.id)
        if (BasePay.isCyclePay(info.type)) {
            val label = PU.formatCouponLabel(context, info)
            payMoneyInfo.originalPrice = label
            payMoneyInfo.payPrice = label
        } else {
            val ticket1 = ticket
            if (ticket1 != null && ticket1.isDiscountValid) {
                val keys = ticket1.applicableKeys
                val key = info.type + "_" + info.subType
                if (keys != null && keys.contains(key)) {
                    // A price that is not a number throws NumberFormatException here.
                    val parseDouble = info.price.toFloat()
                    var d = CouponHelper.calcDiscount(parseDouble, ticket1)
                    // A helper result of zero or below becomes 0.01. Example: price 30 with result
                    // 25 gives payPrice 25 and discountPrice 5; a result of -3 gives payPrice 0.01
                    // and discountPrice 29.99.
                    if (d <= 0)       d = 0.01
                    val double = parseDouble - d
                    // Locale.US symbols keep a dot as the decimal separator on every device
                    // locale, and #.## drops trailing zeros, so 25.0 is written as 25.
                    val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                    payMoneyInfo.payPrice = df.format(d)
                    payMoneyInfo.discountPrice = df.format(double)
                    payMoneyInfo.originalPrice = info.price
                    // Returns early so the full-price assignments below cannot overwrite the
                    // discounted values.
                    return payMoneyInfo
                }
            }
            payMoneyInfo.payPrice = info.price
            payMoneyInfo.originalPrice = info.price
        }
        return payMoneyInfo
    }

    /**
     * On success it publishes CouponHelper.defaultInfo and does not parse the response here. A
     * failure leaves vipInfoLiveData unchanged.
     */
    fun loadCouponDiscount() {
        CouponHelper.loadConfig(object : OkNetUtil.Callback {
            override fun onFailed(info: String?) = Unit

            override fun onSuccess(response: String?) =
                vipInfoLiveData.setValue(CouponHelper.defaultInfo)
        })
    }

    /**
     * Starts payment for one order with one payment method, and does nothing while paying is set.
     * It fills in the pay info, logs the click, registers the result listener, then launches the
     * cyclic or the normal flow according to the method's sceneId.
     */
    fun goToPay(activity: Activity, coupon: Coupon, paymentInfo: PaymentInfo) {
        if (!this.paying) {
            this.paying = true
            // The default label is used unless the activity supplies a name through ValueProvider.
            // The result handlers choose the screen name the same way.
            var screenName = "开通会员页面"
            if (activity is ValueProvider) {
                screenName = (activity as ValueProvider).getValue()
            }
            // Stored before launch so the result handlers can report on this order.
            this.selectedOrder = coupon
            reportBuyVip(
                screenName,
                null,
                coupon.title,
                java.lang.Float.parseFloat(coupon.price),
                null,
                if (paymentInfo.name == null) "" else paymentInfo.name!!
            )
            LogUtil.debug("BuyVipViewModel", "goToPay: paymentInfo= $paymentInfo")
            // Built before the report so the click event can record the computed pay price. It
            // sits outside the try, so a parse failure in it is not caught here.
            val payInfo = buildPayInfo(activity, coupon)
            try {
                val parseFloat = java.lang.Float.parseFloat(coupon.price)
                // A renew count of 0 is reported as 首次, and any other count as 续费.
                val result = AdSuppressionChecker.getRenewCount(activity, true)
                val discountGroup = PayConfigUtil.getDiscountGroup(activity)
                val ticket = this.ticket
                // The JSON is captured into the pay info before da_view is added, so the pay info
                // carries every key except that one. The full set is sent as da_click. A report
                // failure is caught and printed, so it cannot stop the payment below.
                BiReport.create()
                    .putKey("da_activity", screenName)
                    .putKey("da_order_name", coupon.name)
                    .putKey("da_order_id", coupon.id)
                    .putKey("da_vip_type", PU.hashString(coupon.type))
                    .putKey("da_order_price", parseFloat)
                    .putKey("da_order_pay_price", payInfo.payPrice)
                    .putKey("da_pay_type_id", paymentInfo.id)
                    .putKey(
                        "da_pay_type_name",
                        paymentInfo.name
                    )
                    .putKey(
                        "da_pay_renew",
                        if (result == 0) "首次" else "续费"
                    )
                    .putKey("da_ticket_is_use", if (ticket == null) "否" else "是")
                    .putKey("da_ticket_id", ticket?.ticketId ?: "")
                    .putKey("da_ticket_name", ticket?.ticketName ?: "")
                    .putKey(
                        "da_use_discount_strategy",
                        if (!discountStrategyUsed) "否" else "是"
                    )
                    .putKey("da_discount_strategy_group", discountGroup)
                    .also { payInfo.setReportJson(it.toJsonString()) }
                    .putKey("da_view", "立即开通")
                    .apply("da_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            payInfo.type = coupon.type
            // An empty subtype becomes 0; a non-numeric one throws here.
            payInfo.subType =
                if (TextUtils.isEmpty(coupon.subType)) 0 else coupon.subType.toInt()
            // The ticket's validity window is copied only when a ticket is set; otherwise the pay
            // info keeps its own values.
            if (ticket != null) {
                payInfo.startTime = ticket!!.startTime
                payInfo.endTime = ticket!!.endTime
            }
            payPrice = payInfo.payPrice
            selectedPayment = paymentInfo
            val payLauncher = PayLauncher.getInstance()
            // The listener is replaced on every call. onCancel and onError are empty, so only
            // onPayFinish clears paying.
            payLauncher.setPayListener(object : PayLauncher.PayListener {
                // Map keys used here: type picks the handler, result holds the code for
                // onPayResult, sceneId marks the cyclic flow, and object holds the raw result map
                // when type is 1.
                override fun onPayFinish(map: Map<String, Any>) {
                    LogUtil.debug("BuyVipViewModel", "payFinish: $map")
                    try {
                        // A missing or non-Int type throws, and the catch below then clears
                        // paying.
                        val any = map["type"] as Int
                        val any2 = map["result"]
                        val any3 = map["sceneId"]
                        this@BuyVipViewModel.paying = false
                        // Type 1 with an object goes to onAlipayResult. Types accepted by
                        // PayType.isWxPay, or sceneId 6, go to onPayResult with the Int result.
                        // Any other type only clears paying.
                        if (any == 1) {
                            val obj = map["object"]
                            if (obj != null) {
                                // Both handlers run on the main thread because they call
                                // LiveData.setValue and show toasts.
                                ThreadUtil.runOnMainThread(Runnable {
                                    this@BuyVipViewModel.onAlipayResult(
                                        activity,
                                        obj as Map<String, String>
                                    )
                                })
                            }
                        } else if (PayType.isWxPay(any) || (any3 != null && any3 as Int == 6)) {
                            ThreadUtil.runOnMainThread(Runnable {
                                this@BuyVipViewModel.onPayResult(
                                    activity,
                                    any2 as Int,
                                    paymentInfo
                                )
                            })
                        }
                        LogUtil.debug(
                            "BuyVipViewModel",
                            "payFinish: type = $any, result = $any2"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this@BuyVipViewModel.paying = false
                    }
                }

                override fun onCancel() = Unit

                override fun onError(errcode: Int) = Unit
            })
            // sceneId 6 takes the cyclic flow, which also receives the amount; the same sceneId
            // sends the result to onPayResult.
            if (paymentInfo.sceneId == 6) {
                payLauncher.payCycle(activity, payInfo.amount, paymentInfo.id, payInfo)
            } else {
                payLauncher.payNormal(activity, paymentInfo.id, payInfo)
            }
        }
    }

    /**
     * Reloads member data with refresh. It then runs the version check in the background when the
     * current time is past the stored update time; when nothing is stored, the default 0 makes the
     * check run on every call.
     */
    fun checkCustomerService(ctx: Context) {
        refreshVipData(ctx, true)
        val updateTime = SpM.getLong(
            ctx,
            "customer_service_info",
            "customer_service_update_time",
            0L
        )
        val l = System.currentTimeMillis()
        LogUtil.debug(
            "BuyVipViewModel",
            "run: updateTime=$updateTime, l=$l"
        )
        if (l > updateTime) {
            ThreadUtil.runInBackground {
                this@BuyVipViewModel.refreshVersionConfig(ctx)
            }
        }
    }

    /**
     * Decides whether an order may be listed; onOrderListLoaded passes the stored cycle payment
     * status as subType. Rejected cases: an empty id, types 112 and 113, cycle-pay types, type 107
     * while the status is 2, and types 106 and 108. Example: type 107 is kept with status 0 and
     * dropped with status 2.
     */
    fun isValidOrderType(orderId: String?, type: String?, subType: Int): Boolean {
        if (TextUtils.isEmpty(orderId)) {
            LogUtil.warn("BuyVipViewModel", "isValidType: order id is empty or null")
            return false
        } else if (TextUtils.equals(type, "113") || TextUtils.equals(type, "112")) {
            LogUtil.debug("BuyVipViewModel", "isValidType: $type")
            return false
        } else if (BasePay.isCyclePay(type)) {
            LogUtil.debug("BuyVipViewModel", "isValidType: $type")
            return false
        } else if (subType == 2 && TextUtils.equals(type, "107")) {
            LogUtil.warn("BuyVipViewModel", "isValidType: cycle deduction fail")
            return false
        } else if (TextUtils.equals(type, "106") || TextUtils.equals(type, "108")) {
            LogUtil.warn("BuyVipViewModel", "isValidType: not support svip")
            return false
        } else {
            LogUtil.warn("BuyVipViewModel", "isValidType: is valid")
            return true
        }
    }

    /**
     * Opens the rule page under the server host. NEW_TASK lets a context that is not an activity
     * start it.
     */
    fun openVipRule(ctx: Context) {
        ctx.startActivity(
            Intent(ctx, WebViewActivity::class.java)
                .putExtra(
                    "click_url",
                    CommonData.multiOpenServerHostUrlSsl + "vip/rule"
                )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Type 0 opens the purchase record, 2 the FAQ page and 3 customer service; other types do
     * nothing. Only type 0 checks the context for null; the other types pass it on as is.
     */
    fun onItemClick(context: Context?, itemBean: MenuItemBean) {
        when (itemBean.type) {
            0 -> {
                if (context != null) {
                    context.startActivity(Intent(context, BuyRecorderActivity::class.java))
                }
            }

            2 -> ArticleActivity.start(
                context,
                CommonData.multiOpenServerHostUrlSsl + "vip/faq"
            )

            3 -> ContextActionHelper.openCustomerService(context)
        }
    }

    /**
     * Reloads orders. It then checks for a payment left pending without login, when the alipay
     * preference flag pay_aciton_with_no_login is set and PayLauncher.wxPayPending is true. For a
     * non-null context the waiting flag is cleared at the end.
     */
    fun onResume(context: Context?) {
        if (context != null) {
            loadOrderData(context)
            val fromSp = SpM.getBoolean(
                context,
                "alipay",
                "pay_aciton_with_no_login",
                false
            )
            LogUtil.debug(
                "BuyVipViewModel",
                "onResume: isWXPay=" + PayLauncher.wxPayPending
            )
            if (fromSp!! && PayLauncher.wxPayPending) {
                if (PayLauncher.retryOnResume) {
                    // resumeFlag is cleared before the retry and retryOnResume after it, so each
                    // pending payment is retried at most once. wxPayPending is cleared even when
                    // no retry runs.
                    PayLauncher.resumeFlag = false
                    this.retryPay(context)
                    PayLauncher.retryOnResume = false
                }
                PayLauncher.wxPayPending = false
            }
            PayLauncher.getInstance().setWaiting(false)
        }
    }

    /**
     * Resumes PayLauncher's pending payment with the method chosen in goToPay. It does nothing
     * unless both a pending pay info and a selected method exist.
     */
    private fun retryPay(context: Context) {
        if (PayLauncher.pendingPayInfo != null && this.selectedPayment != null) {
            PayLauncher.getInstance().resumePay(
                context,
                this.selectedPayment?.id ?: 21,
                PayLauncher.pendingPayInfo.amount
            )
        }
    }

    /**
     * Runs a query only while discountState is true. A non-empty response stores the new state and
     * posts the current order list again unchanged, so observers redraw prices under that state.
     * An empty response or a failure changes nothing.
     */
    fun queryQuavomexDiscount(context: Context) {
        LogUtil.debug(
            "BuyVipViewModel",
            "queryQuavomexDiscount: discountState=" + this.discountState
        )
        if (this.discountState) {
            PayConfigUtil.queryDiscount(context, object : OkNetUtil.Callback {
                override fun onFailed(info: String) {
                    LogUtil.debug("BuyVipViewModel", "onFailed: $info")
                }

                override fun onSuccess(response: String) {
                    LogUtil.debug(
                        "BuyVipViewModel",
                        "queryQuavomexDiscount onSuccess: $response"
                    )
                    if (!TextUtils.isEmpty(response)) {
                        this@BuyVipViewModel.discountState =
                            PayConfigUtil.getDiscountState(context)
                        this@BuyVipViewModel.orderListLiveData.setValue(
                            this@BuyVipViewModel.orderListLiveData.getValue()
                        )
                    }
                }
            })
        }
    }

    /**
     * Removes the listener from the PayLauncher singleton, so the singleton no longer holds this
     * view model or the activity the listener captured.
     */
    override fun onCleared() {
        super.onCleared()
        PayLauncher.getInstance().setPayListener(null)
    }

    /**
     * Read by onOrderListLoaded on the next load; the list already shown is not reselected.
     */
    fun setSelectedSubType(selectedSubType: String?) {
        this.selectedSubType = selectedSubType
    }

    fun setSelectedType(selectedType: String?) {
        this.selectedType = selectedType
    }

    /**
     * queryQuavomexDiscount also sets this after a successful query.
     */
    fun setDiscountState(discountState: Boolean) {
        this.discountState = discountState
    }

    /**
     * Only state 0 starts login, after a 登录 click report, and the login callback reloads member
     * data. Any other state, or a null activity, does nothing.
     */
    fun requireLogin(activity: Activity?, info: UserStateInfo) {
        if (activity != null) {
            if (info.state == 0) {
                ClickReport.create()
                    .setAbi(ChannelUtil.getMainPkgABI())
                    .setBoughtVip(CommUtils.getMemberStatusText())
                    .setVipType(CommUtils.getMemberTag())
                    .setButton("登录")
                    .setActivity(
                        if (activity is ValueProvider) (activity as ValueProvider).getValue() else null
                    )
                    .send()
                LoginController.startLoginActivity(
                    activity,
                    "手机号快捷登录",
                    { this@BuyVipViewModel.refreshVipData(activity) }
                )
            }
        }
    }

    /**
     * Pays only when no load is running and all arguments are set. Offline, it reports a failed
     * payment and shows a toast. When logged out it starts login, and after login it reloads data
     * but does not pay. When logged in it calls goToPay.
     */
    fun payWithLoginCheck(activity: Activity?, coupon: Coupon?, paymentInfo: PaymentInfo?) {
        if (this.loadingLiveData.getValue() != true
            && activity != null && coupon != null && paymentInfo != null
        ) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                val instance = LoginController
                if (!instance.isLoggedIn(activity)) {
                    instance.startLoginActivity(
                        activity,
                        "手机号快捷登录",
                        {
                            // Posts the current count again, or 0 when unset, so observers are
                            // notified after login.
                            this@BuyVipViewModel.countLiveData.setValue(
                                if (this@BuyVipViewModel.countLiveData.getValue() != null) this@BuyVipViewModel.countLiveData.getValue() else 0
                            )
                            this@BuyVipViewModel.refreshVipData(activity)
                        }
                    )
                } else {
                    this.goToPay(activity, coupon, paymentInfo)
                }
            } else {
                reportPayResult(false, "网络错误")
                ToastUtil2.showToastText(
                    activity,
                    activity.getString(R.string.umcsdk_network_error)
                )
            }
        }
    }

    /**
     * Handles the raw result map for type 1. It logs da_pay_result with the stored order, price
     * and ticket, then branches on the result status. Status 9000 counts as success, 6001 as a
     * manual cancel, and any other status as a failure whose code goes into the report.
     */
    fun onAlipayResult(context: Context, map: Map<String, String>) {
        val payResult = PayResult(map)
        try {
            val ticket1: CouponBean?
            var screenName = "开通会员页面"
            if (context is ValueProvider) {
                screenName = (context as ValueProvider).getValue()
            }
            val coupon = this.selectedOrder
            val price = coupon?.price
            // With no stored order, the price is reported as 0.
            val parseFloat = if (price != null) java.lang.Float.parseFloat(price) else 0f
            val result = AdSuppressionChecker.getRenewCount(context, true)
            val discountGroup = PayConfigUtil.getDiscountGroup(context)
            ticket1 = this.ticket
            BiReport.create()
                .putKey("da_activity", screenName)
                .putKey("da_order_name", if (coupon != null) coupon.name else null)
                .putKey("da_order_id", if (coupon != null) coupon.id else null)
                .putKey("da_vip_type", PU.hashString(coupon?.type))
                .putKey("da_order_price", parseFloat)
                .putKey("da_order_pay_price", payPrice)
                .putKey("da_pay_type_id", 1)
                .putKey(
                    "da_pay_type_name",
                    context.getString(R.string.pay_type_alipay_1001)
                )
                .putKey(
                    "da_pay_renew",
                    if (result == 0) "首次" else "续费"
                )
                .putKey(
                    "da_use_discount_strategy",
                    if (discountStrategyUsed) "是" else "否"
                )
                .putKey("da_discount_strategy_group", discountGroup)
                .putKey("da_ticket_is_use", if (ticket1 == null) "否" else "是")
                .putKey("da_ticket_id", ticket1?.ticketId ?: "")
                .putKey("da_ticket_name", ticket1?.ticketName ?: "")
                .putKey(
                    "da_is_success",
                    if (TextUtils.equals(
                            payResult.getResultStatus(),
                            "9000"
                        )
                    ) "da_success" else "da_fail"
                )
                .putKey("da_result_status_value", payResult.getResultStatus())
                .apply("da_pay_result")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Success records has_pay_behavior, reloads member state and orders with refresh, and
        // queries the discount so the new state is shown.
        if ("9000" == payResult.getResultStatus()) {
            SpM.putBoolean(context, "USERINFO", "has_pay_behavior", true)
            reportPayResult(true)
            ToastUtil2.showToast(context, R.string.pay_over_success)
            this.loadUserState(context, true)
            this.loadOrderData(context, true)
            this.queryQuavomexDiscount(context)
        } else {
            val string: Int
            if ("6001" == payResult.getResultStatus()) {
                reportPayResult(false, "手动放弃")
                string = R.string.pay_cancel
            } else {
                reportPayResult(false, "支付失败:" + payResult.getResultStatus())
                string = R.string.pay_over_exception1
            }
            ToastUtil2.showToast(context, string)
        }
    }

    /**
     * Filters the loaded orders, updates their prices, settles on a selection and publishes the
     * list. list2 is the previous list and supplies the last selected id. Selection priority:
     * selectedType (plus selectedSubType if set), then that id, then the first remaining order.
     */
    fun onOrderListLoaded(
        context: Context,
        list: List<Coupon>,
        list2: List<Coupon>?
    ) {
        val orderId = list2
            ?.firstOrNull { it.isSelected }
            ?.id
        // Stored cycle payment status, passed to isValidOrderType as subType; 0 when never stored.
        val cycleState = SpM.getInt(context, "USERINFO", "cycle_payment_status", 0)
        var selectedFound = false
        val filtered = list
            .filter { coupon -> this.isValidOrderType(coupon.id, coupon.type, cycleState) }
            .map { coupon ->
                val label = if (BasePay.isCyclePay(coupon.type)) {
                    PU.formatCouponLabel(context, coupon)
                } else {
                    coupon.price
                }
                // A cycle order is priced from its formatted label and any other order from its
                // price. Either value must parse as a double, or this throws.
                CouponHelper.updateCouponPrice(coupon, java.lang.Double.parseDouble(label!!))

                // With a preset type and subtype, every order that matches both is selected.
                // Orders that do not match are not touched, so they keep whatever isSelected they
                // had.
                if (!TextUtils.isEmpty(this.selectedType)) {
                    if (TextUtils.equals(this.selectedType, coupon.type)) {
                        if (!TextUtils.isEmpty(this.selectedSubType)) {
                            if (TextUtils.equals(this.selectedSubType, coupon.subType)) {
                                coupon.setSelected(true)
                                selectedFound = true
                            }
                        } else {
                            // With no subtype, only the first order of the type is selected.
                            // Example: two orders of type 101 become true, then false, because
                            // selectedFound is true by the second.
                            val nextSelectedFound = !selectedFound
                            coupon.setSelected(nextSelectedFound)
                            selectedFound = selectedFound || nextSelectedFound
                        }
                    }
                } else if (!TextUtils.isEmpty(orderId) && !selectedFound) {
                    coupon.setSelected(TextUtils.equals(orderId, coupon.id))
                }

                // Any order already marked selected counts, including one left set from before.
                // That stops the id match for later orders and the fallback below.
                if (coupon.isSelected) {
                    selectedFound = true
                }
                coupon
            }
            .toMutableList()

        // An empty list shows a server error toast and is still published.
        if (filtered.isEmpty()) {
            ToastUtil2.showToast(context, R.string.server_exception)
        }
        // Falls back to the first order when nothing was selected.
        if (!selectedFound && filtered.isNotEmpty()) {
            filtered[0].setSelected(true)
        }
        orderListLiveData.setValue(filtered)
    }

    /**
     * Keeps the method checked in the previous list; with no previous list or no checked entry, id
     * 1 is used. Only the method with that id ends up checked, and if no method has that id, none
     * is checked.
     */
    fun onPaymentListLoaded(list: List<PaymentInfo>, list2: List<PaymentInfo>?) {
        LogUtil.debug("BuyVipViewModel", "dealPaymentList: $list")
        val selectedId: Int = list2
            ?.firstOrNull { it.isChecked }
            ?.id
            ?: 1
        val list3 = list.map { info: PaymentInfo ->
            info.isChecked = selectedId == info.id
            info
        }.toMutableList()
        paymentListLiveData.setValue(list3)
    }

    /**
     * Handles results that arrive as an Int code. It logs da_pay_result with the stored order and
     * the given payment method. Code 0 counts as success, 1 as a manual cancel, and any other code
     * as a failure whose code goes into the report; success is followed up as in onAlipayResult.
     */
    fun onPayResult(context: Context, errcode: Int, paymentInfo: PaymentInfo) {
        try {
            var screenName = "开通会员页面"
            val ticket1: CouponBean?
            if (context is ValueProvider) {
                screenName = (context as ValueProvider).getValue()
            }
            val coupon = this.selectedOrder
            val price = coupon?.price
            val parseFloat = if (price != null) java.lang.Float.parseFloat(price) else 0f
            val result = AdSuppressionChecker.getRenewCount(context, true)
            val discountGroup = PayConfigUtil.getDiscountGroup(context)
            ticket1 = this.ticket
            BiReport.create()
                .putKey("da_activity", screenName)
                .putKey("da_order_name", if (coupon != null) coupon.name else null)
                .putKey("da_order_id", if (coupon != null) coupon.id else null)
                .putKey("da_vip_type", PU.hashString(coupon?.type))
                .putKey("da_order_price", parseFloat)
                .putKey("da_order_pay_price", payPrice)
                .putKey("da_pay_type_id", paymentInfo.id)
                .putKey(
                    "da_pay_type_name",
                    paymentInfo.name
                )
                .putKey(
                    "da_pay_renew",
                    if (result == 0) "首次" else "续费"
                )
                .putKey(
                    "da_use_discount_strategy",
                    if (discountStrategyUsed) "是" else "否"
                )
                .putKey("da_discount_strategy_group", discountGroup)
                .putKey("da_ticket_is_use", if (ticket1 == null) "否" else "是")
                .putKey("da_ticket_id", ticket1?.ticketId ?: "")
                .putKey("da_ticket_name", ticket1?.ticketName ?: "")
                .putKey("da_is_success", if (errcode == 0) "da_success" else "da_fail")
                .putKey("da_result_status_value", errcode)
                .apply("da_pay_result")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (errcode == 0) {
            SpM.putBoolean(context, "USERINFO", "has_pay_behavior", true)
            reportPayResult(true)
            ToastUtil2.showToast(context, R.string.pay_over_success)
            this.loadUserState(context, true)
            this.loadOrderData(context, true)
            this.queryQuavomexDiscount(context)
        } else {
            val string: Int
            if (errcode == 1) {
                reportPayResult(false, "手动放弃")
                string = R.string.pay_cancel
            } else {
                reportPayResult(false, "支付失败:$errcode")
                string = R.string.pay_over_exception1
            }
            ToastUtil2.showToast(context, string)
        }
    }

    /**
     * refresh is passed only to the order load; member state is loaded without it.
     */
    fun refreshVipData(context: Context, refresh: Boolean = false) {
        this.loadUserState(context)
        PayInfoManager.refresh(context)
        this.loadOrderData(context, refresh)
    }

    /**
     * Skips while a load is running; offline it only shows a toast. Otherwise loadPayOptions gets
     * four callbacks: start, success with both lists, an Int error handled by ResultToastCallback,
     * and finish. The start and finish callbacks set loadingLiveData around the load.
     */
    fun loadOrderData(context: Context, refresh: Boolean = false) {
        if (loadingLiveData.getValue() != true) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil2.showToast(context, R.string.umcsdk_network_error)
            } else {
                orderRepository.loadPayOptions(context,
                    refresh,
                    { loadingLiveData.setValue(true) },
                    { orderList, payList, l ->
                        onOrderListLoaded(context, orderList, orderListLiveData.getValue())
                        // The current LiveData values are passed as the previous lists, so the
                        // user's selection survives a reload.
                        onPaymentListLoaded(payList, paymentListLiveData.getValue())
                    },
                    ResultToastCallback(context),
                    { loadingLiveData.setValue(false) })
            }
        }
    }

    /**
     * Posts the member state the provider returns; refresh is passed on to fetchMemberInfo.
     */
    fun loadUserState(context: Context, refresh: Boolean = false) {
        orderRepository.fetchMemberInfo(context, refresh) { state: UserStateInfo ->
            userStateLiveData.setValue(state)
        }
    }

    /**
     * Requests a trial and reports the result code. Code 3 shows a network error. Otherwise
     * PU.setEnabled decides: on true, the trial flag is cleared, a reward toast shows and member
     * state reloads; on false, only a toast shows.
     */
    fun requestFreeTrial(activity: Context) {
        TrialManager.getInstance().requestTrial(activity) { result ->
            TrialManager.getInstance().reportResult(result)
            if (result == 3) {
                ToastUtil2.showToast(activity, R.string.network_error)
            } else if (PU.setEnabled(activity, true)) {
                FreeTrialPrefs.getInstance().setTrialFlag(activity, false)
                ToastUtil2.showToast(activity, R.string.free_trial_reward_toast)
                loadUserState(activity)
            } else {
                ToastUtil2.showToast(activity, R.string.free_trial_toast_2)
            }
        }
    }

}
