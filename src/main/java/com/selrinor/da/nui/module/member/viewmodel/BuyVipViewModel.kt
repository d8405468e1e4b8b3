/*
 * Backs a VIP purchase screen by loading the member card, privilege list, orderable goods and
 * payment methods into LiveData, filtering and formatting the orders, and keeping the user's
 * earlier selections. refreshOnStart and onResume load data. startPay checks loading, network and
 * login state, then hands off to goToPay, which builds a PayBean, sends analytics, registers a
 * PayManager callback and starts the payment. The callback routes the result to handlePayResult,
 * which reads string codes, or to handlePayResultCode, which reads integer codes. On success, both
 * reload the user and pay data and re-query the discount. The paying flag, useDiscount,
 * currentOrder, currentPayInfo and payOrderId are shared between goToPay and these later result
 * and resume paths.
 */
package com.selrinor.da.nui.module.member.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.app.resource.R
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.abi.InformActivity
import com.selrinor.da.nui.abi.LoginStatusSender
import com.selrinor.da.nui.abi.MainPkgInfo
import com.selrinor.da.nui.abi.OrderBean
import com.selrinor.da.nui.abi.PayManager
import com.selrinor.da.nui.abi.ServiceNavigator
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.abi.model.AppUtil
import com.selrinor.da.nui.ad.model.PayBean
import com.selrinor.da.nui.abi.model.PayResult
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.module.login.LoginController
import com.selrinor.da.nui.module.member.report.VipBiReporter
import com.selrinor.da.nui.module.member.ui.BuyRecorderActivity
import com.selrinor.da.nui.module.member.vip.MemberInfoProvider
import com.selrinor.da.nui.module.member.vip.bean.MemberCard
import com.selrinor.da.nui.module.member.vip.bean.MenuItemBean
import com.selrinor.da.nui.module.member.vip.bean.PaymentInfo
import com.selrinor.da.nui.module.member.vip.bean.PrivilegeInfo
import com.selrinor.da.nui.pay.alipay.PU
import com.selrinor.da.nui.report.ClickReport
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.example.bytedancebi.PageNameProvider
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity
import com.galtenor.kxqp.info.NetworkInfo
import com.galtenor.kxqp.pay.PayConfig
import com.galtenor.kxqp.pay.PayType
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.galtenor.kxqp.util.ThreadUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BuyVipViewModel : ViewModel() {

    /**
     * Supplies the member card, privileges, menu and the order/payment lists; apart from
     * queryQuavomexDiscount, every list LiveData here is filled from its callbacks.
     */
    private val repository = MemberInfoProvider()

    /**
     * Despite its name, this holds the amount to pay (payBean.needPayMoney) and is reported as
     * da_order_pay_price by both result handlers.
     */
    private var payOrderId: String? = null
    /**
     * Reset to false on every buildOrderJson call and set true only when a discount tid is written
     * into the order JSON, so reports always reflect the most recently built order.
     */
    private var useDiscount: Boolean = false
    /**
     * Set in goToPay and cleared only inside onPayResult; while it stays true, later goToPay calls
     * return immediately.
     */
    private var paying: Boolean = false // 是否正在支付界面
    /**
     * True between the repository's startCall and finishCall; loadPayData and startPay do nothing
     * while it is true.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Public and set from outside; when true, buildPayBean asks PayConfig for a discounted amount,
     * buildOrderJson may add a tid, and queryQuavomexDiscount runs and may reset it.
     */
    var discountState = false
    /**
     * Set by goToPay so the result handlers can report the order name, id, type and price after
     * the payment returns.
     */
    private var currentOrder: OrderBean? = null
    /**
     * Set by goToPay; resumePendingPay needs it, so nothing is resumed unless this ViewModel
     * started a payment.
     */
    private var currentPayInfo: PaymentInfo? = null

    val userInfo = MutableLiveData<MemberCard>()
    val memberInfo = MutableLiveData<List<PrivilegeInfo>>()
    val goodsList = MutableLiveData<List<OrderBean>>()
    val payInfoList = MutableLiveData<List<PaymentInfo>>()
    /**
     * Only written by startPay's login callback, which reassigns its current value (or 0) so
     * observers fire again after a login.
     */
    val errorMsg = MutableLiveData<Int>()


    /**
     * Reloads pay data without a refresh. A pending payment is resumed only when the stored
     * no-login pay flag and PayManager.isWxPay are both set and needResume is true; awaitingResult
     * is always cleared.
     */
    fun onResume(context: Context?) {
        if(context == null)
            return

        loadPayData(context,false)

        val payAction = SpM.get(context, "alipay", "pay_aciton_with_no_login", false)
        Log.d(TAG, "onResume: isWXPay=${PayManager.isWxPay}")
        if (payAction && PayManager.isWxPay) {
            if (PayManager.needResume) {
                // needPayCheck is cleared before resuming and needResume after it, so a single
                // needResume flag yields at most one resume.
                PayManager.needPayCheck = false
                resumePendingPay(context)
                PayManager.needResume = false
            }
            PayManager.isWxPay = false
        }
        PayManager.getInstance().awaitingResult = false
    }

    /**
     * Does nothing unless both the PayManager pending bean and currentPayInfo exist; it resumes
     * with the payment method id from the last goToPay and the bean's flag.
     */
    private fun resumePendingPay(context: Context) {
        val bean = PayManager.pendingBean
        val info = currentPayInfo
        if (bean != null && info != null) {
            PayManager.getInstance().resumePay(context, info.id, bean.flag)
        }
    }

    /**
     * Loads the user info, privileges and refreshed pay data. The stored update time defaults to
     * 0, so when nothing has been saved, the version check always runs on a ThreadUtil worker.
     */
    fun refreshOnStart(ctx: Context) {
        loadOrder(ctx,true)
        val customerTime =
            SpM.get(ctx, "customer_service_info", "customer_service_update_time", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        Log.d(TAG, "run: updateTime=${customerTime}, l=${currentTimeMillis}")
        if (currentTimeMillis > customerTime) {
            ThreadUtil.execute {
                updateVersionInfo(ctx)
            }
        }
    }

    /**
     * bind must come before checkUpdate, because the check uses the context bound here.
     */
    private fun updateVersionInfo(ctx: Context) {
        VersionManager.getInstance().apply {
            bind(ctx)
            checkUpdate()
        }
    }

    /**
     * The member info comes synchronously from the repository, while the user info and pay data
     * arrive later through callbacks.
     */
    private fun loadOrder(context: Context,isRefresh: Boolean) {
        loadUserInfo(context,false)
        // load local member info
        memberInfo.value = repository.getMemberInfo()
        // load order
        loadPayData(context,isRefresh)
    }

    /**
     * isDeto is passed straight to the repository; the payment success paths pass true, and the
     * other callers pass false.
     */
    private fun loadUserInfo(context: Context,isDeto: Boolean){
        repository.loadUserInfo(context,isDeto){
            userInfo.value = it
        }
    }

    /**
     * Skips while a load is in flight, and shows a network toast instead of loading when offline.
     * The current goods and payment lists are handed to the handlers so the selections survive the
     * reload. Error code 0 shows the network-error toast; any other code shows the
     * server-exception toast.
     */
    private fun loadPayData(context: Context,isRefresh: Boolean) {
        if (true == loading.value) return
        if (!NetworkInfo.isNetworkConnected(context)) {
            ToastUtil.showToast(context, R.string.umcsdk_network_error)
            return
        }
        repository.loadPayInfo(context,isRefresh,
            startCall = {
                loading.value = true
            },
            successCall = { orderList, paymentList, _ ->
                dealOrderData(context, orderList, this.goodsList.value)
                dealPayInfoData(paymentList, this.payInfoList.value)
            }, errorCall = {
                ToastUtil.showToast(
                    context,
                    if (it == 0) R.string.umcsdk_network_error else R.string.server_exception
                )
            }, finishCall = {
                loading.value = false
            })
    }

    /**
     * Reads the previously checked orderId, drops invalid orders, and reformats both prices with
     * "#.##" in US format (for example "29.900" becomes "29.9" and "30.00" becomes "30"). A
     * non-numeric price throws out of this method. isChecked is reassigned to match the old id
     * only until a match is found; orders after that keep their incoming flag.
     */
    private fun dealOrderData(
        context: Context,
        data: List<OrderBean>,
        list: List<OrderBean>?
    ) {
        val originOrderId = list?.firstOrNull { it.isChecked }?.orderId
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        var selected = false
        // Shadows the parameter; from here on, list is the new filtered result.
        val list = mutableListOf<OrderBean>()
        // The value 2 here makes isValidType drop type "107" orders.
        val automaticPaymentStatus =
            SpM.get(context, "USERINFO", "cycle_payment_status", 0)
        for (order in data) {
            if (!isValidType(order.orderId, order.orderType, automaticPaymentStatus)) continue
            val priceStr = df.format(order.orderCurrentPrice.toFloat())
            order.orderCurrentPrice = priceStr
            val oldPriceStr = df.format(order.orderOldPrice.toFloat())
            order.orderOldPrice = oldPriceStr
            if (!TextUtils.isEmpty(originOrderId) && !selected) {
                order.isChecked = TextUtils.equals(originOrderId, order.orderId)
            }
            if (order.isChecked) {
                selected = true
            }
            list.add(order)
        }
        // With no previous selection or no match, the first valid order is checked; an empty
        // result is published as an empty list.
        if (!selected && list.isNotEmpty()) {
            // 默认选中第一项
            list[0].isChecked = true
        }
        goodsList.value = list
    }

    /**
     * Only order types "102" and "107" pass, and a non-empty orderId is required. For example,
     * ("A","107",2) returns false, ("A","107",0) returns true, and ("A","106",0) returns false.
     */
    private fun isValidType(
        orderId: String?,
        orderType: String?,
        automaticPaymentStatus: Int
    ): Boolean {
        if (TextUtils.isEmpty(orderId)) {
            LogUtil.i(TAG, "isValidType: order id is empty or null")
            return false
        }
        if (TextUtils.equals(orderType, "103")) {
            // 屏蔽去广告
            LogUtil.i(TAG, "isValidType: is remove ad type")
            return false
        }
        if (automaticPaymentStatus == 2 && TextUtils.equals(
                orderType,
                "107"
            )
        ) {
            //屏蔽自动扣款
            LogUtil.i(TAG, "isValidType: cycle deduction fail")
            return false
        }
        if (TextUtils.equals(
                orderType,
                "106"
            ) || TextUtils.equals(
                orderType,
                "108"
            )
        ) {
            // 屏蔽超级会员
            LogUtil.i(TAG, "isValidType: not support svip")
            return false
        }
        // This check alone would also reject "103", "106" and "108"; the earlier branches only
        // give those types their own log line.
        if (!TextUtils.equals(orderType, "102") && !TextUtils.equals(
                orderType,
                "107"
            )
        ) {
            LogUtil.i(TAG, "isValidType: unknown pay type")
            return false
        }
        LogUtil.i(TAG, "isValidType: is valid")
        return true
    }

    /**
     * Reuses the previously checked payment id, defaulting to 1 when there was no list or nothing
     * was checked. The incoming items are mutated in place; if no item has that id, none is
     * checked.
     */
    private fun dealPayInfoData(
        payInfoList: List<PaymentInfo>,
        list: List<PaymentInfo>?
    ) {
        Log.d(TAG, "dealPaymentList: $payInfoList")
        val originPayId = list?.firstOrNull { it.isChecked }?.id ?: 1
        val checkedList = payInfoList.map {
            it.isChecked = originPayId == it.id
            it
        }
        this.payInfoList.value = checkedList
    }

    fun getMemberMenu() = repository.getMemberMenu()

    /**
     * Acts only when info.status is 0: it reports the click, opens login, and on success reloads
     * orders without a forced refresh.
     */
    fun promptLogin(activity: Activity?, info: MemberCard) {
        if (activity == null) return
        if (info.status == 0) {
            ClickReport.factory.create()
                .withAbi(MainPkgInfo.getMainPkgABI())
                .withBoughtVip(AppUtil.getUserType())
                .withVipType(AppUtil.getVipType())
                .withButton("登录")
                .withActivity((activity as? PageNameProvider)?.pageName)
                .send()
            LoginController.startLoginActivity(activity, "手机号快捷登录") {
                // 登录成功后，刷新用户信息
                loadOrder(activity,false)
            }
        }
    }

    /**
     * Types 0, 2 and 3 are handled, and any other type is ignored. Type 0 needs a non-null context
     * to start anything, while types 2 and 3 pass the nullable context on.
     */
    fun onMenuClick(context: Context?, bean: MenuItemBean) {
        when (bean.type) {
            0 -> {
                // 缴费记录
                context?.startActivity(Intent(context, BuyRecorderActivity::class.java))
            }

            2 -> {
                // 常见问题
                ArticleActivity.start(
                    context,
                    CommonData.multiOpenServerHostUrlSsl + "vip/faq"
                )
            }
            3-> {
                ServiceNavigator.openService(context)
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
     */
    fun openMemberRule(ctx: Context) {
        val intent = Intent(ctx, InformActivity::class.java)
        intent.putExtra(
            "click_url",
            CommonData.multiOpenServerHostUrlSsl + "vip/rule"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    fun openMembershipPage(ctx: Context) {
        val intent = Intent(ctx, InformActivity::class.java)
        intent.putExtra(
            "click_url", CommonData.URL_MEMBERSHIP_MAJIA
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /**
     * Guards run in this order: loading, null arguments, network, login. When the user is not
     * logged in, a successful login only re-emits errorMsg and reloads orders; the payment is not
     * continued.
     */
    fun startPay(activity: Activity?, order: OrderBean?, info: PaymentInfo?) {
        if (true == loading.value) return
        if (activity == null || order == null || info == null) {
            return
        }
        val context = activity as Context

        if (!NetworkInfo.isNetworkConnected(context)) {
            VipBiReporter.reportPayResult(false, "网络错误")
            ToastUtil.showToast(context, activity.getString(R.string.umcsdk_network_error))
            return
        }
        if (!LoginController.isLoggedIn(context)){
            LoginController.startLoginActivity(activity,"手机号快捷登录"){
                errorMsg.value = errorMsg.value ?: 0
                // 登录成功后，刷新用户信息
                loadOrder(activity,false)
            }
        }else{
            goToPay(activity, order, info)
        }
    }

    /**
     * Returns at once if a payment is already in progress. buildPayBean must run before the
     * report, because it sets useDiscount and needPayMoney, which the report reads.
     */
    private fun goToPay(activity: Activity, order: OrderBean, info: PaymentInfo) {
        if (paying) return
        paying = true
        val pageName =
            if (activity is PageNameProvider) activity.pageName else "开通会员页面" // 页面名称
        currentOrder = order
        // 点击支付
        VipBiReporter.reportBuyVip(
            pageName,
            orderName = order.orderName,
            price = order.orderCurrentPrice.toFloat(),
            payTypeName = info.name ?: ""
        )
        LogUtil.d(TAG, "goToPay: paymentInfo= $info")
        val context: Context = activity
        val payBean = buildPayBean(context, order)
        // Failures inside this block only skip the analytics event; the payment below still
        // starts.
        try {
            val price = order.orderCurrentPrice?.toFloat() ?: 0.0f
            val renewState = LoginStatusSender.getRenewState(activity, true)
            val group = PayConfig.getDiscountGroup(activity)
            BiReport.create()
                .putKey("da_activity", pageName)
                .putKey("da_order_name", order.orderName)
                .putKey("da_order_id", order.orderId)
                .putKey("da_vip_type", PU.getVipTypeName(order.orderType))
                .putKey("da_order_price", price)
                .putKey("da_order_pay_price", payBean.needPayMoney)
                .putKey("da_pay_type_id", info.id)
                .putKey("da_pay_type_name", info.name)
                .putKey(
                    "da_pay_renew",
                    if (renewState == 0) "首次" else "续费"
                )
                .putKey("da_use_discount_strategy", if (useDiscount) "是" else "否")
                .putKey("da_discount_strategy_group", group)
                .also {
                    // Taken before da_view is added, so payBiJson holds every key except da_view
                    // and the event name.
                    payBean.payBiJson = it.jsonObject.toString()
                }
                .putKey("da_view", "立即开通")
                .apply("da_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        payOrderId = payBean.needPayMoney
        currentPayInfo = info
        // Captures this activity and info. A type of 1 goes to handlePayResult with the map under
        // "object"; WeChat types or sceneId 6 go to handlePayResultCode; any other type only
        // clears paying.
        PayManager.getInstance().setCallback(object : PayManager.PayCallback {
            override fun onPayResult(map: Map<String, Any>) {
                LogUtil.d(TAG, "payFinish: $map")
                try {
                    // A missing or non-Int type (or a bad result cast later) throws and is caught
                    // below, which still clears paying.
                    val type = map["type"] as Int
                    val result = map["result"]
                    val sceneId = map["sceneId"]
                    paying = false
                    if (type == 1) {
                        val payResult = map["object"]
                        if (payResult != null) {
                            handlePayResult(
                                activity,
                                payResult as MutableMap<String, String>
                            )
                        }
                    } else if (PayType.isWxPay(type) || (sceneId != null && sceneId as Int == 6)) {
                        handlePayResultCode(activity, result as Int, info)
                    }
                    LogUtil.d(TAG, "payFinish: type = $type, result = $result")
                } catch (e: Exception) {
                    e.printStackTrace()
                    paying = false
                }
            }

            // These callbacks are empty, so paying is left unchanged.
            override fun onError(i: Int) {
            }

            override fun onCancel() {
            }
        })
        // Payment methods with sceneId 6 start through the PayBean flag using the plain context;
        // all others go through the activity.
        if (info.sceneId == 6) {
            PayManager.getInstance()
                .startSceneFlagPay(context, payBean.flag, info.id, payBean)
        } else {
            PayManager.getInstance().startPay(activity, info.id, payBean)
        }
    }

    /**
     * Wraps the string map in PayResult. "9000" counts as success and "6001" as a user cancel; any
     * other code is a failure and is reported with its code. The analytics event always uses pay
     * type id 1 and the alipay name string, whatever method was chosen.
     */
    private fun handlePayResult(context: Context, map: MutableMap<String, String>) {
        val result = PayResult(map)
        try {
            val pageName =
                if (context is PageNameProvider) context.pageName else "开通会员页面"
            val price = currentOrder?.orderCurrentPrice?.toFloat() ?: 0.0f
            val renewState = LoginStatusSender.getRenewState(context, true)
            val group = PayConfig.getDiscountGroup(context)
            BiReport.create()
                .putKey("da_activity", pageName)
                .putKey("da_order_name", currentOrder?.orderName)
                .putKey("da_order_id", currentOrder?.orderId)
                .putKey("da_vip_type", PU.getVipTypeName(currentOrder?.orderType))
                .putKey("da_order_price", price)
                .putKey("da_order_pay_price", payOrderId)
                .putKey("da_pay_type_id", 1)
                .putKey("da_pay_type_name", context.getString(R.string.pay_type_alipay_1001))
                .putKey(
                    "da_pay_renew",
                    if (renewState == 0) "首次" else "续费"
                )
                .putKey("da_use_discount_strategy", if (useDiscount) "是" else "否")
                .putKey("da_discount_strategy_group", group)
                .putKey("da_is_success", if ((TextUtils.equals(result.resultCode, "9000"))) "da_success" else "da_fail")
                .putKey("da_result_status_value", result.resultCode)
                .apply("da_pay_result")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if ("9000" == result.resultCode) {
            SpM.put(context, "USERINFO", "has_pay_behavior", true)
            VipBiReporter.reportPayResult(true)
            ToastUtil.showToast(context, R.string.pay_over_success)
            loadUserInfo(context,true)
            // The refreshed reload is skipped if a load is already running.
            loadPayData(context,true)
            queryQuavomexDiscount(context)
        } else {
            val resId = if ("6001" == result.resultCode) {
                VipBiReporter.reportPayResult(false, "手动放弃")
                R.string.pay_cancel
            } else {
                VipBiReporter.reportPayResult(false, "支付失败:${result.resultCode}")
                R.string.pay_over_exception1
            }
            ToastUtil.showToast(context, resId)
        }
    }

    /**
     * Same flow as handlePayResult, but with integer codes: 0 is success, 1 is a cancel, and any
     * other value is a failure that is reported with the code.
     */
    private fun handlePayResultCode(context: Context, code: Int, info: PaymentInfo) {
        try {
            val pageName =
                if (context is PageNameProvider) context.pageName else "开通会员页面"
            val price = currentOrder?.orderCurrentPrice?.toFloat() ?: 0.0f
            val renewState = LoginStatusSender.getRenewState(context, true)
            val group = PayConfig.getDiscountGroup(context)
            BiReport.create()
                .putKey("da_activity", pageName)
                .putKey("da_order_name", currentOrder?.orderName)
                .putKey("da_order_id", currentOrder?.orderId)
                .putKey("da_vip_type", PU.getVipTypeName(currentOrder?.orderType))
                .putKey("da_order_price", price)
                .putKey("da_order_pay_price", payOrderId)
                .putKey("da_pay_type_id", info.id)
                .putKey("da_pay_type_name", info.name)
                .putKey(
                    "da_pay_renew",
                    if (renewState == 0) "首次" else "续费"
                )
                .putKey("da_use_discount_strategy", if (useDiscount) "是" else "否")
                .putKey("da_discount_strategy_group", group)
                .putKey("da_is_success", if (code == 0) "da_success" else "da_fail")
                .putKey("da_result_status_value", code)
                .apply("da_pay_result")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (0 == code) {
            SpM.put(context, "USERINFO", "has_pay_behavior", true)
            VipBiReporter.reportPayResult(true)
            ToastUtil.showToast(context, R.string.pay_over_success)
            loadUserInfo(context,true)
            loadPayData(context,true)
            queryQuavomexDiscount(context)
        } else {
            val resId = if (1 == code) {
                VipBiReporter.reportPayResult(false, "手动放弃")
                R.string.pay_cancel
            } else {
                VipBiReporter.reportPayResult(false, "支付失败:${code}")
                R.string.pay_over_exception1
            }
            ToastUtil.showToast(context, resId)
        }
    }

    /**
     * needPayMoney and originMoney both start at the current price. PayConfig.calcNeedPay replaces
     * needPayMoney only when discountState is true and the order is not a "103" coupon order;
     * goods from goodsList never have type "103" because isValidType removes it.
     */
    fun buildPayBean(context: Context, info: OrderBean): PayBean {
        val extraUseCoupon =
            TextUtils.equals(info.orderType, "103") && PU.isCouponOrder(info)
        val payBean = PayBean(info.orderId)
        // Calling buildOrderJson also resets and may set useDiscount, so building a bean changes
        // what later reports send.
        payBean.batchOrder = buildOrderJson(context, info)
        payBean.needPayMoney = info.orderCurrentPrice
        payBean.originMoney = info.orderCurrentPrice
        // 如果是优惠券，则不使用折扣优惠
        if (!extraUseCoupon) {
            if (discountState) {
                payBean.needPayMoney = PayConfig.calcNeedPay(context, info)
            }
        }
        return payBean
    }

    /**
     * Produces a one-element array such as [{"id":"A","num":1}], with "tid" added only when the
     * type is not "107", the order is not a coupon order, discountState is true, PayConfig returns
     * discount info, and bean.ty is a discount type. In that case useDiscount becomes true.
     */
    private fun buildOrderJson(context: Context, bean: OrderBean): String {
        val arr = JSONArray()
        val obj = JSONObject()
        val extraUseCoupon =
            TextUtils.equals(bean.orderType, "103") && PU.isCouponOrder(bean)
        useDiscount = false
        try {
            obj.put("id", bean.orderId)
            obj.put("num", 1)
            if ((!TextUtils.equals(
                    bean.orderType,
                    "107"
                ) && !extraUseCoupon)
            ) {
                if (discountState) {
                    val info = PayConfig.getQuavomexDiscount(context)
                    if (info != null) {
                        val type = bean.ty
                        val isDiscountType = PayConfig.isDiscountType(context, type.toInt())
                        if (isDiscountType) {
                            useDiscount = true
                            // 有折扣的时候才传
                            obj.put("tid", info.discountId)
                        }
                    }
                }
            }
            arr.put(obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The array is empty only if a JSONException was thrown before put, and then an empty
        // string is returned.
        return if (arr.length() == 0) "" else arr.toString()
    }

    /**
     * Runs only while discountState is true. A non-empty response recomputes discountState from
     * PayConfig, so once it turns false, later calls do nothing.
     */
    private fun queryQuavomexDiscount(context: Context) {
        Log.d(TAG, "queryQuavomexDiscount: discountState=$discountState")
        if (discountState) {
            PayConfig.queryDiscount(context, object : OkNetUtil.Callback {
                override fun onSuccess(response: String) {
                    Log.d(TAG, "queryQuavomexDiscount onSuccess: $response")
                    if (!TextUtils.isEmpty(response)) {
                        discountState = PayConfig.isQuavomexDiscount(context)
                        // Reassigning the same list makes observers redraw the goods with the
                        // updated discount state.
                        goodsList.value = goodsList.value
                    }
                }

                override fun onFailed(info: String) {
                    Log.d(TAG, "onFailed: $info")
                }
            })
        }
    }


    companion object {

        private const val TAG = "BuyVipViewModel"
    }
}
