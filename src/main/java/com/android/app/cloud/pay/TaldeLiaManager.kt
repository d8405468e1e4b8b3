/*
 * Shows a bottom-sheet purchase dialog for a cloud phone subscription and drives the payment that
 * follows. show() reads the slot and timing fields from a JSON object and fetches the price list
 * over the network. On the UI thread it then builds the sheet through showPayDialog(), which wires
 * up the option list, the pay button and the agreement link. Choosing a row goes through
 * selectOption() and refreshPayButton(). Tapping pay runs goPay(), which checks network and login,
 * sends a click event and hands an order map to PayManager; the result is reported by
 * reportPayResultToBI() and passed to the PayResultCallback given to show().
 */
package com.android.app.cloud.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.app.cloud.config.ToastHelper
import com.android.app.cloud.data.CloudProduct.CloudOrderInfo
import com.android.app.cloud.data.DateFormatter
import com.android.app.cloud.login.CloudLoginManager
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.abi.InformActivity
import com.selrinor.da.nui.abi.PayManager
import com.selrinor.da.nui.abi.SpAesUtil
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.abi.UpdateChecker
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.info.NetworkInfo
import com.galtenor.kxqp.pay.PayCallBackImpl
import com.galtenor.kxqp.pay.PayConfig
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.galtenor.kxqp.util.ResUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.util.HashMap

/**
 * Holds the state of one dialog session, overwritten on each call to show(); the dialog and
 * payment code later read the fields set there, so show() has to run first.
 */
class TaldeLiaManager(private val context: Activity) {

    private var spaceId: Int = 0
    /**
     * Zero-based slot index from the request; it is shown and sent to payment as uid + 1, so 0
     * becomes 1, and it is sent unchanged in BI events.
     */
    private var uid: Int = 0
    private var cRid: Int = 0
    /**
     * Expiry time from the request, passed to DateFormatter; a value above zero shows the expiry
     * row and makes the payment title a renewal, while zero or a missing key means a new order.
     */
    private var endTime: Int = 0
    private var serverTime: Int = 0// 服务器时间
    private var resultCallback: PayResultCallback? = null

    /**
     * Price options parsed from the server; assigned only after a non-empty list is parsed, and
     * the chosen element is found by its isSelected flag rather than a stored index.
     */
    private lateinit var subscriptionOptions: MutableList<CloudOrderInfo>
    private lateinit var btnPay: TextView
    private var protocolTextView: TextView? = null
    /**
     * Copied from the selected option when pay is tapped; goPay and reportPayResultToBI both read
     * it.
     */
    private var orderId: Int = 0
    private lateinit var adapter: SubscriptionAdapter
    /**
     * Option chosen at the last pay tap; null until then, and goPay and reportPayResultToBI return
     * early while it is null.
     */
    private var orderInfo: CloudOrderInfo? = null
    /**
     * Created anew by each showPayDialog call; the payment callback dismisses whichever sheet it
     * holds at that moment.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private val dialogName = "云手机付费弹窗"
    private var taldeLiaTitle: String? = null
    private val tag = "TaldeLiaManager"
    /**
     * Set to true once a payment succeeds while no cloud login is present.
     */
    private var payPreLoginDone = false

    fun getDialogName(): String {
        return dialogName
    }

    /**
     * Receives the final outcome of a payment started from the dialog; both methods are called on
     * the UI thread from the payment result handler.
     */
    interface PayResultCallback {
        fun onPaySuccess()

        fun onPayFailed(message: String)
    }


