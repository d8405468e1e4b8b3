/*
 * Shows a bottom-anchored purchase dialog where the user picks a membership order, a payment
 * method and, when one applies, a ticket, then launches payment and handles the result. onAttach
 * stores the context, and onCreateDialog builds the window, registers continueReceiver and calls
 * bindViews. Once checkNetworkThen allows it, bindViews loads orders through updateOrderList,
 * initPayTypeList and parseOrderList. Picking an order re-runs the ticket, button-text, pay-type
 * and report steps in that order, because the price depends on ticketBean. onPayClick builds a
 * PayMoneyInfo, registers the callback from createPayCallback and launches PayLauncher, while
 * onResume compares the stored rid to react to a login change.
 */
package com.selrinor.da.nui.module.member.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.vip.VipRightBean
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.free.FSU
import com.selrinor.da.nui.module.member.ui.view.VipPriceView
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.Coupon
import com.selrinor.da.nui.privacy.CouponBean
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.LoginActivity
import com.selrinor.da.nui.privacy.PayLauncher
import com.selrinor.da.nui.privacy.SpAesStore
import com.selrinor.da.nui.privacy.ToastUtil
import com.selrinor.da.nui.privacy.ToastUtil2
import com.selrinor.da.nui.privacy.WebViewActivity
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.gesturelock.PayMoneyInfo
import com.selrinor.da.nui.gesturelock.TriangleDrawable
import com.selrinor.da.nui.ui.MainActivity
import com.selrinor.da.nui.ui.MainFragment
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.pay.BasePay
import com.galtenor.kxqp.pay.CouponHelper
import com.galtenor.kxqp.pay.QuavomexIntelligentManager
import com.galtenor.kxqp.pay.PayConfigUtil
import com.galtenor.kxqp.pay.PayType
import com.galtenor.kxqp.util.CommonData
import com.galtenor.kxqp.util.DialogUtil
import com.galtenor.kxqp.util.ThreadUtil
import com.selrinor.da.nui.module.member.ui.view.ButtonBackground
import app.tracking.ValueProvider
import loading.LoadingDialogUtil
import com.selrinor.da.nui.abi.FeatureFlags
import network.NetworkUtil
import org.json.JSONException
import org.json.JSONObject
import app.api.PayInfoManager
import login.LoginController
import com.selrinor.da.nui.pay.alipay.PayTypeBean
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

/**
 * Implements View.OnClickListener for its buttons and the close icon, and ValueProvider so that
 * getValue supplies the dialog label used in every report.
 */
class PayOrderDirectDialog : DialogFragment(), View.OnClickListener, ValueProvider {

    companion object {
        /**
         * dismissCallback runs only from dismissAndRefreshMain; the close icon, the back key and
         * openBuyMemberPage dismiss without calling it.
         */
        fun create(runnable: Runnable): PayOrderDirectDialog {
            return PayOrderDirectDialog().apply {
                dismissCallback = runnable
            }
        }
    }

    private lateinit var mContext: Context
    private lateinit var mDialog: Dialog
    /**
     * Zero until a configuration fetch in checkNetworkThen succeeds, so the first check sees an
     * elapsed time equal to the current epoch millis, which is far above two minutes, and always
     * takes the refresh path.
     */
    private var lastPriceTime: Long = 0
    private var useDiscount = false
    /**
     * Bound to the main looper, so payment results and background config refreshes can post their
     * UI work back to the main thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Written by updateTicketState and read by buildPayInfo, isTicketApplicable, onPayClick and
     * both reports; null means no ticket is attached to the payment.
     */
    private var ticketBean: CouponBean? = null
    private var dismissCallback: Runnable? = null
    private var mCheckedPayType: PayTypeBean? = null
    private val mPayTypes = ArrayList<PayTypeBean>()
    /**
     * Last report time per pay-type bean, keyed by the bean itself, so reportPayTypeClick can drop
     * repeats that come within 1000 ms.
     */
    private val payTypeBiTimes: MutableMap<PayTypeBean, Long> = HashMap()
    /**
     * Last report time per order, used in the same way by reportOrderClick.
     */
    private val orderBiTimes: MutableMap<Coupon, Long> = HashMap()
    /**
     * Set in onAttach to the host's getValue() label, or to the fixed main-screen label when the
     * host is not a ValueProvider.
     */
    private lateinit var activityName: String
    /**
     * Set only by updateFreeTrialButton; bindViews calls that method before its exposure report
     * reads this field, because reading a lateinit property before it is assigned throws.
     */
    private lateinit var stateValue: String
    /**
     * Recorded at the end of onCreateDialog; onResume compares it with the current rid to see
     * whether the account changed while the dialog was covered.
     */
    private lateinit var currentRid: String

