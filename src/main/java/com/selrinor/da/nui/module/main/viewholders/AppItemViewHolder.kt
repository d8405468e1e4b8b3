/*
 * Binds one app cell from a DualaidAppBean by running the name, icon, dot, badge and guide steps
 * in order, each reading the wrapped SkNativeInfoBean2. The dot and badge steps set visibility on
 * every branch, because a recycled holder may still show the previous item's state. Items of other
 * types are ignored. The guide step acts only on the cell at adapter position 0.
 */
package com.selrinor.da.nui.module.main.viewholders

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.PreferenceStore as PrefsHelper
import com.selrinor.da.nui.abi.AbTestUtil
import com.selrinor.da.nui.component.recycler.drag.callback.Draggable
import com.selrinor.da.nui.component.recycler.grid.GridViewHolder
import com.selrinor.da.nui.component.recycler.grid.model.GridItem
import com.selrinor.da.nui.module.main.bean.DualaidAppBean
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import com.galtenor.kxqp.platforms.GaltenorAppInfo
import ui.swipe.EnabledCheck

/**
 * 应用项 ViewHolder
 */
class AppItemViewHolder(itemView: View) : GridViewHolder(itemView),Draggable, EnabledCheck {

    companion object {
        private const val TAG = "DualaidAppsViewHolder"
    }

    private val icon = itemView.findViewById<ImageView>(R.id.iv_item_image)
    private val title = itemView.findViewById<TextView>(R.id.tv_item_text)
    private val redDot = itemView.findViewById<ImageView>(R.id.iv_make_red)
    private val badge = itemView.findViewById<TextView>(R.id.tv_hint_num)
    private val hat = itemView.findViewById<ImageView>(R.id.iv_hat)

    override fun bind(data: GridItem) {
        if (data !is DualaidAppBean) {
            return
        }
        val ctx = itemView.context
        val appInfo = data.bean
        bindName(appInfo)
        bindIcon(ctx,appInfo)
        bindDot(appInfo)
        bindBadge(appInfo)
        updateGuideAnimation(ctx,appInfo)
    }

    /**
     * Bind app name
     */
    private fun bindName(appInfo: SkNativeInfoBean2) {
        val ctx = itemView.context
        //部分应用独立
        var independentLabel = ""
        // The suffix is added only when isIndependentEnabled is true and appInstallType is 1,
        // giving the name followed by the app_independent string. In every other case the title is
        // the plain name.
        if (AbTestUtil.isIndependentEnabled(ctx)) {
            //部分应用独立
            if (appInfo.appInstallType == 1) {
                independentLabel = ctx.getString(R.string.app_independent)
            } else {
                independentLabel = ""
            }
        }
        title.text = appInfo.appName + independentLabel
    }

    /**
     * Bind app icon
     */
    private fun bindIcon(context: Context, appInfo: SkNativeInfoBean2) {
        // The cast throws if the bean is not an GaltenorAppInfo.
        CommUtils.loadAppIcon(context, appInfo as GaltenorAppInfo, icon)
    }

    /**
     * Bind red dot based on showDotType
     * 1=红点 2=蓝点
     */
    private fun bindDot(appInfo: SkNativeInfoBean2) {
        // Any other showDotType, such as 0, hides the dot.
        when (appInfo.showDotType) {
            1 -> {
                redDot.setImageResource(R.drawable.shape_commapp_have_message_redbg)
                redDot.visibility = View.VISIBLE
            }
            2 -> {
                redDot.setImageResource(R.drawable.shape_commapp_have_message_bluebg)
                redDot.visibility = View.VISIBLE
            }
            else -> {
                redDot.visibility = View.GONE
            }
        }
    }

    /**
     * Bind message badge
     */
    private fun bindBadge(appInfo: SkNativeInfoBean2) {
        // A count of zero or below hides the badge, and counts above 99 are capped in the text.
        // For example, 150 shows "99+" and 42 shows "42".
        if (appInfo.messageBadge > 0) {
            badge.visibility = View.VISIBLE
            if (appInfo.messageBadge > 99) {
                badge.text = "99+"
            } else {
                badge.text = "${appInfo.messageBadge}"
            }
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * Update guide animation for the first item if needed
     */
    private fun updateGuideAnimation(context: Context, appInfo: SkNativeInfoBean2) {
        // Every position other than 0 returns here, so those cells keep whatever animation state
        // they already had.
        if (adapterPosition != 0) {
            return
        }

        val showGuide = PrefsHelper.getBoolean(context, "SPKEY_GUIDE_ANIM")
        val isClick = PrefsHelper.getFlag(context, "SPKEY_ISCLICK_SKAPP")
        // When both preference flags are true this step only logs; otherwise any running animation
        // on the icon is cleared.
        if (showGuide && isClick) {
            Log.d(TAG, "showAnimate: ")
        } else {
            icon.clearAnimation()
        }
    }
}