    /**
     * Stores the callback and request fields, shows a loading indicator and requests the price
     * list; the dialog appears only if the response has code 1 and a non-empty data array.
     * Response failures dismiss the loader and show a toast with the reason, and resultCallback is
     * not called for them.
     */
    @SuppressLint("SetTextI18n")
    fun show(jsonObject: JSONObject, resultCallBack: PayResultCallback) {
        LogUtil.debug(tag, "show: $jsonObject")
        this.resultCallback = resultCallBack
        spaceId = jsonObject.optInt("spaceId")
        uid = jsonObject.optInt("uid")
        cRid = jsonObject.optInt("c_rid")
        endTime = jsonObject.optInt("endTime")
        serverTime = jsonObject.optInt("serverTime")
        // optString returns an empty string for a missing key, so the check below gives both a
        // missing title and a blank one the default.
        taldeLiaTitle = jsonObject.optString("taldeLiaTilte")
        if(taldeLiaTitle.isNullOrEmpty()){
            taldeLiaTitle = "订购"
        }
        // Loading indicator shown while the price request runs; both network callbacks dismiss it
        // on the UI thread.
        val pair = UpdateChecker.getInstance()
        pair.setContext(context)
        pair.show(R.string.dialog_loading)
        try {
            val cloudPriceList = CommonData.CLOUD_PRICE_LIST
            OkNetUtil.getInstance().request(cloudPriceList, "", object : OkNetUtil.Callback {
                override fun onSuccess(response: String) {
                    LogUtil.debug(tag, "onSuccess: $response")
                    ThreadUtil.runOnUiThread {
                        pair.dismiss()
                    }
                    // An empty body goes through onFailed so it gets the same dismiss-and-toast
                    // handling as a network error.
                    if (TextUtils.isEmpty(response)) {
                        onFailed("response is empty")
                        return
                    }
                    try {
                        val rootJson = JSONObject(response)
                        val code = rootJson.optInt("code")
                        // Only code 1 is accepted; any other code fails with the code included in
                        // the message.
                        if (code == 1) {
                            val dataInfoArray = rootJson.optJSONArray("data")
                            if (dataInfoArray == null || dataInfoArray.length() <= 0) {
                                onFailed("data is empty")
                                return
                            }
                            // The data array is serialised back to a string so Gson can map it
                            // into CloudOrderInfo objects in one call.
                            val jsonString = dataInfoArray.toString()
                            val gson = Gson()
                            val productList: MutableList<CloudOrderInfo>? = gson.fromJson(
                                jsonString,
                                object : TypeToken<MutableList<CloudOrderInfo>>() {}.type
                            )
                            LogUtil.debug(tag, "onSuccess: productList = ${productList?.size}")
                            // These checks throw IllegalStateException, which the catch below
                            // turns into an onFailed toast.
                            checkNotNull(productList) { "productList is empty" }
                            check(productList.size > 0) { "productList is empty" }
                            subscriptionOptions = productList
                            // The first option starts out selected, so refreshPayButton has a
                            // price to show and a pay tap works without the user choosing a row.
                            subscriptionOptions[0].isSelected = true
                            // Views are built on the UI thread, and showPayDialog must run before
                            // bottomSheetDialog.show() because it is what assigns
                            // bottomSheetDialog.
                            ThreadUtil.runOnUiThread {
                                showPayDialog()

                                // Exposure event sent just before the sheet is shown; the dialog
                                // key joins the device title and dialog name, so the default title
                                // 订购 gives 云手机订购-云手机付费弹窗.
                                BiReport.getInstance().putKey("da_activity", getDeviceTitle())
                                    .putKey("da_dialog", "${getDeviceTitle()}-${getDialogName()}")
                                    .putKey("da_uid", uid)
                                    .putKey("da_pkg", "com.tencent.mm")
                                    .apply("da_dialog_exposure")
                                bottomSheetDialog.show()
                            }
                        } else {
                            onFailed("error coce => $code")
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(tag, "onSuccess: has exception = ${e.message}")
                        onFailed("onsuccess => ${e.message}")
                    }
                }

                override fun onFailed(info: String) {
                    Log.d(tag, "onFailed: $info")
                    ThreadUtil.runOnUiThread {
                        pair.dismiss()
                    }
                    showToast(info)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(tag, "onCreate: has exception = ${e.message}")
            showToast("服务器异常，请稍后再试")
        }

    }

    private fun showToast(s: String) {
        ToastUtil.showToast(context, s)
    }

    /**
     * Inflates the sheet, forces it fully expanded, fills in the title, expiry row and agreement
     * text, and binds the options to the adapter. It needs subscriptionOptions to be set and has
     * to run before refreshPayButton, since btnPay is assigned here.
     */
    private fun showPayDialog() {
        val inflate = LayoutInflater.from(context)
        val bottomSheetView = inflate.inflate(R.layout.layout_pay_cloud_wx, null)
        bottomSheetDialog = BottomSheetDialog(context, R.style.PayDialogStyle)
        bottomSheetDialog.setContentView(bottomSheetView)
        // Looks up the sheet container by the Material design_bottom_sheet id so its behavior can
        // be set to expanded; otherwise the sheet opens at its default peek height.
        val frameLayout = bottomSheetDialog.findViewById<FrameLayout>(com.zero.common.R.id.design_bottom_sheet)
        frameLayout?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        val tvEndTime = bottomSheetView.findViewById<TextView>(R.id.tv_my_cloud_phone_order)
        // The title uses the one-based slot number, so uid 0 with the default title gives 订购云手机1.
        tvEndTime.text = "${taldeLiaTitle}云手机${uid + 1}"

        protocolTextView = bottomSheetView.findViewById(R.id.user_protocol)
        setupProtocolText()
        // LinkMovementMethod is needed for the ClickableSpan from setupProtocolText to receive
        // taps.
        protocolTextView?.movementMethod = LinkMovementMethod.getInstance()

        val rvSubscriptionOptions: RecyclerView =
            bottomSheetView.findViewById(R.id.rv_subscription_options)
        rvSubscriptionOptions.layoutManager = LinearLayoutManager(context)


        btnPay = bottomSheetView.findViewById<TextView>(R.id.btn_pay)
        val endTimeLayout: View = bottomSheetView.findViewById(R.id.ll_end_time)
        val tvEndTimeStr: TextView = bottomSheetView.findViewById(R.id.tv_end_time)
        // The expiry row appears only for a positive endTime, which matches the renewal wording
        // that goPay builds.
        if(endTime > 0){
            endTimeLayout.visibility = View.VISIBLE
            tvEndTimeStr.text = DateFormatter.format(endTime,"yyyy-MM-dd")
        }else{
            endTimeLayout.visibility = View.GONE
        }
        // Row clicks in the adapter come back through selectOption, which redraws the list and the
        // button price.
        adapter = SubscriptionAdapter(subscriptionOptions) { selectedOption -> selectOption(selectedOption) }
        rvSubscriptionOptions.adapter = adapter

        // Reads the selection at tap time; if no option is selected, the tap does nothing.
        btnPay.setOnClickListener {
            val first = subscriptionOptions.firstOrNull { it.isSelected }
            if (first != null) {
                orderInfo = first
                orderId = first.orderId
                goPay()
            }

        }

        refreshPayButton()
    }

    /**
     * Makes the agreement phrase inside the longer agreement sentence clickable; if the phrase is
     * not found in the sentence, the text is shown without a link.
     */
    private fun setupProtocolText() {
        val text = context.getString(R.string.cloud_pay_user_protocol_22)

        val spannableString = SpannableString(text)
        val protocolText = context.getString(R.string.user_protocol)
        val protocolIndex = text.indexOf(protocolText)

        if (protocolIndex != -1) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent =
                        Intent(context, InformActivity::class.java)
                    intent.putExtra("click_url", CommonData.URL_MEMBERSHIP_MAJIA)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    context.overridePendingTransition(
                        R.anim.slide_left_in,
                        R.anim.slide_left_out
                    )

                    // Clears the tap highlight so the link does not keep a coloured background
                    // after a click.
                    if (widget is TextView) {
                        widget.highlightColor = context.resources.getColor(android.R.color.transparent)
                    }
                }

                // Only the colour is set and super is not called, so the default link colour and
                // underline from ClickableSpan are not applied.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.resources.getColor(R.color.color_222222)
                }
            }, protocolIndex, protocolIndex + protocolText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        protocolTextView?.text = spannableString
    }


    /**
     * Checks network and login, then sends a click event and starts payment for orderInfo with an
     * order map built from it.
     */
    private fun goPay() {
        Log.d(tag, "goPay: $orderInfo")

        if (!NetworkInfo.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, ResUtil.getString(context, R.string.umcsdk_network_error))
            return
        }

        // Without a login the user is sent to the login screen and the tap ends there; payment
        // needs another tap afterwards.
        if (!SpAesUtil.getInstance().isLoggedIn(context)) {
            GameUtil.startLogin(context)
            return
        }

        val orderInfo = this.orderInfo ?: return
        val discountGroupType = PayConfig.getDiscountStrategyGroup(context)

        val pariInfo = "${getDeviceTitle()}-立即购买"
        val biReport = BiReport.getInstance().putKey("da_activity", getDeviceTitle())
            .putKey("da_order_name", orderInfo.orderName)
            .putKey("da_order_id", orderId)
            .putKey("da_vip_type", "云手机会员")
            .putKey("da_order_price", orderInfo.orderCurrentPrice.toFloat())
            .putKey("da_order_pay_price", orderInfo.orderCurrentPrice.toFloat())
            .putKey("da_pay_type_id", 1)
            .putKey("da_pay_type_name", "支付宝")
            .putKey("da_ticket_is_use", "否")
            .putKey("da_ticket_id", "")
            .putKey("da_use_discount_strategy", "否")
            .putKey("da_discount_strategy_group", discountGroupType)
            .putKey("da_uid", uid)
        // The BI JSON is captured before da_view is added, so payBiJson lacks that key while the
        // click event sent below carries it.
        val jasonObj = biReport.jsonObject.toString()

        biReport.putKey("da_view", pariInfo)
            .apply("da_click")

        // Order map passed to PayManager; spaceId here is uid + 1, not the spaceId field read in
        // show().
        val payInfoTem: MutableMap<String, Any> = HashMap()
        val userInfo = context.getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
        val userName = SpAesUtil.getInstance().getString(userInfo, "USER_NAME")
        payInfoTem["orderType"] = orderInfo.orderType
        payInfoTem["orderId"] = orderId
        payInfoTem["spaceId"] = (uid + 1)
        payInfoTem["cloud"] = 1
        payInfoTem["flag"] = "cloud"
        payInfoTem["username"] = userName
        payInfoTem["money"] = orderInfo.orderCurrentPrice
        // The title reads as a renewal when endTime is positive, so uid 2 with endTime 0 gives
        // 云手机3订购.
        payInfoTem["title"] = "云手机${uid + 1}${if(endTime>0)"续费" else "订购"}"
        payInfoTem["payBiJson"] = jasonObj

        LogUtil.debug(tag, "goPay: $payInfoTem")

        PayManager.getInstance().pay(context,payInfoTem,object : PayCallBackImpl(){
            // Dismisses the sheet on every call and drops empty results. Otherwise it reports the
            // result and maps it on the UI thread: 9000 is success, 6001 is not completed, and any
            // other value is a failure.
            override fun onPayFinish(type: Int, result: String?, any: Any?, payId: String?) {
                LogUtil.debug(tag, "onPayFinish: $type, result = $result, object = $any, payId = $payId")
                bottomSheetDialog.dismiss()
                if (TextUtils.isEmpty(result)) {
                    Log.e(tag, "onPayFinish: empty result")
                    return
                }
                ThreadUtil.runOnUiThread {
                    reportPayResultToBI(result)
                    if(TextUtils.equals(result , "9000")){
                        // 9000：支付成功
                        if(!CloudLoginManager.getInstance().isLoggedIn(context)){
                            SpM.putBoolean(context,"pay_pre_use_file","user_pay_success_cloud",true)
                            SpM.putLong(context, "pay_pre_use_file", "user_pay_success_time", System.currentTimeMillis())

                            val extrasMap = HashMap<String, Any>()
                            extrasMap["payPreToLogin"] = true
                            GameUtil.startLoginWithExtras(context,extrasMap)

                            payPreLoginDone = true
                        }

                        ToastHelper.show(context, "支付成功")
                        resultCallback?.onPaySuccess()
                        return@runOnUiThread
                    }
                    if(TextUtils.equals(result , "6001")){
                        // 支付没完成
                        ToastHelper.show(context, "支付未完成")
                        resultCallback?.onPayFailed("支付未完成")
                        return@runOnUiThread
                    }
                    ToastHelper.show(context, "支付失败")
                    resultCallback?.onPayFailed("支付失败")

                }
            }

            // This overload, with an integer result, only logs and never reaches resultCallback.
            override fun onPayFinish(type: Int , result: Int, payId: String) {
                Log.d(tag , "onPayFinish: $type, result = $result, payId = $payId")
            }


        })

    }

