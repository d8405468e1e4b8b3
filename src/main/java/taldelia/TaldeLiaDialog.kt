/*
 * Shows a bottom-sheet purchase dialog for a cloud-phone subscription and starts payment for the
 * plan the user picks. show() reads the caller's JSON, posts a price-list request and, on the main
 * thread, calls showDialog(), which builds the sheet through createDialog() and records an
 * exposure event. Picking a row in the list flips the selected flags in productList and refreshes
 * the description and the pay button. The pay button copies the selected entry into
 * selectedProduct and orderId, then goPay() builds the order map for PayLauncher. The pay callback
 * reports the outcome to BiReport and to the caller's PayResultCallback.
 */
package taldelia

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.app.cloud.data.CloudDataUtil
import com.android.app.cloud.data.CloudProduct.CloudOrderInfo as CloudProduct
import com.android.app.cloud.pay.SubscriptionAdapter as ProductAdapter
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.util.LogUtil
import com.selrinor.da.nui.privacy.LoadingDialogHelper
import com.selrinor.da.nui.privacy.PayLauncher
import com.selrinor.da.nui.privacy.SpUserHelper
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.privacy.WebViewActivity
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.info.DualaidApkInfoUser
import com.galtenor.kxqp.pay.PayCallBackImpl
import com.galtenor.kxqp.pay.PayConfigUtil
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.OkNetUtil
import com.galtenor.kxqp.util.ResUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.config.AppConstants
import launcher.CloudLauncher
import network.NetworkUtil
import app.cloud.codec.ToastHelper

import org.json.JSONObject

/**
 * Holds a single Activity for inflating views, starting activities and reading preferences, and
 * keeps per-purchase state between the network reply, the dialog and the pay callback.
 */
class TaldeLiaDialog(private val context: Activity) {

    private val vipDialogTitle = "云手机付费弹窗"
    /**
     * Read from the request JSON in show(); an empty value is replaced by "订购" so the dialog
     * header and BI titles always have text.
     */
    private var taldeLiaTitle: String? = null

    private var resultCallback: PayResultCallback? = null
    private var userProtocolView: TextView? = null

    private var payDone: Boolean = false
    private val tag = "TaldeLiaManager"
    /**
     * Filled from the price-list response in show(); each entry's selected flag is the only record
     * of which row is chosen.
     */
    private var productList: List<CloudProduct> = listOf()
    /**
     * Set only when the pay button is clicked, so both goPay() and reportPayResultToBI() return
     * early while it is still null.
     */
    private var selectedProduct: CloudProduct? = null
    private var uid = 0
    private var spaceId = 0
    private var cloudRid = 0
    /**
     * A value above zero marks an existing subscription: createDialog() then shows the end-date
     * row and goPay() titles the order as a renewal.
     */
    private var endTime: Int = 0
    private var serverTime: Int = 0
    /**
     * Copied from the chosen product on each pay click and sent both in the BI events and in the
     * pay request.
     */
    private var orderId: Int = 0

    /**
     * These four are assigned in createDialog(), so refreshSelectedPrice() and selectProduct()
     * must not run before it.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var adapter: ProductAdapter
    private lateinit var tvTaldeLiaDesc: TextView
    private lateinit var btnPay: TextView

    /**
     * Makes only the user_protocol substring of the longer protocol sentence clickable, opening
     * the membership page in WebViewActivity.
     */
    private fun setupProtocolLink() {
        val fullText = context.getString(R.string.cloud_pay_user_protocol_22)
        val spannableString = SpannableString(fullText)

        val linkText = context.getString(R.string.user_protocol)
        val startIndex = fullText.indexOf(linkText)

        // If the link text is not found inside the sentence, the plain text is still set, just
        // with no clickable span.
        if (startIndex != -1) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("click_url", CommonData.URL_MEMBERSHIP_MAJIA)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
                    if (widget is TextView) {
                        // Clears the tap highlight that LinkMovementMethod would otherwise leave
                        // on the clicked span.
                        widget.highlightColor = context.resources.getColor(android.R.color.transparent)
                    }
                }

