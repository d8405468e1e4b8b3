/*
 * Builds the VIP purchase page and keeps it in step with BuyVipViewModel, which supplies user
 * state, privileges, price plans, payment channels, loading state and ticket info through LiveData
 * that onViewCreated and initView observe with the view lifecycle. When a price plan is bound or
 * clicked, updatePriceInfoFor first refreshes the discount coupon banner through
 * updateDiscountCoupon, then rebuilds the buy button text and the savings tag, which depends on
 * the banner's visibility. The discount state must reach the view model before initView wires
 * these observers. A buy tap reports the click, then passes the selected plan and payment channel
 * to payWithLoginCheck. A countLiveData emission retries that payment call.
 */
package com.selrinor.da.nui.module.member.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.android.app.resource.R
import com.android.app.util.resource.BackgroundUtil
import com.android.app.util.resource.ResourceUtil
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.ChannelUtil
import com.selrinor.da.nui.privacy.Coupon
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.DialogFactory
import com.selrinor.da.nui.privacy.FreeTrialPrefs
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker
import config.DeviceConfig
import com.selrinor.da.nui.abi.PermissionHelper
import com.selrinor.da.nui.abi.TimeFormatter
import com.selrinor.da.nui.abi.TrackerHelper
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.PayMoneyInfo
import com.selrinor.da.nui.ad.model.TriangleDrawable
import app.loading.ProgressOverlay
import banner.BannerUrlProvider
import com.selrinor.da.nui.module.member.ui.menu.MemberMenuPopup
import com.selrinor.da.nui.module.member.ui.view.ButtonBackground
import com.selrinor.da.nui.module.member.ui.view.PaymentView
import com.selrinor.da.nui.module.member.ui.view.TitleView
import com.selrinor.da.nui.module.member.ui.view.UserStateView
import com.selrinor.da.nui.module.member.ui.view.VipPriceView
import com.selrinor.da.nui.module.member.ui.view.VipPrivilegeView
import app.membership.MenuItemBean
import app.membership.PaymentInfo
import app.membership.PrivilegeInfo
import app.membership.UserStateInfo
import buyvip.BuyVipViewModel
import com.selrinor.da.nui.report.ClickReport
import com.example.bytedancebi.BiReport
import com.example.bytedancebi.PageNameProvider
import com.galtenor.kxqp.pay.PayConfig
import com.galtenor.kxqp.pay.PayConfigUtil
import com.galtenor.kxqp.pay.QuavomexIntelligentManager
import com.galtenor.kxqp.pay.time.PayTimeUtil
import com.galtenor.kxqp.util.GlideUtil
import java.text.DecimalFormat

/**
 * Log tag for the debug lines in bindPrices and updateDiscountCoupon.
 */
private const val TAG = "BuyVipViewModel"

/**
 * 开通会员/购买会员
 */
