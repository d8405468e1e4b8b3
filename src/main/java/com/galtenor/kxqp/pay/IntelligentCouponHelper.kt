/*
 * Offers a coupon on the main screen in two forms: a dialog built from the ticket's discountRule,
 * which is skipped for VIP users, and a bottom banner built from its bottomRule.
 * showDiscountDialog fills in the price text and wires the use and close actions, and its use
 * action can lead on to showBottomHint. showBottomHint finds the main fragment's root view,
 * retrying while it is missing, and hands it to showBottomCouponView. The banner view, its parent
 * and the WindowManager are kept in fields, so later calls re-show the same view and
 * destroyBottomView can detach it. Display limits rely on counters in the quavomex_intelligent
 * preferences, and every exposure and click is reported twice (an intelligent-tier name and a
 * coupon name) plus a numbered trackEvent code.
 */
package com.galtenor.kxqp.pay

import android.content.Context
import android.content.DialogInterface
import android.graphics.PixelFormat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.privacy.CouponBean
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.privacy.DialogFactory
import com.selrinor.da.nui.privacy.PrivacyChecker
import com.selrinor.da.nui.core.TicketConfig
import com.selrinor.da.nui.ui.MainActivity
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import com.galtenor.kxqp.util.GlideUtil
import com.galtenor.kxqp.util.DialogUtil
import com.galtenor.kxqp.util.ThreadUtil

import feature.FeatureCheck

import marketing.IntelligentRule

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TimeZone

import banner.BannerUrlProvider
import applist.ContextUtil

/**
 * 主界面智能分层优惠券辅助类
 * 负责主界面底部横幅展示、红包弹窗以及相关埋点上报
 */
class IntelligentCouponHelper {

    /**
     * The single banner view for this helper; showBottomCouponView creates it, hides it or
     * re-shows it, isBottomViewVisible reads it, and destroyBottomView clears it so the next show
     * inflates a new one.
     */
    @JvmField
    var bottomView: View? = null

    /**
     * Root view of MainActivity's default fragment, stored by showBottomHint and reused when it is
     * later called with a context that is not MainActivity.
     */
    @JvmField
    var bottomParent: ViewGroup? = null

    /**
     * Set only in floating-window mode, when the banner is added as its own window;
     * destroyBottomView uses it to remove that window.
     */
    @JvmField
    var windowManager: WindowManager? = null

    /**
     * Counts the delayed retries showBottomHint makes while the fragment view is still null.
     */
    @JvmField
    var retryCount = 0