                // Only the colour is changed and super is not called, so the default link
                // underline is not drawn.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = context.resources.getColor(R.color.color_222222)
                }
            }, startIndex, startIndex + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The caller also sets LinkMovementMethod on this view; without it the ClickableSpan
        // receives no clicks.
        userProtocolView?.text = spannableString
    }

    /**
     * With the default title "订购", this gives "云手机订购", which is used as the da_activity value in
     * every BI event.
     */
    private fun getCloudTitle(): String {
        return "云手机$taldeLiaTitle"
    }

    /**
     * Checks network, then login, then a selection, stopping at the first failure, before it logs
     * a click event and hands an order map to PayLauncher.
     */
    private fun goPay() {
        LogUtil.i(tag, "goPay: $selectedProduct")
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil2.show(context, ResUtil.getString(context, R.string.umcsdk_network_error))
            return
        }
        if (!SpUserHelper.getInstance().isLoggedIn(context)) {
            // Not being logged in opens the login screen instead of paying; the user has to tap
            // the pay button again afterwards.
            GameUtil.openLoginActivity(context, null)
            return
        }
        val orderInfo = selectedProduct ?: return

        val discountStrategyGroup = PayConfigUtil.getDiscountStrategyGroup(context)
        BiReport.getInstance()
            .putKey("da_activity", getCloudTitle())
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
            .putKey("da_discount_strategy_group", discountStrategyGroup)
            .putKey("da_uid", uid)
            .also {
                // Captured before da_view is added, so the JSON sent along with the payment holds
                // the order fields but not the click's view name.
                val payBi = it.toJsonString()
                it.putKey("da_view", getCloudTitle() + "-" + "立即购买")
                    .apply("da_click")
                val sp = context.getSharedPreferences("USERINFO", Activity.MODE_PRIVATE)
                val user = SpUserHelper.getInstance().getStringValue(sp, "USER_NAME")
                val pData = HashMap<String, Any>()
                pData["orderType"] = orderInfo.orderType
                pData["orderId"] = orderId
                // The numbers are shifted by one relative to uid; uid 0 gives spaceId 1.
                pData["spaceId"] = uid + 1
                pData["cloud"] = 1
                pData["flag"] = "cloud"
                pData["username"] = user!!
                pData["money"] = orderInfo.orderCurrentPrice
                // For example, uid 2 with endTime 1 gives "云手机3续费", while endTime 0 gives
                // "云手机3订购".
                pData["title"] = "云手机${uid + 1}${if (endTime > 0) "续费" else "订购"}"
                pData["payBiJson"] = payBi
                LogUtil.i(tag, "goPay: $pData")
                PayLauncher.getInstance().pay(context, pData, object : PayCallBackImpl() {
                    override fun onPayFinish(payType: Int, result: String?, aliResult: Any?, pid: String?) {
                        LogUtil.i(tag, "onPayFinish: $payType, result = $result, object = $aliResult, payId = $pid")
                        // The sheet is closed on every result, including an empty one, before the
                        // result is examined.
                        bottomSheetDialog.dismiss()
                        if (TextUtils.isEmpty(result)) {
                            LogUtil.d(tag, "onPayFinish: empty result")
                            return
                        }

                        // The result handling touches toasts, preferences and the caller's
                        // callback, so it is moved onto the main thread.
                        ThreadUtil.runOnUiThread {
                            reportPayResultToBI(result)
                            when {
                                // Only this code counts as success; "6001" gets its own message,
                                // and any other non-empty value is treated as a failure.
                                TextUtils.equals(result, "9000") -> {
                                    // A payer who is not yet a cloud user has the success flag and
                                    // time saved under pay_pre_use_file, and is sent to login with
                                    // payPreToLogin set.
                                    if (!CloudLauncher.getInstance().isCloudUser(context)) {
                                        SpM.putBoolean(context, "pay_pre_use_file", "user_pay_success_cloud", true)
                                        SpM.putLong(context, "pay_pre_use_file", "user_pay_success_time", System.currentTimeMillis())
                                        GameUtil.openLoginActivity(context, hashMapOf<String, Any>("payPreToLogin" to true))
                                        payDone = true
                                    }
                                    ToastHelper.show(context, "支付成功")
                                    resultCallback?.onPaySuccess()
                                }
                                TextUtils.equals(result, "6001") -> {
                                    ToastHelper.show(context, "支付未完成")
                                    resultCallback?.onPayFailed("支付未完成")
                                }
                                else -> {
                                    ToastHelper.show(context, "支付失败")
                                    resultCallback?.onPayFailed("支付失败")
                                }
                            }
                        }
                    }

                    // The integer-result overload only logs; all user feedback comes from the
                    // string-result overload above.
                    override fun onPayFinish(payType: Int, result: Int, pid: String) {
                        LogUtil.i(tag, "onPayFinish: $payType, result = $result, payId = $pid")
                    }
                })
            }
    }

    private fun showToast(text: String) {
        ToastUtil2.show(context, text)
    }

    /**
     * Sends a da_pay_result event with the same order fields as the click event, plus
     * da_is_success and the raw result value.
     */
    private fun reportPayResultToBI(result: String?) {
        LogUtil.i(tag, "reportPayResultToBI: $result")
        val orderInfo = selectedProduct ?: return
        // The exception is caught and printed, so a reporting error cannot interrupt the toast and
        // callback that follow.
        try {
            BiReport.getInstance()
                .putKey("da_activity", getCloudTitle())
                .putKey("da_order_name", orderInfo.orderName)
                .putKey("da_order_id", orderId)
                .putKey("da_vip_type", "云手机会员")
                .putKey("da_order_price", orderInfo.orderCurrentPrice.toFloat())
                .putKey("da_order_pay_price", orderInfo.orderCurrentPrice.toFloat())
                .putKey("da_pay_type_id", 1)
                .putKey("da_pay_type_name", "支付宝")
                .putKey("da_is_success", if (TextUtils.equals(result, "9000")) "da_success" else "da_fail")
                .putKey("da_result_status_value", result)
                .putKey("da_ticket_is_use", "否")
                .putKey("da_ticket_id", "")
                .putKey("da_use_discount_strategy", "否")
                .putKey("da_uid", uid)
                .apply("da_pay_result")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new sheet on each call from the current productList, endTime and title. A second
     * showDialog() therefore creates a second dialog object and does not reuse the first.
     */
    private fun createDialog() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_pay_cloud_wx, null)

        // Expanding the behaviour right away shows the whole sheet, not the default peek height.
        bottomSheetDialog = BottomSheetDialog(context, R.style.PayDialogStyle)
        bottomSheetDialog.setContentView(view)
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.zero.common.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        val tv_order_id = view.findViewById<TextView>(R.id.tv_my_cloud_phone_order)
        // taldeLiaTitle "订购" with uid 2 shows "订购云手机3".
        tv_order_id.text = taldeLiaTitle + "云手机${uid + 1}"
        userProtocolView = view.findViewById(R.id.user_protocol)
        tvTaldeLiaDesc = view.findViewById(R.id.tv_cloud_phone_pay_desc)
        // The link span is built before movementMethod is set; both are needed for the protocol
        // link to respond.
        setupProtocolLink()
        userProtocolView?.movementMethod = LinkMovementMethod.getInstance()

        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_subscription_options)
        recyclerView.layoutManager = LinearLayoutManager(context)
        btnPay = view.findViewById(R.id.btn_pay)

        val llEndTime = view.findViewById<View>(R.id.ll_end_time)
        val tvEndTime = view.findViewById<TextView>(R.id.tv_end_time)
        if (endTime > 0) {
            llEndTime.visibility = View.VISIBLE
            // endTime is passed to CloudDataUtil.formatDate as is, with the pattern yyyy-MM-dd.
            val timeText = CloudDataUtil.formatDate(endTime, "yyyy-MM-dd")
            tvEndTime.text = timeText
        } else {
            llEndTime.visibility = View.GONE
        }

        // The adapter shares the same list instance, so selectProduct() can change the flags in
        // place and then call notifyDataSetChanged().
        adapter = ProductAdapter(productList) { selectedOption ->
            selectProduct(selectedOption)
            tvTaldeLiaDesc.text = selectedOption.orderDsc
        }
        recyclerView.adapter = adapter
        // With two or more plans, the list is resized once the first row has been measured. A
        // first row 80 px tall gives a 120 px list, so half of the second row shows.
        if (productList.size > 1) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layoutManager = recyclerView.layoutManager
                    val firstChild = layoutManager?.findViewByPosition(0)
                    if (firstChild != null && firstChild.height > 0) {
                        // The listener removes itself after the first usable measurement so later
                        // layouts do not keep resetting the height.
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val desiredHeight = (firstChild.height * 1.5f).toInt()
                        val params = recyclerView.layoutParams
                        params.height = desiredHeight
                        recyclerView.layoutParams = params
                    }
                }
            })
        }

        btnPay.setOnClickListener {
            // The selection is taken from the flags, not from selectedProduct, because the flags
            // are what the adapter callback changes.
            val orderInfo = productList.find { it.selected }
            if (orderInfo != null) {
                selectedProduct = orderInfo
                orderId = orderInfo.orderId
                goPay()
            }
        }
        // Fills the description and button text from the preselected first plan before the user
        // touches anything.
        refreshSelectedPrice()
    }

    /**
     * Saves the callback and request fields, shows a loading dialog and posts the price-list
     * request. The sheet opens from the network callbacks, not from this method.
     */
    fun show(jsonObject: JSONObject, resultCallBack: PayResultCallback) {
        LogUtil.i(tag, "show: $jsonObject")
        this.resultCallback = resultCallBack
        spaceId = jsonObject.optInt("spaceId")
        uid = jsonObject.optInt("uid")
        cloudRid = jsonObject.optInt("c_rid")
        endTime = jsonObject.optInt("endTime")
        serverTime = jsonObject.optInt("serverTime")
        // The key is read exactly as spelled here, so the caller's JSON must use the same
        // spelling.
        taldeLiaTitle = jsonObject.optString("taldeLiaTilte")
        if (TextUtils.isEmpty(taldeLiaTitle)) {
            taldeLiaTitle = "订购"
        }
        val dialog = LoadingDialogHelper.getInstance()
        dialog.show(context)
        dialog.setMessage(R.string.dialog_loading)
        try {
            val url = CommonData.CLOUD_PRICE_LIST
            val post = JSONObject().apply {
                put("version", 1)
                put("first_vc", DualaidApkInfoUser.getFirstApkVersion(context))
            }
            OkNetUtil.getInstance().post(url, post.toString(), object : OkNetUtil.Callback {
                // Dismisses the loading dialog and opens the sheet with whatever productList
                // already holds, then shows a server-error toast.
                override fun onFailed(info: String) {
                    LogUtil.i(tag, "onFailed: $info")
                    ThreadUtil.runOnUiThread {
                        dialog.dismiss()
                        showDialog()
                    }
                    showToast("服务器异常，请稍后再试")
                }

                override fun onSuccess(response: String) {
                    LogUtil.i(tag, "onSuccess: $response")
                    // The loading dialog is dismissed before parsing, so the error paths below
                    // post a second dismiss through onFailed().
                    ThreadUtil.runOnUiThread {
                        dialog.dismiss()
                    }
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            val data = JSONObject(response)
                            val resultCode = data.optInt("code")
                            // Only code 1 with a non-empty data array is parsed; any other code,
                            // or an empty array, goes to onFailed().
                            if (resultCode == 1) {
                                val dataArray = data.optJSONArray("data")
                                if (dataArray != null && dataArray.length() > 0) {
                                    val gson = Gson()
                                    val type = object : TypeToken<MutableList<CloudProduct>>() {}.type
                                    val plist = gson.fromJson<MutableList<CloudProduct>>(dataArray.toString(), type)
                                    LogUtil.i(tag, "onSuccess: productList = ${plist?.size}")
                                    if (plist != null && plist.isNotEmpty()) {
                                        productList = plist
                                        // The first plan is preselected so the pay button works
                                        // without the user tapping a row.
                                        productList[0].selected = true
                                    } else {
                                        // An empty parse result is thrown here so that the catch
                                        // below sends it through onFailed() like any other parse
                                        // error.
                                        throw IllegalStateException("productList is empty")
                                    }
                                    ThreadUtil.runOnUiThread {
                                        showDialog()
                                    }
                                } else {
                                    onFailed("data is empty")
                                }
                            } else {
                                onFailed("error coce => $resultCode")
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            LogUtil.d(tag, "onSuccess: has exception = ${ex.message}")
                            onFailed("onsuccess => ${ex.message}")
                        }
                    } else {
                        onFailed("response is empty")
                    }
                }
            })
        } catch (ex: Exception) {
            // This catches errors raised while building or posting the request, not errors inside
            // the callbacks, and it shows only a toast, with no dialog.
            ex.printStackTrace()
            LogUtil.d(tag, "onCreate: has exception = ${ex.message}")
            showToast("服务器异常，请稍后再试")
        }
    }

    /**
     * Public so it can be called on its own; it rebuilds the sheet, reports da_dialog_exposure and
     * then shows it.
     */
    fun showDialog() {
        createDialog()
        BiReport.getInstance()
            .putKey("da_activity", getCloudTitle())
            .putKey("da_dialog", getCloudTitle() + "-" + vipDialogTitle)
            .putKey("da_uid", uid)
            .putKey("da_pkg", AppConstants.pkgName)
            .apply("da_dialog_exposure")
        bottomSheetDialog.show()
    }

    /**
     * Does nothing when no entry is flagged. Otherwise it sets the plan description and a button
     * label of the open_right_now text, a tab and the currency unit followed by the price.
     */
    private fun refreshSelectedPrice() {
        val orderInfo = productList.find { it.selected }
        if (orderInfo != null) {
            tvTaldeLiaDesc.text = orderInfo.orderDsc
            val price = context.getString(com.kwad.sdk.R.string.monetary_unit_yuan) + orderInfo.orderCurrentPrice.toString()
            val baseText = context.getString(R.string.open_right_now) + "\t" + price
            SpannableString(baseText).apply {
                // Bold runs from a fixed offset of 5 to the end of the label, so it depends on the
                // length of the open_right_now string.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    5,
                    baseText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                btnPay.text = this
            }
        }

    }

    /**
     * Keeps a single selection by setting each entry's flag to whether it equals the tapped
     * option, then redraws the list and the price.
     */
    private fun selectProduct(option: CloudProduct) {
        productList.forEach {
            it.selected = it == option
        }
        adapter.notifyDataSetChanged()
        refreshSelectedPrice()
    }

    /**
     * Implemented by the caller of show(); exactly one of these methods is called for each
     * non-empty payment result.
     */
    interface PayResultCallback {
        fun onPaySuccess()
        fun onPayFailed(reason: String)
    }

}
