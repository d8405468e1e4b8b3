/*
 * Builds a member status card in code: an avatar, a name, a subtitle and group text sit at fixed
 * margins inside a FrameLayout, with an optional trial button in the top-right corner.
 * Construction lays out all child views once. bind then fills them from a UserStateInfo and wires
 * both the name and the top-left area to onUserNameClickListener. The trial button is added only
 * when DeviceConfig.isTrialEntryEnabled() is true at construction. checkShowFreeTrialView sets its
 * visibility from a stored flag and two ad checks, so callers can rerun it when those inputs
 * change.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.common.SpM
import com.selrinor.da.nui.privacy.AdSuppressionChecker
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker
import config.DeviceConfig
import dimen.DimenUtil
import app.image.ImageLoader
import app.membership.UserStateInfo
import transform.CircleCrop2

/**
 * 用户状态卡片 View
 *
 * 显示头像、用户名、描述、过期时间等信息
 */
class UserStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val avatarView = ImageView(context)
    private val nameView = TextView(context)
    private val subtitleView = TextView(context)
    private val expireView = TextView(context)
    private val trialButton = TextView(context)
    /**
     * Blank hit area added first, so the avatar and name added later sit above it; taps on the
     * avatar, which has no click handler of its own, fall through to it.
     */
    private val trialArea = View(context)

    /**
     * Read at click time, so it may be set before or after bind; while it is null, taps on the
     * name or top-left area do nothing.
     */
    var onUserNameClickListener: ((UserStateInfo) -> Unit)? = null
    var onTrialClickListener: (() -> Unit)? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // 左上角点击区域（覆盖头像与用户名）
        trialArea.apply {
            // 130 by 34 at top 24, left 14: the same origin and height as the 34-square avatar,
            // stretched right so it also covers the start of the name.
            layoutParams = LayoutParams(
                DimenUtil.parseDimen(context, 130),
                DimenUtil.parseDimen(context, 34)
            ).apply {
                topMargin = DimenUtil.parseDimen(context, 24)
                leftMargin = DimenUtil.parseDimen(context, 14)
            }
            addView(this)

        }

        // 头像（固定位置）
        val avatarSize = DimenUtil.parseDimen(context, 34)
        avatarView.apply {
            layoutParams = LayoutParams(avatarSize, avatarSize).apply {
                topMargin = DimenUtil.parseDimen(context, 24)
                leftMargin = DimenUtil.parseDimen(context, 14)
            }
            addView(this)
        }

        // 用户名（布局在头像右侧）
        nameView.apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DimenUtil.parseDimen(context, 23f)
                // Left 54 is the avatar's left 14 plus its size 34 plus a gap of 6; the subtitle
                // below uses the same left edge, with its top at 45.
                leftMargin = DimenUtil.parseDimen(context, 54)
            }
            addView(this)
            textSize = 14f
            setTextColor(context.resources.getColor(R.color.color_4F2B0C))
            paint.isFakeBoldText = true
            includeFontPadding = false
        }

        // 副标题（用户描述，布局在用户名下方）
        subtitleView.apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DimenUtil.parseDimen(context, 45)
                leftMargin = DimenUtil.parseDimen(context, 54)
            }
            addView(this)
            textSize = 12f
            setTextColor(context.resources.getColor(R.color.color_4F2B0C))
            alpha = 0.8f
            includeFontPadding = false
        }

        // 过期时间/用户组（右下角）
        expireView.apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Anchored to the bottom-end corner, so its position follows the card's measured
                // size, unlike the other children, which use fixed top-left offsets.
                gravity = Gravity.END or Gravity.BOTTOM
                rightMargin = DimenUtil.parseDimen(context, 14)
                bottomMargin = DimenUtil.parseDimen(context, 14)
            }
            addView(this)
            textSize = 12f
            setTextColor(context.resources.getColor(R.color.color_4F2B0C))
        }
        // The button is only built and added to the layout when the entry is enabled at
        // construction; otherwise trialButton stays detached.
        if (DeviceConfig.isTrialEntryEnabled()) {
            // 领取1天会员按钮（右上角）
            trialButton.apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(context, 20f)
                ).apply {
                    gravity = Gravity.END
                    rightMargin = DimenUtil.parseDimen(context, 14 )
                    topMargin = DimenUtil.parseDimen(context, 14)
                }
                addView(this)
                textSize = 12f
                text = "领取1天会员"
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#FFCFA8"))
                background =
                    context.resources.getDrawable(R.drawable.bg_trial_btn)
                
                // 左侧图标
                val drawableLeft =
                    context.resources.getDrawable(R.drawable.member_price_item_icon)
                val iconSize = DensityUtil.dp2px(context, 12f)
                // setCompoundDrawables uses each drawable's own bounds, so both sizes are set here
                // (12 dp icon, 10 dp arrow) before they are attached.
                drawableLeft.setBounds(0, 0, iconSize, iconSize)
                
                // 右侧箭头
                val drawableRight =
                    context.resources.getDrawable(R.drawable.shape_brown_arrow)
                val arrowSize = DensityUtil.dp2px(context, 10f)
                drawableRight.setBounds(0, 0, arrowSize, arrowSize)
                
                setCompoundDrawables(drawableLeft, null, drawableRight, null)
                
                // 设置内边距，左右留白
                compoundDrawablePadding = DensityUtil.dp2px(context, 4f)
                // Horizontal padding equals the 12 dp icon size on both sides; the drawables are
                // separated from the text by the 4 dp compoundDrawablePadding.
                setPadding(iconSize, 0, iconSize, 0)
                
                setOnClickListener {
                    onTrialClickListener?.invoke()
                }
            }
            // Applies the initial visibility as soon as the button is added, before any bind call.
            checkShowFreeTrialView()
        }

        // 卡片背景
        setBackgroundResource(R.drawable.member_user_state_bg)

    }

    /**
     * 绑定数据
     */
    fun bind(info: UserStateInfo) {
        // 加载头像
        ImageLoader.with(context)
            .loadUrl(info.avatarUrl)
            .placeholder(info.defaultAvatar)
            .transform(CircleCrop2.create())
            .mode(4)
            .into(avatarView)

        // 用户名
        nameView.text = info.userName
        // Re-registered on every bind; the lambda captures this info, so the most recent bind
        // decides what the callback receives.
        nameView.setOnClickListener {
            onUserNameClickListener?.invoke(info)
        }

        // 左上角区域点击同样触发用户名点击回调
        trialArea.setOnClickListener {
            onUserNameClickListener?.invoke(info)
        }

        // 副标题
        subtitleView.text = info.description

        // 过期时间/用户组
        expireView.text = info.userGroup
    }

    // 根据开关与广告状态显示/隐藏领取会员按钮
    fun checkShowFreeTrialView() {
        // Returns without touching the button when the entry is disabled, which matches the
        // construction check that left it out of the layout.
        if (!DeviceConfig.isTrialEntryEnabled()) {
            return
        }
        // The default false means a missing stored value hides the button.
        val openFreeTrial =
            SpM.getBoolean(context, "alipay", "js2_show_free_trial", false)
        // 仅当广告未解锁、未被屏蔽且 js2_show_free_trial=true 时显示，否则隐藏
        val hideTrial =
            !(!AdFrequencyChecker.isAdUnlocked(context) && !AdSuppressionChecker.isAdSuppressed(context) && (openFreeTrial == true))
        // hideTrial is the negation of all three conditions together: ad not unlocked, not
        // suppressed and flag true gives false, so the button is VISIBLE. Any single failure, such
        // as an unlocked ad, gives true and GONE, which also frees its layout space.
        Log.d("UserStateView", "checkShowFreeTrialView: $hideTrial")
        trialButton.visibility = if (hideTrial) View.GONE else View.VISIBLE
    }
}