    /**
     * Uses == so CloudOrderInfo's equals decides which rows end up selected, then redraws every
     * row and the button price.
     */
    private fun selectOption(product: CloudOrderInfo) {
        subscriptionOptions.forEach { it.isSelected = it == product }
        adapter.notifyDataSetChanged()
        refreshPayButton()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPayButton() {
        val selectedOrderInfo = subscriptionOptions.firstOrNull { it.isSelected }
        if (selectedOrderInfo != null) {
            val placeholder = context.getString(com.gdtnew.jar.R.string.monetary_unit_yuan)
            val price = "${placeholder}${selectedOrderInfo.orderCurrentPrice}"
            val text = "${context.getString(R.string.open_right_now)}\t$price"

            val spannableString = SpannableString(text)
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                5,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            btnPay.text = spannableString
        }

    }

    /**
     * Sends a pay result event for the last chosen order; da_is_success is da_success only for
     * status 9000, and any exception raised while building the event is printed and ignored.
     */
    private fun reportPayResultToBI(status: String?) {
        Log.d(tag, "reportPayResultToBI: $status")
        val orderInfo = this.orderInfo
        if (orderInfo == null) return
        try {
            BiReport.getInstance().putKey("da_activity", getDeviceTitle())
                .putKey("da_order_name", orderInfo.orderName)
                .putKey("da_order_id", orderId)
                .putKey("da_vip_type", "云手机会员")
                .putKey("da_order_price", orderInfo.orderCurrentPrice.toFloat())
                .putKey("da_order_pay_price", orderInfo.orderCurrentPrice.toFloat())
                .putKey("da_pay_type_id", 1)
                .putKey("da_pay_type_name", "支付宝")
                .putKey("da_is_success",
                    if (TextUtils.equals(status, "9000")) "da_success"
                    else "da_fail"
                )
                .putKey("da_result_status_value",status)
                .putKey("da_ticket_is_use", "否")
                .putKey("da_ticket_id", "")
                .putKey("da_use_discount_strategy", "否")
                .putKey("da_uid", uid)
                .apply("da_pay_result")

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Prefixes the dialog title, so the default title 订购 gives 云手机订购; it supplies da_activity in
     * the exposure, click and pay result events.
     */
    fun getDeviceTitle(): String {
        return "云手机" + taldeLiaTitle
    }

}