    fun showDiscountDialog(context: Context, ticket: CouponBean) {
        LogUtil.d("QuavomexIntelligent-D", "showDiscountDialog: $ticket")
        // VIP users get no dialog at all; the banner path handles them separately with a fixed
        // title.
        if (ContextUtil.isVip(context)) {
            return
        }
        // Without a discountRule there is nothing to build, so no dialog is created and no
        // exposure is reported.
        val discountRule = ticket.rule?.discountRule ?: return

        val dialog = DialogFactory.createDialog(context, R.layout.dialog_intelligent_discount)
        val llDialog = dialog.findViewById<View>(R.id.ll_dialog)
        val tvDiscountValue = dialog.findViewById<TextView>(R.id.tv_discount_value)
        val ticketName = ticket.name

        // 响应使用按钮的点击事件
        val onCouponClick: (View) -> Unit = {
            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-智能分层-红包弹窗-立即使用")
                .putKey("da_button_text", discountRule.buttonText)
                .putKey("da_ticket_name", ticketName)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-优惠券-红包弹窗-立即使用")
                .putKey("da_button_text", discountRule.buttonText)
                .putKey("da_ticket_name", ticketName)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            PayConfigUtil.trackEvent(context, 2)

            if (!CouponHelper.handleTicket(context, ticket) {
                    DialogUtil.dismiss(dialog)
                    showBottomHint(context)
                }
            ) {
                DialogUtil.dismiss(dialog)
                val intent = GameUtil.getVipActivityIntent(context)
                intent.putExtra("ticketId", ticket.ticketKey)
                context.startActivity(intent)
            }
        }
        // On tablets the whole dialog body acts as the use button, reporting and routing exactly
        // as the button does.
        if (FeatureCheck.isTablet()) {
            llDialog.setOnClickListener { onCouponClick.invoke(it) }
        }

        val goToUse = dialog.findViewById<TextView>(R.id.go_to_use)
        goToUse.text = discountRule.buttonText
        goToUse.setOnClickListener {
            onCouponClick.invoke(it)
        }

        val tvDiscountTag = dialog.findViewById<TextView>(R.id.discount_tag)
        val tagTxt = discountRule.tag ?: ""
        tvDiscountTag.visibility = if (TextUtils.isEmpty(tagTxt)) View.GONE else View.VISIBLE
        tvDiscountTag.text = tagTxt

        GlideUtil.loadAsBackground(context, BannerUrlProvider.url(), 0, llDialog)

        // US symbols keep '.' as the decimal separator on any device locale, and "#.##" drops
        // trailing zeros: 10.0 gives "10", 9.5 gives "9.5", 8.888 gives "8.89".
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        var formattedPrice = df.format(ticket.price)
        // Type 1 shows an amount off, type 2 a discount and type 3 a number of days.
        // formattedPrice is reassigned so that the log and the size span below use the number
        // actually shown; any other type leaves the text unchanged.
        val priceText: String? = when (ticket.type) {
            1 ->
                context.getString(R.string.immediately_minus) + formattedPrice + context.getString(R.string.my_vip_rmb)

            2 -> {
                formattedPrice = df.format(ticket.discount)
                context.getString(R.string.immediately_discount) + formattedPrice + context.getString(R.string.discount)
            }

            3 -> {
                formattedPrice = df.format(ticket.days)
                context.getString(R.string.exclusive_experience) + formattedPrice + context.getString(R.string.days_unit)
            }

            else -> null
        }
        LogUtil.d("QuavomexIntelligent-D", "showDiscountDialog: $formattedPrice")
        priceText?.let {
            val spannableString = SpannableString(it)
            // The first occurrence of the formatted number is enlarged to 54sp. If the number is
            // not found, the text is still set but without the span.
            val priceStartIndex = it.indexOf(formattedPrice)
            if (priceStartIndex != -1) {
                val priceEndIndex = priceStartIndex + formattedPrice.length
                spannableString.setSpan(
                    AbsoluteSizeSpan(DensityUtil.spToPx(context, 54f)),
                    priceStartIndex, priceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvDiscountValue.text = spannableString
        }

        // 关闭按钮的点击事件
        val onCloseClick: (View) -> Unit = {
            DialogUtil.dismiss(dialog)
            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-智能分层-红包弹窗-关闭")
                .putKey("da_button_text", discountRule.buttonText)
                .putKey("da_ticket_name", ticketName)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-优惠券-红包弹窗-关闭")
                .putKey("da_button_text", discountRule.buttonText)
                .putKey("da_ticket_name", ticketName)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            PayConfigUtil.trackEvent(context, 3)
        }
        // Both the close button and the back key (below) report the same close events with
        // trackEvent code 3.
        val closeButton = dialog.findViewById<View>(com.hihonor.adsdk.base.R.id.iv_close)
        closeButton.setOnClickListener {
            onCloseClick.invoke(it)
        }

        // Reports only on ACTION_DOWN, so one back press gives one pair of events. Returning false
        // leaves the key unconsumed, so the dialog's default back handling still runs.
        dialog.setOnKeyListener { di: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                BiReport.getInstance()
                    .putKey("da_activity", "主界面")
                    .putKey("da_view", "主界面-智能分层-红包弹窗-关闭")
                    .putKey("da_button_text", discountRule.buttonText)
                    .putKey("da_ticket_name", ticketName)
                    .putKey("da_ticket_id", ticket.id)
                    .apply("da_click")

                BiReport.getInstance()
                    .putKey("da_activity", "主界面")
                    .putKey("da_view", "主界面-优惠券-红包弹窗-关闭")
                    .putKey("da_button_text", discountRule.buttonText)
                    .putKey("da_ticket_name", ticketName)
                    .putKey("da_ticket_id", ticket.id)
                    .apply("da_click")

                PayConfigUtil.trackEvent(context, 3)
            }
            false
        }

        // The exposure events are sent right after show is requested, on every call that gets this
        // far, with trackEvent code 1.
        DialogUtil.show(dialog)

        BiReport.getInstance()
            .putKey("da_activity", "主界面")
            .putKey("da_dialog", "主界面-智能分层-红包弹窗")
            .putKey("da_ticket_name", ticketName)
            .putKey("da_ticket_id", ticket.id)
            .putKey("da_button_text", discountRule.buttonText)
            .apply("da_dialog_exposure")

        BiReport.getInstance()
            .putKey("da_activity", "主界面")
            .putKey("da_dialog", "主界面-优惠券-红包弹窗")
            .putKey("da_ticket_name", ticketName)
            .putKey("da_ticket_id", ticket.id)
            .putKey("da_button_text", discountRule.buttonText)
            .apply("da_dialog_exposure")

        PayConfigUtil.trackEvent(context, 1)
    }

    /**
     * 显示底部横幅
     * @param context 上下文
     * @param show 是否显示/刷新
     */
    fun showBottomHint(context: Context, show: Boolean = true) {
        LogUtil.d("QuavomexIntelligent-D", "showBottomHint: ${bottomParent}, $show")
        // Only MainActivity supplies the fragment root. In floating-window mode a null view is
        // accepted, because the banner is then added as a window instead of into a parent.
        if (context is MainActivity) {
            val view = context.getDefaultFragment().view
            LogUtil.d("QuavomexIntelligent-D", "showBottomHint: view=$view")
            if (view != null || FeatureCheck.isFloatingWindow()) {
                bottomParent = view as ViewGroup?
                showBottomCouponView(context, bottomParent, show)
            } else {
                // Each retry waits 500 ms; once retryCount reaches 4, no more retries are posted
                // and the banner is not shown.
                if (retryCount < 4) {
                    ThreadUtil.postDelayed({
                        retryCount++
                        showBottomHint(context, show)
                    }, 500L)
                }
            }
        } else {
            // Any other context can only refresh an existing banner, and only while its parent is
            // still the stored bottomParent.
            val hintView = bottomView
            if (hintView != null && hintView.parent == bottomParent) {
                showBottomCouponView(context, bottomParent!!, show)
            }
        }
    }

    /**
     * 底部横幅展示核心逻辑
     * @param context 上下文
     * @param mainContentContainer 主界面内容容器
     * @param show 是否显示/刷新
     */
    fun showBottomCouponView(context: Context, mainContentContainer: ViewGroup?, show: Boolean) {
        // show=false only hides the view; it stays attached, and the counters are left untouched.
        if (!show) {
            LogUtil.d("QuavomexIntelligent-D", "showBottomCouponView: $bottomView gone")
            bottomView?.visibility = View.GONE
            return
        }

        val ticket = CouponHelper.getCoupon() ?: return
        // The rule is re-parsed from ruleJson on every call, overwriting any rule already on the
        // ticket.
        ticket.rule = IntelligentRule.parse(ticket.ruleJson)
        val bottomRule = ticket.rule?.bottomRule ?: return
        // When all three limits are zero or less, the banner is never shown.
        if (bottomRule.dailyLimit <= 0 && bottomRule.totalLimit <= 0 && bottomRule.intervalMinutes <= 0) {
            return
        }

        // These counters advance only in the close handler below, so every limit counts closes
        // rather than displays.
        val totalCount: Int = SpM.getInt(context, "quavomex_intelligent", "home_bottom_guide_total_count", 0)
        var dailyCount: Int = SpM.getInt(context, "quavomex_intelligent", "home_bottom_guide_daily_count", 0)
        val lastShowTime = SpM.getLong(context, "quavomex_intelligent", "home_bottom_guide_last_show_time", 0L)
        val currentTime = System.currentTimeMillis()

        // closeRule 1 makes the banner a one-time offer: once it has been closed, totalCount is
        // above zero and the banner stays off.
        if (bottomRule.closeRule == 1 && totalCount > 0) {
            LogUtil.d("QuavomexIntelligent-D", "canShowDialog: closeRule = 1")
            return
        }
        // The range check is true only when totalLimit is positive and totalCount has reached it.
        // For example, limit 3 with count 3 returns, while limit 0 never matches and so means no
        // cap.
        if (bottomRule.totalLimit in 1..totalCount) {
            LogUtil.d("QuavomexIntelligent-D", "showBottomCouponView: totalLimit reached $totalCount/${bottomRule.totalLimit}")
            return
        }

        if (bottomRule.dailyLimit > 0) {
            val offset = TimeZone.getDefault().rawOffset
            // 上次展示当天的零点（本地时区），跨天后重置当日次数
            val lastShowDayStart = lastShowTime - (lastShowTime + offset) % 86400000L
            if (lastShowTime > 0 && currentTime >= lastShowDayStart + 86400000L) {
                SpM.putInt(context, "quavomex_intelligent", "home_bottom_guide_daily_count", 0)
                dailyCount = 0
            }
            if (dailyCount >= bottomRule.dailyLimit) {
                LogUtil.d("QuavomexIntelligent-D", "showBottomCouponView: dailyLimit reached $dailyCount/${bottomRule.dailyLimit}")
                return
            }
        }

        // With intervalMinutes 30 the gap is 1,800,000 ms, measured from the last close. A
        // lastShowTime of 0 (never closed) skips this check.
        if (bottomRule.intervalMinutes > 0 && lastShowTime > 0) {
            val intervalMs = bottomRule.intervalMinutes * 60000L
            if (currentTime - lastShowTime < intervalMs) {
                LogUtil.d("QuavomexIntelligent-D", "showBottomCouponView: interval not reached")
                return
            }
        }
        LogUtil.d(
            "QuavomexIntelligent-D",
            "showBottomCouponView: mQuavomexBottomView=$bottomView, $mainContentContainer, ${ticket.ticketKey}"
        )
        if (bottomView != null) {
            LogUtil.d("QuavomexIntelligent-D", "showBottomCouponView: getParent:${bottomView!!.parent}")
        }

        // The view is inflated only once per helper, unless adding it to the window fails. The
        // exposure events below fire only on that first creation, not on each re-show. Use
        // destroyBottomView to start over.
        if (bottomView == null) {
            // Inflated with a null root, so the size and margins come only from the params built
            // here: a height of 40dp on tablets and 50dp otherwise, plus a 12dp side margin.
            bottomView = LayoutInflater.from(context).inflate(R.layout.layout_quavomex_bottom_hint, null)
            val viewHeight = DensityUtil.dpToPx(context, if (FeatureCheck.isTablet()) 40f else 50f)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight)
            val margin = DensityUtil.dpToPx(context, 12f)
            val offset = DensityUtil.dpToPx(context, 58f)
            // In floating-window mode the banner is a separate window, centred, 15dp above the
            // bottom and 32dp narrower than the screen. Not focusable and not touch-modal, so the
            // key focus and outside touches go to the windows beneath.
            if (FeatureCheck.isFloatingWindow()) {
                windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.format = PixelFormat.TRANSLUCENT
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                layoutParams.x = 0
                layoutParams.y = DensityUtil.dpToPx(context, 15f)
                layoutParams.width = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(context, 32f)
                layoutParams.height = viewHeight
                layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                try {
                    // If adding fails, the view is dropped so a later call inflates and adds it
                    // again, and no exposure is reported.
                    windowManager?.addView(bottomView, layoutParams)
                } catch (e: Exception) {
                    e.printStackTrace()
                    bottomView = null
                    return
                }
            } else {
                val mainView = mainContentContainer
                // Tablets with suppression active put the banner inside the "center" child at
                // index 2, which needs at least two children already there. If no such child
                // exists, the view stays unattached.
                val insertToCenter = AdSuppressionChecker.isSuppressed(context, false)
                if (FeatureCheck.isTablet() && insertToCenter) {
                    val center = mainView?.findViewById<ViewGroup?>(com.kwad.sdk.R.id.center)
                    Log.d("QuavomexIntelligent-D", "showBottomCouponView: centerView=$center, ${center?.childCount}")
                    if (center != null) {
                        params.setMargins(0, 0, 0, DensityUtil.dpToPx(context, 5f))
                        center.addView(bottomView, 2, params)
                    }
                } else {
                    // Other layouts pin it to the bottom of a RelativeLayout parent. Phones get an
                    // extra 20dp bottom margin; a null container leaves the view unattached.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    if (FeatureCheck.isTablet()) {
                        params.setMargins(margin, 0, margin, 0)
                    } else {
                        params.setMargins(margin, 0, margin, DensityUtil.dpToPx(context, 20f))
                    }
                    if (mainView != null) {
                        mainView.addView(bottomView, params)
                    }
                }
            }
            // Exposure is reported only when the view is created here (code 4), not on later
            // re-shows of the existing view.
            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-智能分层-底部横幅")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_view_exposure")

            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-优惠券-底部横幅")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_view_exposure")

            PayConfigUtil.trackEvent(context, 4)
        }

        // The view is made visible before the VIP checks below, which may hide it again in the
        // same call.
        bottomView?.visibility = View.VISIBLE
        val closeIcon = bottomView?.findViewById<ImageView>(R.id.hint_close)
        val title = bottomView?.findViewById<TextView>(R.id.hint_text)
        val button = bottomView?.findViewById<TextView>(R.id.go_to_use)
        button?.text = bottomRule.buttonText

        // VIP users see a fixed title instead of bottomRule.title. The banner is hidden if the
        // server AB flag is off (it defaults to on) or TicketConfig reports no ticket.
        if (ContextUtil.isVip(context)) {
            title?.text = "限时优惠，开通会员立享8折"
            if (!SpM.getBoolean(context, "user_phone_info", "server_ab_has_ticket", true)
                || !TicketConfig.getInstance().hasTicket(context)
            ) {
                bottomView?.visibility = View.GONE
                return
            }
        } else {
            title?.text = bottomRule.title
        }

        // The listener is replaced on each call, so it always holds the latest ticket and rule.
        // Clicks do nothing while PrivacyChecker blocks them.
        bottomView?.setOnClickListener { view ->
            if (PrivacyChecker.isBlocked(context)) {
                return@setOnClickListener
            }
            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-智能分层-底部横幅")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-优惠券-底部横幅")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            PayConfigUtil.trackEvent(context, 5)

            // Same routing as the dialog: a false result opens the VIP screen with ticketKey, and
            // the callback only hides the banner.
            if (!CouponHelper.handleTicket(context, ticket) { hideBottomView(this) }) {
                val intent = GameUtil.getVipActivityIntent(context)
                intent.putExtra("ticketId", ticket.ticketKey)
                context.startActivity(intent)
            }
        }

        // Closing hides the view without detaching it, and it is the only place that updates the
        // last-show time and the daily and total counters used by the limits above.
        closeIcon?.setOnClickListener { view ->
            bottomView?.visibility = View.GONE
            PayConfigUtil.trackEvent(context, 6)

            LogUtil.d("QuavomexIntelligent-D", "hintClose showBottomCouponView: $mainContentContainer, $bottomView")
            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-智能分层-底部横幅-关闭")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            BiReport.getInstance()
                .putKey("da_activity", "主界面")
                .putKey("da_view", "主界面-优惠券-底部横幅-关闭")
                .putKey("da_title", bottomRule.title)
                .putKey("da_ticket_name", ticket.name)
                .putKey("da_ticket_id", ticket.id)
                .apply("da_click")

            // The counts are re-read from preferences rather than taken from the values read
            // earlier, so several closes during one display still each add one.
            SpM.putLong(context, "quavomex_intelligent", "home_bottom_guide_last_show_time", System.currentTimeMillis())
            SpM.putInt(
                context, "quavomex_intelligent", "home_bottom_guide_daily_count",
                SpM.getInt(context, "quavomex_intelligent", "home_bottom_guide_daily_count", 0) + 1
            )
            SpM.putInt(
                context, "quavomex_intelligent", "home_bottom_guide_total_count",
                SpM.getInt(context, "quavomex_intelligent", "home_bottom_guide_total_count", 0) + 1
            )
        }
    }

    /**
     * 隐藏底部横幅
     */
    private fun hideBottomView(helper: IntelligentCouponHelper) {
        // The banner is hidden without being detached, so a later showBottomCouponView can show
        // the same view again.
        helper.bottomView?.visibility = View.GONE
    }

    /**
     * 销毁底部横幅View
     */
    fun destroyBottomView() {
        // The parent is read before anything is removed. A view attached through WindowManager has
        // a parent that is not a ViewGroup, so it is skipped here and removed by the window step
        // below.
        val parent = bottomView?.parent
        bottomView?.visibility = View.GONE
        LogUtil.d("QuavomexIntelligent-D", "destroy: $parent")
        if (parent != null && parent is ViewGroup) {
            parent.removeView(bottomView)
        }
        // Only a view that still has a parent after the ViewGroup removal, meaning the window
        // case, is taken out through windowManager.
        bottomView?.let { view ->
            if (view.parent != null) windowManager?.removeViewImmediate(view)
        }
        // Clearing the field makes the next showBottomCouponView inflate, attach and report
        // exposure anew.
        bottomView = null
    }

    /**
     * 底部横幅是否可见
     */
    fun isBottomViewVisible(): Boolean {
        // False both when no banner exists and when it is hidden.
        return bottomView?.visibility == View.VISIBLE
    }

    companion object
}