    private lateinit var leftButton: TextView //左边按钮
    private lateinit var payButton: TextView //购买按钮
    private lateinit var mDiscountView: TextView
    private lateinit var triangleView: View
    private lateinit var chosenTicketView: TextView
    private var mDiscountEnabled = false
    /**
     * US symbols force a dot separator, and the pattern keeps at most two decimals and drops
     * trailing zeros, so 30.0 gives "30", 29.9 gives "29.9" and 9.999 rounds to "10".
     */
    private val mPriceFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var userProtocolView: TextView
    private var payTypeAdapter: BaseRecyclerAdapter<PayTypeBean>? = null
    private lateinit var priceView: VipPriceView
    /**
     * Set when onPayClick sends the user to log in, so the next onResume that sees a changed rid
     * does not auto-dismiss the dialog; the flag is only cleared on a resume where the rid has
     * changed.
     */
    private var skipNextResume = false
    @Keep
    private var continueReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            intent?.let {
                val action = it.action
                LogUtil.debug("PayOrderDirectDialog", "onReceive: action = $action")
                if (TextUtils.equals(action, context.packageName + ".action.startup.continue")
                    && SpAesStore.getInstance().isLogin(context)
                ) {
                    //已是会员则关闭弹窗并刷新主界面
                    if (CommUtils.isVip()) {
                        dismissAndRefreshMain()
                    }
                }
            }
        }
    }

    /**
     * Picks the plain or the auto-renewal protocol text by whether the selected order has vip type
     * "107". It then turns each embedded protocol title into a link that opens WebViewActivity. It
     * runs from bindProtocolView and from every updatePayTypesForOrder call, so the text follows
     * the selected order.
     */
    private fun refreshProtocolText() {
        val selectedOrder = getSelectedOrder()
        val isAutoRenew =
            selectedOrder != null && TextUtils.equals(selectedOrder.getVipType(), "107")

        val protocolText = mContext.getString(
            if (isAutoRenew) R.string.vip_and_auto_renewal_protocol else R.string.vip_user_protocol
        )

        val protocolSpan = SpannableString(protocolText)

        val userProtocol = mContext.getString(R.string.user_protocol)
        // indexOf returns -1 when the localized title is not inside the chosen sentence, and the
        // matching span is then skipped, leaving that part as plain text.
        val userProtocolIndex = protocolText.indexOf(userProtocol)

        val autoRenewalProtocol = mContext.getString(R.string.auto_renewal_protocol)
        val autoRenewalProtocolIndex = protocolText.indexOf(autoRenewalProtocol)

        if (userProtocolIndex != -1) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("click_url", CommonData.URL_MEMBERSHIP_MAJIA)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    if (widget is TextView) {
                        // Sets the highlight colour to transparent so the tapped link is not left
                        // tinted after the web page opens.
                        widget.highlightColor = mContext.resources.getColor(android.R.color.transparent)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Overriding without calling super replaces the default link styling, so the
                    // link gets this fixed colour and no underline.
                    ds.color = mContext.resources.getColor(com.kwad.sdk.R.color.color_333333)
                }
            }
            protocolSpan.setSpan(
                clickableSpan, userProtocolIndex,
                userProtocolIndex + userProtocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The auto-renewal link is added only for vip type "107" orders, even if the title happens
        // to appear in the plain text.
        if (isAutoRenew && autoRenewalProtocolIndex != -1) {
            val clickableSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("click_url", CommonData.URL_AUTO_RENEWAL_MAJIA)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    if (widget is TextView) {
                        widget.highlightColor = mContext.resources.getColor(android.R.color.transparent)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = mContext.resources.getColor(com.kwad.sdk.R.color.color_333333)
                }
            }
            protocolSpan.setSpan(
                clickableSpan2,
                autoRenewalProtocolIndex,
                autoRenewalProtocolIndex + autoRenewalProtocol.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        userProtocolView.text = protocolSpan
    }

    /**
     * Runs before onCreateDialog, so mContext and activityName are ready for everything built
     * there.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        activityName = if (context is ValueProvider) {
            context.getValue()
        } else {
            "主界面"
        }
        // PU.init is called here, ahead of every later PU call that onCreateDialog and the order
        // loading make.
        PU.init(context)
    }

    /**
     * Routes the pay, get-more, close and left-button taps; any other view id falls through with
     * no action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pay_btn -> {
                // Taps for which GameUtil.isFastClick(1000) is true are dropped, so a burst of
                // taps starts at most one payment.
                if (GameUtil.isFastClick(1000)) return
                onPayClick()

            }

            R.id.tv_get_more -> {
                openBuyMemberPage()
            }

            // Reports the close click, then dismisses without running dismissCallback.
            com.hihonor.adsdk.base.R.id.iv_close -> {
                BiReport.getInstance().putKey("da_activity", activityName)
                    .putKey("da_dialog", getValue())
                    .putKey("da_view", getValue() + "-叉号").apply("da_click")
                dismissAllowingStateLoss()
            }

            R.id.tv_left_btn -> {
                val isLogin = SpAesStore.getInstance().isLogin(mContext)
                // True when isCanFreeTrial() returns false; da_can_trial below reports the
                // inverse.
                val hasFreeTrial = !FSU.getInstance(mContext).isCanFreeTrial()
                val canFreeTrial =
                    !SpM.getBoolean(mContext, "alipay", "js2_show_free_trial", false)


                // Uses the same condition as updateFreeTrialButton, so this branch matches the
                // login text shown on the button. Only when a trial is possible and the
                // "js2_show_free_trial" preference is true does DialogUtil's dialog open, and a
                // positive result closes this dialog and refreshes the main page.
                if (hasFreeTrial || canFreeTrial) {//游客试用,登录
                    val intent = Intent(mContext, LoginActivity::class.java)
                    // "to_startup_continue" tells LoginActivity where to continue;
                    // continueReceiver listens for the package's continue action.
                    intent.putExtra("action", "to_startup_continue")
                    mContext.startActivity(intent)
                } else {
                    DialogUtil.getInstance(mContext).show(activity, object : DialogUtil.DialogCallback {
                        override fun onResult(param: Boolean) {
                            if (param) {
                                dismissAndRefreshMain()
                            }
                        }
                    })
                }
                BiReport.getInstance().putKey("da_activity", activityName)
                    .putKey("da_dialog", getValue())
                    .putKey("da_is_login", if (isLogin) "1" else "0") //是否登录
                    .putKey("da_can_trial", if (hasFreeTrial) "0" else "1") //是否点免费试用（是否可以试用）
                    .putKey("da_multi_dialog_btn", stateValue)
                    .putKey("da_view", getValue() + "-左侧按钮")
                    .putKey("da_button_text", leftButton.text.toString())
                    .apply("da_click")

            }
        }
    }

    /**
     * Collects the selected order, login state and chosen pay type into a PayMoneyInfo, reports
     * the click and hands off to PayLauncher. When the user is not logged in it opens the login
     * page instead, and onSuccess calls this method again so the purchase resumes after login.
     */
    private fun onPayClick() {
        val isLogin = SpAesStore.getInstance().isLogin(mContext)
        // With no selected order, for example when the order list failed to load, the tap does
        // nothing.
        val checkedOrder = getSelectedOrder() ?: return
        if (!isLogin) {
            //点击了直接购买或购买VIP,没有登录，打开登录页面
            skipNextResume = true
            LoginController.startLoginActivity(mContext as Activity, onSuccess = { onPayClick() })
            return
        }

        val cycleType = PU.getLaunchCount(mContext)
        val isTenDay = TextUtils.equals(checkedOrder.getVipType(), "107")
        LogUtil.debug("PayOrderDirectDialog", "PayBtnClick: mCycleType=$cycleType")
        // With a value of 1 from PU.getLaunchCount this stores false through PU.setFlagB and
        // stops; with 2 and vip type "107" it stores true and stops. With 2 and any other vip
        // type, or any other value, it goes on to pay.
        if ((cycleType == 2 && isTenDay) || cycleType == 1) {
            PU.setFlagB(mContext, cycleType == 2 && isTenDay)
            return
        }
        val payBean = buildPayInfo(checkedOrder)
        val orderId = checkedOrder.getOrderId()
        payBean.setOrderId(orderId)
        payBean.setOrderDesc(checkedOrder.getDescription())
        payBean.setVipType(checkedOrder.getVipType())

        val gradeStr = checkedOrder.getGrade()
        // An empty grade string becomes grade 0.
        payBean.setGrade(if (!TextUtils.isEmpty(gradeStr)) gradeStr.toInt() else 0)
        ticketBean?.let {
            payBean.setTicketId(it.getTicketId())
            payBean.setTicketValue(it.getTicketValue())
        }
        LogUtil.debug("PayOrderDirectDialog", "goPay: mCheckedPayType = $mCheckedPayType, $payBean")

        // The callback is registered before the pay-type check below, so it is already in place
        // even when the method returns there.
        val payCallback = createPayCallback(checkedOrder, payBean)
        PayLauncher.getInstance().setPayCallback(payCallback)

        // mCheckedPayType stays null when the server list has entries but none is marked default,
        // and then the tap ends here without a launch.
        val payType = mCheckedPayType ?: return

        try {
            // "首次" is reported when AdSuppressionChecker.getPayCount returns 0, and "续费" for any
            // other count.
            val payCount = if (AdSuppressionChecker.getPayCount(mContext, true) == 0) {
                "首次"
            } else {
                "续费"
            }
            val discountStrategyGroup = PayConfigUtil.getDiscountGroup(mContext)
            val report = BiReport.getInstance().putKey("da_activity", activityName)
                .putKey("da_dialog", getValue())
                .putKey("da_order_name", checkedOrder.getOrderName())            //点击的项目对应的商品名
                .putKey("da_order_id", checkedOrder.getOrderId())            //点击的项目对应的商品id
                .putKey("da_vip_type", PU.hashString(checkedOrder.getVipType()))            //点击的项目对应的会员类型
                .putKey("da_order_price", checkedOrder.getPrice().toFloat())            //点击的项目对应的商品原价格
                .putKey("da_order_pay_price", payBean.getPayPrice()?.toFloat() ?: 0f)            //实际支付价格
                .putKey("da_pay_type_id", payType.getPayType())            //支付方式ID
                .putKey("da_pay_type_name", payType.getPayTypeName())            //支付方式名称
                .putKey("da_pay_renew", payCount)            //是否续费支付，取值"续费", "首次"
                .putKey("da_use_discount_strategy", if (useDiscount) "是" else "否")//是否可用(是否使用) 优惠券/折扣,取值"是", "否"
                .putKey("da_discount_strategy_group", discountStrategyGroup)
                .putKey("da_ticket_is_use", if (ticketBean == null) "否" else "是")//是否使用抵用券
                .putKey("da_ticket_id", ticketBean?.getCouponId() ?: "")//抵用券id
                .putKey("da_ticket_name", ticketBean?.getCouponName() ?: "")//抵用券名称
                .putKey("da_view", getValue() + "-确认购买点击")
                .putKey("da_multi_dialog_btn", stateValue)
            // The JSON snapshot is taken before the install flag is added, so payBean carries the
            // report without "da_pay_wechat_is_install", while the click event sent below includes
            // it for pay type 21.
            val reportJson = report.toJsonString()
            payBean.setReportJson(reportJson)
            if (payType.getPayType() == 21) {
                val payWechatIsInstall = if (!PayLauncher.isWechatInstalled(mContext)) "否" else "是"
                report.putKey("da_pay_wechat_is_install", payWechatIsInstall)
            }
            report.apply("da_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Scene id 6 launches by order id with the plain context; every other scene casts mContext
        // to Activity, so the host must be an Activity.
        if (payType.getPaySceneId() == 6) {
            PayLauncher.getInstance().launchWithOrderId(mContext, orderId, payType.getPayType(), payBean)
        } else {
            PayLauncher.getInstance().launchPay(mContext as Activity, payType.getPayType(), payBean)
        }
    }

    /**
     * Builds mPayTypes from PayInfoManager's list and sets the default type from entries whose
     * defaultValue is 1; when several are marked, the last one wins because each overwrites
     * mCheckedPayType. The signature is only logged. updateOrderList calls this only while
     * mPayTypes is empty, so the list is built once per dialog.
     */
    private fun initPayTypeList(signature: String) {
        LogUtil.i("PayOrderDirectDialog", "initAbTestPayTypeView = $signature")
        val goodsPayType = PayInfoManager.getPayInfo(mContext)
        LogUtil.debug("PayOrderDirectDialog", "initJdData: orderInfo=$goodsPayType")
        mPayTypes.clear()
        if (goodsPayType?.list != null) {
            val listBeans = goodsPayType.list!!
            for (bean in listBeans) {
                val typeId = bean.typeId
                // Type ids 1 and 2 get their icons; any other id gets 0, which gives an item with
                // no image.
                val picId = if (typeId == 1) {
                    R.drawable.item_alipay
                } else if (typeId == 2) {
                    R.drawable.item_mm_pay
                } else {
                    0
                }
                val payTypeBean = PayTypeBean(
                    bean.payShowName,
                    picId, bean.defaultValue == 1,
                    bean.cornerMark,
                    bean.payTypeId
                )
                payTypeBean.paySceneId = bean.paySceneId
                if (payTypeBean.isChecked) {
                    mCheckedPayType = payTypeBean
                }
                mPayTypes.add(payTypeBean)
            }
        }
        // When the server gives no usable list, a single checked type with id 1 is added, so the
        // list always has at least one entry.
        if (mPayTypes.isEmpty()) {
            val payTypeBean = PayTypeBean(mContext.getString(R.string.pay_type_alipay_1001),
                R.drawable.item_alipay, true, "", 1)
            mPayTypes.add(payTypeBean)
            mCheckedPayType = mPayTypes[0]
        }
        LogUtil.debug("PayOrderDirectDialog", "initAbTestPayTypeView: $mPayTypes")
        // The span count equals the number of pay types, which puts them all in one row; the
        // fallback above keeps it at one or more, as GridLayoutManager requires.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, mPayTypes.size)
        payTypeAdapter = object : BaseRecyclerAdapter<PayTypeBean>(mContext, R.layout.layout_vip_order_pay_type, mPayTypes) {
            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(holder: CommonViewHolder, i: Int) {
                val payTypeBean = mDatas[i] as PayTypeBean
                holder.itemView.setSelected(payTypeBean.isChecked)
                // A tap unchecks every bean in the adapter's data, checks the tapped one, redraws,
                // makes it mCheckedPayType and reports it, subject to the 1000 ms throttle.
                holder.itemView.setOnClickListener {
                    for (temp in mDatas) {
                        temp.isChecked = false
                    }
                    payTypeBean.isChecked = true
                    notifyDataSetChanged()
                    mCheckedPayType = payTypeBean
                    reportPayTypeClick(mCheckedPayType)
                    LogUtil.debug("PayOrderDirectDialog", "onClick: checkPayType = $mCheckedPayType")
                }
                (holder.getView<View>(R.id.item_pay) as ImageView).setImageResource(payTypeBean.payImgRes)
                holder.getView<View>(R.id.pay_type_name).let { (it as TextView).text = payTypeBean.getPayTypeName() }
            }
        }
        mRecyclerView.adapter = payTypeAdapter
        // Reports the default pay type once when the list is first built.
        reportPayTypeClick(mCheckedPayType)
    }


    /**
     * Reads the selected order straight from priceView, which is lateinit, so calling this before
     * bindViews has assigned priceView throws.
     */
    fun getSelectedOrder() = priceView.selectedData

    /**
     * Rebuilds the pay button label as the "open now" text followed by the currency unit and price
     * from buildPayInfo, with the price part in bold. It also hides the discount badge and its
     * triangle. It returns early when no order is selected, leaving the old text.
     */
    private fun updatePayButtonText() {
        val selectedOrder = getSelectedOrder() ?: return
        val price = buildPayInfo(selectedOrder).getPayPrice()
        LogUtil.debug("PayOrderDirectDialog", "updatePaySureBtn: orderCurrentPrice =$price")
        mDiscountView.visibility = View.GONE
        triangleView.visibility = View.GONE
        val openRightNow = mContext.getString(R.string.open_right_now)
        val priceStr = " " + mContext.getString(com.kwad.sdk.R.string.monetary_unit_yuan) + price.toString()
        // The string template adds one space and priceStr begins with another, so the label reads
        // like "Open now  ¥30", and the bold span covers " ¥30" including its leading space.
        val textOrder = "$openRightNow $priceStr"
        val spannableString = SpannableString(textOrder)
        val priceStartIndex = textOrder.indexOf(priceStr)
        if (priceStartIndex != -1) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), //代表粗体
                priceStartIndex,  // 代表起始位置
                priceStartIndex + priceStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        payButton.text = spannableString
    }

    /**
     * Four rights are always shown and a fifth "explore more" entry is added under
     * FeatureFlags.isNewStyle(); bindViews uses this count as the grid span so every right fits in
     * one row.
     */
    private fun buildVipRights(): ArrayList<VipRightBean> {
        val multi = mContext.getString(R.string.app_multi)
        val rights = ArrayList<VipRightBean>()
        rights.add(VipRightBean(R.drawable.vip_right_unlimited_multi, multi))
        val noAd = mContext.getString(R.string.remove_ad)
        rights.add(VipRightBean(R.drawable.vip_right_no_ad, noAd))
        val hintAppChange = mContext.getString(R.string.member_change_app)
        rights.add(VipRightBean(R.drawable.vip_right_app_change, hintAppChange))
        val hintAppLock = mContext.getString(R.string.member_private_space)
        rights.add(VipRightBean(R.drawable.vip_right_app_lock, hintAppLock))

        if (FeatureFlags.isNewStyle()) {
            val riInte = mContext.getString(R.string.explore_more_2)
            rights.add(VipRightBean(R.drawable.ic_get_more, riInte))
        }

        return rights
    }


    /**
     * Uses the same FeatureFlags.isNewStyle() switch as buildVipRights to pick between the two
     * layouts, so the layout and the rights list stay in step.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = Dialog(mContext,  R.style.remove_ad_dialog_theme)
        mDialog.setContentView(
            if (FeatureFlags.isNewStyle()) {
                R.layout.dialog_pay_order_direct_2
            } else {
                R.layout.dialog_pay_order_direct
            }
        )
        mDialog.setCanceledOnTouchOutside(true)
        // Only a back key event with repeatCount 0 closes the dialog; repeats from a held key
        // return false and are left to the default handling.
        mDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                dismissAllowingStateLoss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // A transparent background with full width, wrap-content height and bottom gravity makes
        // the dialog a sheet pinned to the bottom of the screen.
        val window = mDialog.window
        window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
        // Paired with the unregisterReceiver call in onDestroyView.
        mContext.registerReceiver(continueReceiver, IntentFilter(mContext.packageName + ".action.startup.continue"))
        // bindViews needs mDialog's content view to be set first, since it looks up every view
        // from it.
        bindViews()
        currentRid = SpAesStore.getInstance().getRid(mContext)
        return mDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mContext.unregisterReceiver(continueReceiver)
    }

    /**
     * First finishes a payment that was left pending while the app was away, then checks whether
     * the account rid changed. When it changed, the left button is refreshed and the dialog may
     * dismiss itself unless skipNextResume is set.
     */
    override fun onResume() {
        super.onResume()
        val payAction =
            SpM.getBoolean(mContext, "alipay", "pay_aciton_with_no_login", false)
        LogUtil.debug("PayOrderDirectDialog", "onResume: payAction=$payAction")

        // Runs only when the "pay_aciton_with_no_login" preference is true and PayLauncher has a
        // pending payment; resume is asked for only when a callback is also pending and both the
        // pending pay info and a checked pay type exist.
        if (payAction && PayLauncher.payPending) {
            if (PayLauncher.callbackPending) {
                PayLauncher.PayCallback_ResumeSkipped = false
                val payBean = PayLauncher.pendingPayInfo
                val checkedPayType = mCheckedPayType
                if (payBean != null && checkedPayType != null) {
                    PayLauncher.getInstance().resume(mContext, checkedPayType.getPayType(), payBean.getOrderDesc())
                }
                // Both pending flags are cleared, and the loading overlay is hidden, whether or
                // not resume was called, so this block acts once per pending payment.
                PayLauncher.callbackPending = false
            }
            LoadingDialogUtil.setLoadingVisible(mContext, false)
            PayLauncher.payPending = false
        }
        val rid = SpAesStore.getInstance().getRid(mContext)
        if (!TextUtils.equals(currentRid, rid)) {
            updateFreeTrialButton()
            currentRid = rid
            // AdSuppressionChecker.shouldDismissOnResume decides the dismissal only on a rid
            // change that was not caused by onPayClick's login detour.
            if (!skipNextResume) {
                if (AdSuppressionChecker.shouldDismissOnResume(mContext, false)) {
                    dismissAllowingStateLoss()
                }
            }
            skipNextResume = false
        }
    }

    /**
     * Fixed label used as "da_dialog" and as the prefix of every "da_view" value in this dialog's
     * reports.
     */
    override fun getValue(): String = "多开直接购买弹窗"

    /** The rights list's "get more" entry opens the purchase page too. */
    fun callOpenBuyMemberPage() = openBuyMemberPage()

    /**
     * Reports the get-more click with the current login and trial state, opens BuyMemberActivity
     * and dismisses without running dismissCallback.
     */
    private fun openBuyMemberPage() {
        val isLogin = SpAesStore.getInstance().isLogin(mContext)
        val hasFreeTrial = !FSU.getInstance(mContext).isCanFreeTrial()
        BiReport.getInstance().putKey("da_activity", activityName)
            .putKey("da_dialog", getValue())
            .putKey("da_is_login", if (isLogin) "1" else "0") //是否登录
            .putKey("da_can_trial", if (hasFreeTrial) "0" else "1") //是否点免费试用（是否可以试用）
            .putKey("da_multi_dialog_btn", stateValue)
            .putKey("da_view", getValue() + "-查看更多")
            .putKey("da_button_text", leftButton.text.toString())
            .apply("da_click")


        mContext.startActivity(Intent(mContext, BuyMemberActivity::class.java))
        dismissAllowingStateLoss()
    }

    /**
     * Looks up and wires every view, then loads the orders once checkNetworkThen allows it. It
     * sets the left button state and finally sends the exposure report. updateFreeTrialButton must
     * run before that report, because the report reads the lateinit stateValue.
     */
    private fun bindViews() {
        mDialog.findViewById<TextView>(R.id.tv_chosen_ticket).run {
            chosenTicketView = this
        }
        mDiscountEnabled = PayConfigUtil.isDiscountEnabled(mContext)
        // On an order tap, updateTicketState runs before updatePayButtonText, because the button
        // price is worked out from the ticketBean that this step sets.
        priceView = mDialog.findViewById<VipPriceView>(R.id.mem_vip_price).apply {
            itemListener = object : VipPriceView.ItemClickListener {
                override fun onItemClick(orderInfo: Coupon, position: Int) {
                    updateTicketState(orderInfo)
                    updatePayButtonText()
                    val selectedOrder = priceView.selectedData
                    updatePayTypesForOrder(selectedOrder)
                    reportOrderClick(selectedOrder)
                }
            }
        }
        mDiscountView = mDialog.findViewById(com.kwad.sdk.R.id.tv_discount)
        triangleView = mDialog.findViewById(R.id.view_triangle)
        val color = mContext.resources.getColor(R.color.color_ff5b64)
        val triangleDrawable = TriangleDrawable(color, 80)
        triangleView.background = triangleDrawable
        payButton = mDialog.findViewById(R.id.tv_pay_btn)
        payButton.background = ButtonBackground.create(mContext, 6f)
        payButton.setOnClickListener(this)
        leftButton = mDialog.findViewById(R.id.tv_left_btn)
        leftButton.setOnClickListener(this)
        mDialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close).setOnClickListener(this)
        mDialog.findViewById<TextView>(R.id.tv_get_more).setOnClickListener(this)

        mRecyclerView = mDialog.findViewById(R.id.pay_type_recycler)

        val recyclerView = mDialog.findViewById<RecyclerView>(R.id.vip_rights_recycler)
        val rights = buildVipRights()
        val layoutManager = GridLayoutManager(mContext, rights.size)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // The adapter receives this dialog so that its "get more" entry can call
        // callOpenBuyMemberPage.
        val adapter = RightsAdapter(rights, this, mContext)
        recyclerView.adapter = adapter

        bindProtocolView()
        // The signature is read inside the runnable, after any background refresh, rather than
        // before the check; a null signature makes the !! throw.
        checkNetworkThen {
            val signature = PU.getSignature(mContext)
            updateOrderList(signature!!)
        }
        updateFreeTrialButton()

        val isLogin = SpAesStore.getInstance().isLogin(mContext)
        BiReport.getInstance().putKey("da_activity", activityName)
            .putKey("da_dialog", getValue())
            .putKey("da_is_login", if (isLogin) "1" else "0") //是否登录
            .putKey("da_multi_dialog_btn", stateValue)
            .apply("da_dialog_exposure")
    }

    /**
     * Builds the pay types on the first call only, then replaces the order list and brings the pay
     * types, ticket, button text and report in line with the new selection. An empty parse result
     * returns early and leaves the previous orders on screen.
     */
    private fun updateOrderList(signature: String) {
        if (mPayTypes.isEmpty()) {
            initPayTypeList(signature)
        }
        val orderInfoList = parseOrderList(signature)
        if (orderInfoList.isEmpty()) {
            return
        }
        val view = priceView
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        // With more than three orders the price view loses its right margin; with three or fewer
        // it gets 8 dp.
        if (orderInfoList.size > 3) {
            layoutParams.rightMargin = 0
        } else {
            layoutParams.rightMargin = DensityUtil.dpToPx(mContext, 8f)
        }
        priceView.updateData(orderInfoList)

        val selectedOrder = getSelectedOrder()
        updatePayTypesForOrder(selectedOrder)
        updateTicketState(selectedOrder)
        updatePayButtonText()

        reportOrderClick(selectedOrder)
    }

    /**
     * Sends one order click report per order, dropping repeats within 1000 ms of the last report
     * sent for that order. For example, taps at 0, 600 and 1200 ms report at 0 and 1200, since the
     * dropped tap does not move the timestamp. abs keeps the check working if the clock goes
     * backwards.
     */
    private fun reportOrderClick(selectedOrder: Coupon?) {
        LogUtil.debug("PayOrderDirectDialog", "orderForBI: $selectedOrder")
        if (selectedOrder == null) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (orderBiTimes.containsKey(selectedOrder)
            && abs((currentTime - orderBiTimes[selectedOrder]!!).toDouble()) < 1000
        ) {
            LogUtil.debug("PayOrderDirectDialog", "orderForBI: too fast in 1000ms")
            return
        }
        orderBiTimes[selectedOrder] = System.currentTimeMillis()
        BiReport.getInstance().putKey("da_activity", activityName)
            .putKey("da_dialog", getValue())
            .putKey("da_order_name", selectedOrder.getOrderName())            //点击的项目对应的商品名
            .putKey("da_order_id", selectedOrder.getOrderId())            //点击的项目对应的商品id
            .putKey("da_vip_type", PU.hashString(selectedOrder.getVipType()))            //点击的项目对应的会员类型
            .putKey("da_order_price", selectedOrder.getPrice().toFloat())            //点击的项目对应的商品原价格
            .putKey("da_view", selectedOrder.getDescription())
            .apply("da_click")
    }

    /**
     * Refreshes the protocol text for the order. For vip type "107" it shows only pay types with
     * id 1, checks them and makes the last one mCheckedPayType. It reports the switch only when
     * the previously checked type was not 1. Every other order shows the full mPayTypes list
     * again.
     */
    private fun updatePayTypesForOrder(selectedOrder: Coupon?) {
        if (selectedOrder == null) {
            return
        }
        refreshProtocolText()
        if (TextUtils.equals(selectedOrder.getVipType(), "107")) {
            // 该类型只保留支付方式1
            val tempList = ArrayList<PayTypeBean>()
            var lastPayType = -1
            for (payType in mPayTypes) {
                if (payType.isChecked) {
                    lastPayType = payType.getPayType()
                    break
                }
            }
            LogUtil.debug("PayOrderDirectDialog", "orderItemSelected: lastPayType = $lastPayType")
            for (payType in mPayTypes) {
                // Unchecking happens on the shared mPayTypes beans, so after a "107" order only
                // type 1 stays checked when the full list comes back.
                payType.setChecked(false)
                if (payType.getPayType() == 1) {
                    payType.setChecked(true)
                    mCheckedPayType = payType
                    tempList.add(payType)
                    if (lastPayType != 1) {
                        reportPayTypeClick(payType)
                    }
                }
            }
            payTypeAdapter?.upDateData(tempList)
            return
        }
        payTypeAdapter?.upDateData(mPayTypes)
    }

    /**
     * Does nothing at all while CouponHelper.mCpClickReport is null. Otherwise it looks for a
     * usable ticket among the queried coupons, but only for a non-null, non-cycle-pay order, and
     * shows either the ticket's name or the "nothing" label.
     */
    private fun updateTicketState(selectedOrder: Coupon?) {
        if (CouponHelper.mCpClickReport != null) {
            val couponObjs = CouponHelper.queryCoupons(CouponHelper.mCpClickReport)
            val hasUsableTicket = selectedOrder != null
                    && !couponObjs.isEmpty()
                    && !BasePay.isCyclePay(selectedOrder.getVipType())
            if (hasUsableTicket) {
                ticketBean = CouponHelper.findUsableTicket(priceView.mAdapter, couponObjs)
                val ticketBeanTemp = ticketBean
                LogUtil.debug("PayOrderDirectDialog", "parseResponseBean: hasUsableTicket=$ticketBeanTemp")
                updateTicketLabel(ticketBeanTemp != null)
            } else {
                updateTicketLabel(false)
            }
        }
    }

    /**
     * Keeps only orders of vip type "102" from PU.loadCoupons and gives each a display price from
     * mPriceFormat, so "30.00" shows as "30". The first kept order is marked selected. A null or
     * empty load shows a server-error toast and returns an empty list, which makes updateOrderList
     * stop.
     */
    private fun parseOrderList(signature: String): ArrayList<Coupon> {
        val result = PU.loadCoupons(signature)
        val orderInfoList = ArrayList<Coupon>()
        if (result.isNullOrEmpty()) {
            ToastUtil2.showToast(mContext, mContext.getString(R.string.server_exception))
            return orderInfoList
        }
        var checked = false
        for (coupon in result) {
            val vipType = coupon.getVipType()
            val itemPrice = coupon.getPrice()
            if (TextUtils.equals(vipType, "102")) {
                // The amount given to CouponHelper.updateCouponPrice comes from
                // PU.formatCouponLabel when BasePay.isCyclePay accepts "102", and from the raw
                // price otherwise; either way it must parse as a double.
                val showContent: String = if (BasePay.isCyclePay(vipType)) {
                    PU.formatCouponLabel(mContext, coupon)
                } else {
                    coupon.getPrice()
                }
                LogUtil.debug("PayOrderDirectDialog", "getOrderItemNewBeans: $showContent")
                CouponHelper.updateCouponPrice(coupon, showContent.toDouble())
                val currentPriceStr = mPriceFormat.format(itemPrice.toFloat())
                if (!checked) {
                    coupon.setSelected(true)
                    checked = true
                }
                coupon.setDisplayPrice(currentPriceStr)
                LogUtil.debug("PayOrderDirectDialog", "getOrderItemNewBeans: $coupon")
                orderInfoList.add(coupon)
            }
        }
        if (!checked && !orderInfoList.isEmpty()) {
            orderInfoList[0].setSelected(true)
        }
        return orderInfoList
    }

    /**
     * True only when a ticket exists and reports itself applicable, an order is selected that is
     * not vip type "107", and the ticket's supported keys contain "<vipType>_<grade>". For
     * example, vip type "102" with grade "3" must match the key "102_3".
     */
    private fun isTicketApplicable(): Boolean {
        val ticket = ticketBean
        if (ticket != null && ticket.isApplicable()) {
            val supportedKeys = ticket.getSupportedKeys()
            val item = getSelectedOrder() ?: return false
            val vipKey = item.getVipType() + "_" + item.getGrade()
            return !TextUtils.equals(item.getVipType(), "107") && supportedKeys != null
                    && supportedKeys.contains(vipKey)
        }
        return false
    }

    /**
     * Shows the ticket's coupon name, or the "nothing" string when there is no ticket or no name.
     * The colour is chosen by comparing the shown text with that string: grey #999999 for
     * "nothing" and #F15C46 otherwise, so a coupon whose name equals the "nothing" text also shows
     * grey.
     */
    private fun updateTicketLabel(hasTicket: Boolean) {
        val ticket = ticketBean
        val nothing = mContext.getString(R.string.nothing)
        val label = if (!hasTicket || ticket == null) {
            nothing
        } else {
            ticket.getCouponName() ?: nothing
        }
        chosenTicketView.text = label
        chosenTicketView.setTextColor(Color.parseColor(if (TextUtils.equals(chosenTicketView.text, nothing)) "#999999" else "#F15C46"))
    }

    /**
     * Works out the amounts for one order. Cycle-pay orders use PU.formatCouponLabel as the price
     * string. Other orders use the formatted list price, unless an applicable ticket is set. The
     * first constructor argument is the price string chosen here, the second the amount set aside,
     * and the third the raw list price.
     */
    private fun buildPayInfo(couponItem: Coupon): PayMoneyInfo {
        val itemPrice = couponItem.getPrice().toFloat()
        var priceStr = mPriceFormat.format(itemPrice)
        LogUtil.debug("PayOrderDirectDialog", "getPayBean: $ticketBean")
        var discountPrice = ""
        val selectedTicket = ticketBean
        val isCyclePay = BasePay.isCyclePay(couponItem.getVipType())
        if (isCyclePay) {
            priceStr = PU.formatCouponLabel(mContext, couponItem)
        } else if (selectedTicket != null && isTicketApplicable()) {
            // With a price of 30 and a calcDiscount result of 25, priceStr becomes "25" and
            // discountPrice "5"; a result of 0 or below uses 0.01 instead, giving "0.01" and
            // "29.99".
            val discount = CouponHelper.calcDiscount(itemPrice, selectedTicket)
            discountPrice = mPriceFormat.format(itemPrice - 
                if (discount > 0) discount else 0.01)
            priceStr = mPriceFormat.format(if (discount > 0) discount else 0.01)
        }
        val payBean = PayMoneyInfo(priceStr, discountPrice, couponItem.getPrice())
        LogUtil.debug("PayOrderDirectDialog", "getPayBean: payMoneyInfo = $payBean")
        return payBean
    }

    /**
     * Same 1000 ms per-bean throttle as reportOrderClick, applied to pay-type choices; null is
     * ignored.
     */
    private fun reportPayTypeClick(payTypeBean: PayTypeBean?) {
        LogUtil.debug("PayOrderDirectDialog", "payForBI: $payTypeBean")
        if (payTypeBean == null) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (payTypeBiTimes.containsKey(payTypeBean)
            && abs((currentTime - payTypeBiTimes[payTypeBean]!!).toDouble()) < 1000
        ) {
            LogUtil.debug("PayOrderDirectDialog", "payForBI: too fast in 1000ms")
            return
        }
        payTypeBiTimes[payTypeBean] = System.currentTimeMillis()
        BiReport.getInstance().putKey("da_activity", activityName)
            .putKey("da_dialog", getValue())
            .putKey("da_pay_type_id", payTypeBean.getPayType())
            .putKey("da_pay_type_name", payTypeBean.getPayTypeName())
            .putKey("da_view", "${getValue()}-支付方式选择")
            .apply("da_click")
    }

    /**
     * LinkMovementMethod is needed for the ClickableSpans set in refreshProtocolText to receive
     * taps.
     */
    private fun bindProtocolView() {
        userProtocolView = mDialog.findViewById<TextView>(R.id.user_protocol).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }
        refreshProtocolText()
    }

    /**
     * The order and PayMoneyInfo are captured at launch time, so the result report describes what
     * was actually paid for even if the user changes the selection afterwards; progress and cancel
     * events are ignored.
     */
    private fun createPayCallback(checkedOrder: Coupon, payBean: PayMoneyInfo): PayLauncher.PayCallback {
        return object : PayLauncher.PayCallback {
            override fun onProgress(i: Int) {}

            override fun onCancel() {}

            override fun onFinish(map: MutableMap<String?, Any?>?) {
                // The result is handled on the main thread, and any exception, such as a failed
                // cast of the map values, is logged instead of being thrown.
                mHandler.post {
                    try {
                        LoadingDialogUtil.setLoadingVisible(mContext, false)
                        payFinish(map, checkedOrder, payBean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtil.debug("PayOrderDirectDialog", "payFinish: e = " + e.message)
                    }
                }
            }

            private fun payFinish(
                objectMap: MutableMap<String?, Any?>?,
                item: Coupon, payBean: PayMoneyInfo
            ) {
                if (objectMap == null) return
                // "type" must be present as an Int; a missing or differently typed value throws
                // and ends up in onFinish's catch.
                val type: Int = objectMap["type"] as Int
                val result: String = objectMap["result"].toString()
                val sceneId = objectMap["sceneId"]
                LogUtil.debug("PayOrderDirectDialog", "payFinish: type = $type, result = $result")
                // 1 成功，2 取消，0 失败
                val validResult: Int = when {
                    type == 1 -> if (TextUtils.equals(result, "9000"))
                        1 else if (TextUtils.equals(result, "6001")) 2 else 0
                    PayType.isWxPay(type) || (sceneId != null && sceneId as Int == 6) ->
                        if (TextUtils.equals(result, "0"))
                            1 else if (TextUtils.equals(result, "1")) 2 else 0
                    type == 3 -> {
                        var resultCode = 0
                        try {
                            val payStatus = JSONObject(result).optString("payStatus")
                            resultCode = when (payStatus) {
                                "JDP_PAY_SUCCESS" -> 1
                                "JDP_PAY_NOTHING" -> 2
                                "JDP_PAY_CANCEL" -> 2
                                else -> 0
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        resultCode
                    }
                    else -> 0
                }

                try {
                    val discountStrategyGroup = PayConfigUtil.getDiscountGroup(mContext)
                    val report = BiReport.getInstance().putKey("da_activity", activityName)
                        .putKey("da_dialog", getValue())
                        .putKey("da_order_name", item.getOrderName()) //点击的项目对应的商品名
                        .putKey("da_order_id", item.getOrderId()) //点击的项目对应的商品id
                        .putKey("da_vip_type", "vip") //点击的项目对应的会员类型
                        .putKey("da_order_price", item.getPrice().toFloat()) //点击的项目对应的商品原价格
                        .putKey("da_order_pay_price", payBean.getPayPrice()?.toFloat() ?: 0f) //实际支付价格
                        .putKey("da_pay_type_id", mCheckedPayType?.getPayType() ?: 0) //支付方式ID
                        .putKey("da_pay_type_name", mCheckedPayType?.getPayTypeName()) //支付方式名称
                        .putKey("da_is_success", if (validResult == 1) "da_success" else "da_fail") //是否成功
                        .putKey("da_result_status_value", result)
                        .putKey("da_use_discount_strategy", if (useDiscount) "是" else "否")//是否可用(是否使用) 优惠券/折扣,取值"是", "否"
                        .putKey("da_discount_strategy_group", discountStrategyGroup)
                        .putKey("da_ticket_is_use", if (ticketBean == null) "否" else "是")//是否使用抵用券
                        .putKey("da_ticket_id", ticketBean?.getCouponId() ?: "")//抵用券id
                        .putKey("da_ticket_name", ticketBean?.getCouponName() ?: "")//抵用券名称
                    report.apply("da_pay_result")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On success the order is saved and the pay flag is set. A logged-out user gets
                // the success time stored and is sent to log in with "payPreToLogin". A logged-in
                // user gets the dialog closed, the main page refreshed and the user info reloaded.
                val sId = when (validResult) {
                    1 -> {
                        PU.saveCoupon(item, mContext)
                        QuavomexIntelligentManager.checkDiscountHint(mContext, null)
                        SpAesStore.getInstance().setPayFlag(mContext, true)
                        if (!SpAesStore.getInstance().isLogin(mContext)) {
                            SpM.putBoolean(
                                mContext, "pay_pre_use_file",
                                "user_pay_success", true)
                            SpM.putLong(
                                mContext, "pay_pre_use_file",
                                "user_pay_success_time", System.currentTimeMillis()
                            )
                            val intent = Intent(mContext, LoginActivity::class.java)
                            intent.putExtra("payPreToLogin", true)
                            intent.putExtra("action", "to_startup_continue")
                            mContext.startActivity(intent)
                        } else {
                            dismissAndRefreshMain()
                            LoginController.refreshUserInfo(mContext)
                        }
                        0
                    }
                    2 -> {
                        R.string.pay_cancel
                    }
                    else -> R.string.pay_over_exception1
                }
                // Success yields 0, so no toast is shown; cancel and failure yield string resource
                // ids, which are always positive.
                if (sId > 0) {
                    ToastUtil.showToastRes(mContext, sId, ToastUtil.defaultDuration)
                }
            }
        }
    }

    /**
     * Runs dismissCallback before dismissing; when the host is MainActivity its defaultFragment
     * must be a MainFragment, since the cast throws otherwise.
     */
    private fun dismissAndRefreshMain() {
        dismissCallback?.run()
        dismissAllowingStateLoss()
        if (mContext is MainActivity) {
            val defaultFragment = (mContext as MainActivity).defaultFragment
            (defaultFragment as MainFragment).refreshMainPage()
        }
    }



    /**
     * 检测网络后执行，价格缓存失效时先在后台刷新再执行
     */
    private fun checkNetworkThen(runnable: Runnable) {
        // Without a network only a toast is shown and the runnable never runs, so the orders stay
        // unloaded until the dialog is opened again.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil2.showToastRes(mContext, R.string.umcsdk_network_error)
            return
        }
        val vipPrice: String? = PU.getSignature(mContext)
        val priceTime = abs((System.currentTimeMillis() - lastPriceTime).toDouble()).toLong()
        val are = PayConfigUtil.isConfigReady()
        Log.d("PayOrderDirectDialog", "vipPrice = $vipPrice,$priceTime, $are")
        // A refresh is needed when more than 120000 ms (two minutes) have passed since the last
        // good fetch, when the signature is empty or "[]", or when PayConfigUtil.isConfigReady()
        // returns true.
        val requestConfigIfNeed = priceTime > 2 * 60 * 1000
                || TextUtils.isEmpty(vipPrice)
                || vipPrice == "[]"
                || are
        if (requestConfigIfNeed) {
            // On the refresh path the runnable is posted to the main thread only after a fetch
            // returns a non-empty value different from the listed constant; otherwise it never
            // runs, and lastPriceTime keeps its old value.
            ThreadUtil.runInBackground(Runnable { 
                PayInfoManager.prefetch(mContext)
                val configValue = VersionManager.getInstance().getConfigValue(1)
                if (!TextUtils.isEmpty(configValue) && !configValue.equals("YWc=", ignoreCase = true)) {
                    lastPriceTime = System.currentTimeMillis()
                    mHandler.post(runnable)
                }
            })
        } else {
            // On the fast path the runnable runs at once with cached data, and a background fetch
            // then refreshes the data for the next call without waiting.
            runnable.run()
            ThreadUtil.runInBackground(Runnable { 
                PayInfoManager.prefetch(mContext)
                VersionManager.getInstance().getConfigValue(1)
            })
        }
    }

    /**
     * Sets the left button and stateValue to one of three states. When the user is logged in and
     * (trial is not possible or the "js2_show_free_trial" flag is false), the button hides and the
     * state is buy-now. The same condition while logged out shows the login text. In every other
     * case the button shows the three-day trial text, including for a logged-in user.
     */
    private fun updateFreeTrialButton() {
        val hasFreeTrial = !FSU.getInstance(mContext).isCanFreeTrial()
        val isLogin = SpAesStore.getInstance().isLogin(mContext)
        val canFreeTrial =
            !SpM.getBoolean(mContext, "alipay", "js2_show_free_trial", false)
        if ((hasFreeTrial || canFreeTrial) && isLogin) {//游客试用,登录
            leftButton.visibility = View.GONE
            stateValue = "立即购买状态"
        } else {
            leftButton.visibility = View.VISIBLE
            if (hasFreeTrial || canFreeTrial) {
                leftButton.text = mContext.getString(R.string.user_login_vip)
                stateValue = "未登录状态"
            } else {
                leftButton.text = mContext.getString(R.string.free_trial_three_days)
                stateValue = "试用状态"
            }
        }

    }
}