class BuyVipFragment : Fragment() {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) in onCreate, so it exists before
     * onViewCreated wires any observer.
     */
    private lateinit var viewModel: BuyVipViewModel
    /**
     * Non-null exactly while the more-menu popup is open; toggleMoreMenu treats its nullness as
     * the open/closed state.
     */
    private var moreMenu: MemberMenuPopup? = null
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each show after a hide
     * builds a new overlay.
     */
    private var loadingMask: ProgressOverlay? = null

    /**
     * Set only when the host implements PageNameProvider, so the protocol checkbox listener, which
     * reads it, needs such a host.
     */
    private lateinit var uiName: String

    /**
     * Set in onAttach, so later code uses it without the null checks that Fragment.getContext
     * would need.
     */
    private lateinit var context: Context
    private lateinit var discountTitle: TextView
    private lateinit var discountContent: TextView
    private lateinit var discountCountdownTime: TextView
    private lateinit var quavomexCouponLayout: View
    /**
     * Prints at most two decimals and drops trailing zeros: 12.5 gives "12.5" and 10.0 gives "10".
     */
    private val numberFormat = DecimalFormat("#.##")

    /** The free-trial offer is made once per page. */
    private var freeTrialOffered = false

    /**
     * Takes the page name used in click reports from the host, then keeps the host as this
     * fragment's context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PageNameProvider) {
            uiName = context.getPageName()
        }
        this.context = context
    }

    /**
     * ViewModelProviders returns the same instance for this fragment across configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BuyVipViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_member_buy_vip, container, false)
    }

    /**
     * Must run before initView, because the order-list observer leads to updateDiscountCoupon,
     * which reads viewModel.discountState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setDiscountState(PayConfigUtil.getDiscountState(context))
        initView(view)
        // The user's tickets price the plans: the one the page was opened with ("ticketId", its
        // key), or without one the first still valid.
        val ticketId = activity?.intent?.getStringExtra("ticketId")
        // On each ticket update, picks the first valid ticket that matches the opening key, or any
        // valid one when there is no key. For example, key "a" with [b, a] both valid picks a; no
        // key picks b; no match leaves null.
        viewModel.vipInfoLiveData.observe(viewLifecycleOwner) { info ->
            viewModel.ticket = info.tickets.firstOrNull {
                it.isDiscountValid && (ticketId == null || it.ticketKey == ticketId)
            }
            // Assigning the same list again makes the order-list observer rebind prices with the
            // new ticket. Nothing happens while no order list has loaded yet.
            viewModel.orderListLiveData.value?.let { viewModel.orderListLiveData.value = it }
        }
        viewModel.loadCouponDiscount()
        TrackerHelper.report(context)

        viewModel.checkCustomerService(view.context)
    }

    /**
     * 初始化界面
     */
    private fun initView(b: View) {

        //标题
        val titleContainer = b.findViewById<View>(R.id.fl_mem_title_area)
        // Pads the title area down by the status bar height so the title sits below it.
        titleContainer.setPadding(0, ResourceUtil.getStatusBarHeight(b.context), 0, 0)

        val vipTitle = b.findViewById<TitleView>(R.id.mem_vip_title)
        vipTitle.setTitle("本机分身会员")
        // The back arrow finishes the hosting activity, not just this fragment.
        vipTitle.onBackCallback = {
            this@BuyVipFragment.activity?.finish()
        }
        vipTitle.onMoreClickListener = {
            toggleMoreMenu(it)
        }

        //会员身份
        val userState = b.findViewById<UserStateView>(R.id.mem_vip_user_state)

        //支付按钮
        val buyBtn = b.findViewById<TextView>(R.id.mem_vip_buy_btn)
        // The buy button gets its background from ButtonBackground, not from the layout.
        buyBtn.background = ButtonBackground.create(b.context, 6f)

        userState.onUserNameClickListener = { info ->
            viewModel.requireLogin(activity, info)
        }

        //用户状态
        viewModel.userStateLiveData.observe(viewLifecycleOwner) {
            // Each user-state emission rebinds both the state view and the buy button's label.
            bindUserState(userState, buyBtn, it)
        }

        //权益列表
        val privilegeView = b.findViewById<VipPrivilegeView>(R.id.mem_vip_privilege)
        viewModel.memberItems.observe(viewLifecycleOwner) {
            bindPrivileges(privilegeView, it)
        }

        //优惠信息
        discountTitle = b.findViewById(R.id.discount_title)
        discountContent = b.findViewById(R.id.discount_content)
        discountCountdownTime = b.findViewById(R.id.discount_countdown_time)
        quavomexCouponLayout = b.findViewById(R.id.quavomex_intelligent_coupon)

        //优惠引导UI显示效果
        val guideText: TextView = b.findViewById(R.id.guide_text)
        val floatDiscountTag = b.findViewById<View>(R.id.float_discount_tag)
        guideText.setBackgroundResource(R.drawable.shape_f45944_3dp)
        // Padding of 8 dp, converted to pixels for this screen, on the left and right of the
        // discount guide bubble.
        val padding = DensityUtil.dip2px(context, 8f)
        guideText.setPadding(padding, 0, padding, 0)
        guideText.setTextSize(12f)
        val guideTriangleView: View = b.findViewById(R.id.guide_triangle_view)

        //优惠引导UI显示效果（小箭头）
        val guideTriangleViewColor =
            context.getResources().getColor(R.color.color_F45944)
        val width = DensityUtil.dip2px(context, 6f)
        val height = DensityUtil.dip2px(context, 3f)
        // The small arrow is 6×3 dp, placed below the guide bubble 14 dp from its left edge, in
        // the same colour as the bubble's background.
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.BELOW, R.id.guide_text)
        params.leftMargin = DensityUtil.dip2px(context, 14f)
        guideTriangleView.setLayoutParams(params)
        BackgroundUtil.setBgDrawable(
            guideTriangleView,
            TriangleDrawable(guideTriangleViewColor, 80),
            "guide_triangle_view"
        )

        //会员价格
        val priceView = b.findViewById<VipPriceView>(R.id.mem_vip_price)
        // Clicking a plan re-runs the same price and coupon update that bindPrices runs for the
        // selected plan.
        priceView.itemListener = (object : VipPriceView.ItemClickListener {
            override fun onItemClick(info: Coupon, index: Int) {
                updatePriceInfoFor(this@BuyVipFragment, b, buyBtn, floatDiscountTag, guideText, info)
            }
        })
        priceView.listener = {
            viewModel.openVipRule(context)
        }
        // Each new order list refreshes the plan view and then the buy button for whichever plan
        // is selected afterwards.
        viewModel.orderListLiveData.observe(viewLifecycleOwner) {
            bindPrices(
                priceView, this@BuyVipFragment,
                b,
                buyBtn,
                floatDiscountTag,
                guideText,
                it
            )
        }

        // 勾选会员协议
        val vipProtoView: CheckBox = b.findViewById(R.id.check_vip_protocol)
        // Checked and hidden, so the unchecked branch in the buy handler runs only if something
        // else unchecks the box.
        vipProtoView.isChecked = true
        // 隐藏该协议打钩
        vipProtoView.visibility = View.GONE
        vipProtoView.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //统计勾选协议
                BiReport.getInstance().clickView(
                    uiName,
                    "$uiName-开通前请同意"
                )
            }
        }

        //支付渠道
        val paymentView: PaymentView = b.findViewById(R.id.mem_vip_payment)
        viewModel.paymentListLiveData.observe(viewLifecycleOwner) {
            bindPayments(paymentView, it)
        }

        //购买
        buyBtn.setOnClickListener {
            // An unchecked protocol blocks the purchase and shows a tip anchored to the checkbox.
            val checked = vipProtoView.isChecked
            if (!checked) {
                // 提示先勾选会员协议
                PermissionHelper.showProtocolTip(context, vipProtoView)
                return@setOnClickListener
            }

            //会员按钮（开通会员/按钮）点击埋点
            val curActivity = context
            // Falls back to a fixed page name when the host gives none.
            val activityName =
                if (curActivity is PageNameProvider) curActivity.getPageName() else "开通会员界面"
            val abi = ChannelUtil.getMainPkgABI()
            val abroadAirProtection = CommUtils.getMemberStatusText()
            val vipType = CommUtils.getMemberTag()
            ClickReport.create().withActivity(activityName).withAbi(abi)
                .withBoughtVip(abroadAirProtection).withVipType(vipType)
                .withButton(buyBtn.text.toString()).send()

            // The click is reported even when no plan is selected, but payment starts only with a
            // plan.
            val priceInfo = priceView.selectedData ?: return@setOnClickListener
            viewModel.payWithLoginCheck(activity, priceInfo, paymentView.getSelectedData())
        }

        //会员协议、隐私协议
        val privacyText: TextView = b.findViewById(R.id.mem_privacy_text)
        privacyText.setMovementMethod(LinkMovementMethod.getInstance())
        privacyText.setText(buildPrivacyText())

        //结果（状态）
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            // Shows or hides the overlay that covers the mask layer while the view model reports
            // loading.
            if (it) {
                showLoading(b)
            } else {
                hideLoading()
            }
        }
        viewModel.countLiveData.observe(viewLifecycleOwner) {
            // Retries payment with the current selections; unlike the buy handler, this passes the
            // selected plan even when it is null.
            viewModel.payWithLoginCheck(activity, priceView.selectedData, paymentView.getSelectedData())
        }
    }

    /**
     * State 2 gives the member wording on the buy button; any other state gives the non-member
     * wording.
     */
    private fun bindUserState(userStateView: UserStateView, view: TextView, info: UserStateInfo) {
        userStateView.bind(info)
        view.setText(
            if (info.state == 2)
                R.string.member_buy_btn_vip
            else
                R.string.member_buy_btn_no_vip
        )
    }

    private fun bindPrivileges(vipPrivilegeView: VipPrivilegeView, list: List<PrivilegeInfo>) {
        vipPrivilegeView.setData(list)
    }

    /**
     * After the plan list is replaced, the button and coupon banner follow the plan VipPriceView
     * reports as selected; with no selection they stay unchanged.
     */
    private fun bindPrices(
        vipPriceView: VipPriceView,
        fragment: BuyVipFragment,
        root: View,
        buyBtn: TextView,
        floatDiscountTag: View,
        guideText: TextView,
        list: List<Coupon>,
    ) {
        Log.d(TAG, "initView: info=$list")
        vipPriceView.updateData(list)
        vipPriceView.selectedData?.run {
            updatePriceInfoFor(fragment, root, buyBtn, floatDiscountTag, guideText, this)
        }
    }

    /**
     * Builds "<open> <unit pay price> <unit list price>" for the buy button. For example, with
     * list price 30 and pay price 18, "U 18" is drawn at 18sp and "U 30" at 12sp, struck through
     * and brown, where U is the currency unit.
     */
    private fun updatePriceInfoFor(
        fragment: BuyVipFragment,
        root: View,
        buyBtn: TextView,
        floatDiscountTag: View,
        guideText: TextView,
        info: Coupon,
    ) {
        // Runs first because the savings tag below shows only while the coupon banner is visible.
        fragment.updateDiscountCoupon(info)
        val openRightNow = fragment.getString(R.string.open_right_now)
        val yuanUnit =
            fragment.getString(com.gdtnew.jar.R.string.monetary_unit_yuan) + " "
        val amount = yuanUnit + info.price()

        val payBean: PayMoneyInfo = fragment.viewModel.buildPayInfo(fragment.context, info)
        val discount = yuanUnit + payBean.getPayPrice()
        var spannedText = "$openRightNow $discount $amount"
        var spannable = SpannableString(spannedText)
        val discountIndex = spannedText.indexOf(discount)
        val amountIndex = spannedText.indexOf(amount)
        // The spans are set only when the pay-price text is found in the label.
        if (discountIndex != -1) {
            spannable.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(root.context, 18f)),
                discountIndex,
                discountIndex + discount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(root.context, 18f)),
                discountIndex,
                discountIndex + discount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(root.context, 12f)),
                amountIndex,
                amountIndex + amount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                StrikethroughSpan(),
                amountIndex,
                amountIndex + amount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#956B4A")),
                amountIndex,
                amountIndex + amount.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        buyBtn.text = (spannable)
        // A missing price counts as 0, so the savings are computed without a null.
        val originMoney: Float = payBean.getOriginalPrice()?.toFloat() ?: 0f
        val payMoney: Float = payBean.getPayPrice()?.toFloat() ?: 0f
        val priceSubtract: Float = originMoney - payMoney
        // Hidden by default; shown only with a visible coupon banner and positive savings. For
        // example, original 30 and pay 18 give 12, shown as "<notice> ¥12".
        floatDiscountTag.visibility = View.GONE
        if (fragment.quavomexCouponLayout.visibility === View.VISIBLE
            && priceSubtract > 0
        ) {
            var notice = fragment.getString(R.string.limited_time_to_discount)
            val bean = QuavomexIntelligentManager.getDiscountBean(fragment.context)
            // Limited-time text from QuavomexIntelligentManager replaces the default notice when
            // it is not empty.
            if (bean != null && !TextUtils.isEmpty(bean.limitedTimeText)) {
                notice = bean.limitedTimeText!!
            }
            guideText.text = (notice + " ¥" + fragment.numberFormat.format(priceSubtract.toDouble()))
            floatDiscountTag.visibility = View.VISIBLE
        }
    }

    private fun bindPayments(paymentView: PaymentView, list: List<PaymentInfo>) {
        paymentView.setPayTypes(list)
    }

    /**
     * Makes the text from 《 to 》 clickable: endIndex + 1 includes the closing bracket. A click
     * opens the VIP rules. LinkMovementMethod, set in initView, is what delivers the clicks.
     */
    private fun buildPrivacyText(): CharSequence {
        val privacyText = "开通前请阅读《会员服务协议》"
        val spannable = SpannableString(privacyText)

        val startIndex: Int = privacyText.indexOf("《")
        val endIndex: Int = privacyText.indexOf("》")

        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    viewModel.openVipRule(context)
                }

                // Keeps the link in the normal text colour with no underline, so it does not look
                // like a default link.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        ResourcesCompat.getColor(
                            resources,
                            com.gdtnew.jar.R.color.color_333333,
                            context.theme
                        )
                    ds.isUnderlineText = false
                }

            },
            startIndex,
            endIndex + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * A second tap on "more" closes the open menu instead of stacking a new popup.
     */
    private fun toggleMoreMenu(view: View) {
        if (moreMenu != null) {
            moreMenu?.dismiss()
            moreMenu = null
            return
        }

        val menu = MemberMenuPopup(view.context)
        // Menu items come from the view model, and each click goes back to viewModel.onItemClick.
        menu.show(viewModel.getOrderItems())
        menu.setOnItemClickListener(object : MemberMenuPopup.MenuItemClickListener {
            override fun onItemClick(menuItemBean: MenuItemBean) {
                viewModel.onItemClick(context, menuItemBean)
            }
        })
        // Clears the reference when the popup closes by any route, so the next tap opens it again.
        menu.setOnDismissCallback {
            moreMenu = null
        }
        // The x offset lines up the popup's right edge with the anchor's right edge.
        menu.showAsDropDown(view, view.width - menu.getMenuWidth(), 0, Gravity.START)
        moreMenu = menu
    }

    override fun onResume() {
        super.onResume()
        // Lets the view model refresh its state each time the page comes back to the front.
        viewModel.onResume(context)
    }

    /**
     * Closes the popup and loading overlay, whose views belong to the view now being destroyed.
     * Observers tied to viewLifecycleOwner are removed by LiveData when that owner is destroyed
     * anyway.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // dismiss the menu popup if it exists
        moreMenu?.dismiss()
        moreMenu = null

        viewModel.paymentListLiveData.removeObservers(viewLifecycleOwner)
        viewModel.orderListLiveData.removeObservers(viewLifecycleOwner)
        viewModel.userStateLiveData.removeObservers(viewLifecycleOwner)

        hideLoading()
    }

    /**
     * Builds the overlay in fl_mask_layer only once per show/hide cycle, then makes it visible
     * with the loading text.
     */
    private fun showLoading(view: View) {
        if (loadingMask == null) {
            val context = view.context
            val rootView = view.findViewById<ViewGroup>(R.id.fl_mask_layer)
            loadingMask = ProgressOverlay(context, rootView)
        }
        loadingMask?.container?.visibility = View.VISIBLE
        loadingMask?.show(com.alipay.sdk.R.string.loading)
    }

    /**
     * Shows the coupon banner only when the discount state is on, a Quavomex discount config
     * exists and a plan is given. It hides the banner again for product "107" or when PayConfig
     * reports no discount for the plan's type. That type is parsed with toInt, which throws for
     * non-numeric text.
     */
    private fun updateDiscountCoupon(info: Coupon?) {
        val context = context
        quavomexCouponLayout.setVisibility(if (viewModel.discountState) View.VISIBLE else View.GONE)
        Log.d(TAG, "showDiscountCouponView: showQuavomex=" + viewModel.discountState)
        if (viewModel.discountState) {
            val backgroundUrl = BannerUrlProvider.url()
            GlideUtil.loadAsBackground(context, backgroundUrl, 0, quavomexCouponLayout)
            val bean = PayConfig.getQuavomexDiscount(context)
            if (bean != null) {
                // With no plan, the banner stays visible with its background but its text is not
                // refreshed.
                info ?: return

                var showCoupon = TextUtils.equals((info.productId()), "107")
                val orderStr = info.type
                if (!PayConfig.isDiscountAvailable(context, orderStr.toInt())) {
                    showCoupon = true
                }
                if (showCoupon) {
                    quavomexCouponLayout.visibility = View.GONE
                    return
                }

                discountTitle.text = bean.title
                val tip =
                    if (bean.discountType == 2) getString(R.string.discount) else getString(
                        R.string.my_vip_rmb
                    )
                var amount = 0f
                val obj = bean.ticketValues
                // Takes the value from ticketValues keyed by the plan type, or 0 if that key is
                // absent. Without that map it uses the single ticketValue. For example, {"1": 5.5}
                // with type "1" gives "5.5".
                amount =
                    if (obj != null) {
                        val element = obj[orderStr]
                        element?.asFloat ?: 0f
                    } else {
                        bean.ticketValue
                    }
                val amountStr = numberFormat.format(amount.toDouble())
                val spannedText = bean.contentPrefix + " " + amountStr + " " + tip
                val spannable = SpannableString(spannedText)
                val amountIndex = spannedText.indexOf(amountStr)
                // Draws the amount at 33sp so it stands out from the prefix and unit.
                if (amountIndex != -1) {
                    val size = DensityUtil.sp2px(context, 33f)
                    spannable.setSpan(
                        AbsoluteSizeSpan(size),
                        amountIndex,
                        amountIndex + amountStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                discountContent.text = (spannable)
                val remainingTime: Long = PayTimeUtil.remainingTime()
                // Whole days, using integer division: 2.9 days gives 2, so it falls back to the
                // per-second countdown; 3 days gives the static "remaining 3 days" text.
                val day = remainingTime / (1000 * 60 * 60 * 24).toLong()
                Log.d(TAG, "showDiscountCouponView: remainingTime=$day")
                if (day > 2) {
                    discountCountdownTime.setText(R.string.valid_time_remaining)
                    discountCountdownTime.append(day.toString() + getString(R.string.days_unit))
                } else {
                    // Each call with two days or fewer left starts another timer that writes into
                    // the same TextView.
                    CouponCountdownTimer(PayTimeUtil.remainingTime()).start()
                }
            }
        }
    }

    /**
     * Ticks once a second and shows the remaining time in seconds, formatted by TimeFormatter.
     */
    private inner class CouponCountdownTimer(millis: Long) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            discountCountdownTime.text =
                context.getString(R.string.valid_time_remaining) + TimeFormatter.format(millisUntilFinished / 1000)
        }

        /**
         * Nothing happens on finish, so the text keeps its last tick value.
         */
        override fun onFinish() {}
    }

    /**
     * Offers the free trial when the page is left, where the trial button would show (trial entry
     * on, the server offering the trial, no ad reward and no VIP or ad-free membership). True when
     * the dialog shows: it takes the back press.
     */
    fun showFreeTrialDialog(activity: Activity): Boolean {
        // Returns false when the trial was already offered on this page, the entry is off, the
        // trial flag is off, or an ad unlock or ad suppression is active. Any of these lets the
        // back press proceed.
        if (freeTrialOffered || !DeviceConfig.isTrialEntryEnabled()
            || !FreeTrialPrefs.getInstance().getTrialFlag(activity)
            || AdFrequencyChecker.isAdUnlocked(activity) || AdSuppressionChecker.isAdSuppressed(activity)
        ) {
            return false
        }
        // Set before the dialog shows, so a second back press goes through.
        freeTrialOffered = true
        DialogFactory.createDialog(activity, getString(R.string.free_trial_dialog_content), false,
            getString(R.string.free_trial_leave), getString(R.string.free_trial_three_days),
            object : DialogFactory.DialogListener {
                // The left button leaves the page; the right one requests the trial and keeps the
                // activity open.
                override fun onClickLeft(dialog: Dialog) {
                    dialog.dismiss()
                    activity.finish()
                }

                override fun onClickRight(dialog: Dialog) {
                    dialog.dismiss()
                    viewModel.requestFreeTrial(activity)
                }
            }).show()
        return true
    }

    /**
     * Does nothing when no overlay exists, and clears the reference so showLoading rebuilds it.
     */
    private fun hideLoading() {
        loadingMask?.dismiss()
        loadingMask?.container?.visibility = View.GONE
        loadingMask = null
    }
}
