/*
 * Binds a DualaidAppBean's SkNativeInfoBean2 into a grid tile. bindItem sets, in order, the name
 * with an optional suffix, the icon through CommUtils, the dot, the badge count and the
 * guide-animation check. Each helper sets both states of its view, so a recycled view does not
 * keep another item's dot, badge or animation.
 */
package app.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemViewHolder
import app.bean.DualaidAppBean
import applist.ContextUtil
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.gesturelock.PreferenceStore
import com.selrinor.da.nui.util.LogUtil
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2
import ui.grid.SpanItem
import ui.swipe.EnabledCheck

class DualAidAppViewHolder(itemView: View) : ItemViewHolder(itemView), EnabledCheck {

    val icon: ImageView = itemView.findViewById(R.id.iv_item_image)
    val title: TextView = itemView.findViewById(R.id.tv_item_text)
    val redDot: ImageView = itemView.findViewById(R.id.iv_make_red)
    val badgeText: TextView = itemView.findViewById(R.id.tv_hint_num)
    val hatIcon: ImageView = itemView.findViewById(R.id.iv_hat)

    override fun bindItem(data: SpanItem) {
        if (data !is DualaidAppBean) return
        val context = itemView.context
        val bean = data.bean

        bindName(bean)
        loadIcon(context, bean)
        bindDot(bean)
        bindBadge(bean)
        showGuideAnimation(context, bean)
    }

    private fun showGuideAnimation(context: Context, bean: SkNativeInfoBean2) {
        // Only the tile at adapter position 0 is checked.
        if (adapterPosition != 0) return
        val flag = PreferenceStore.getBooleanDefaultTrue(context, "SPKEY_GUIDE_ANIM")
        val click = PreferenceStore.getBoolean(context, "SPKEY_ISCLICK_SKAPP")
        // When both preferences are true it only logs; otherwise any animation on the icon is
        // cleared.
        if (flag && click) {
            LogUtil.verbose("DualaidAppsViewHolder", "showAnimate: ")
        } else {
            icon.clearAnimation()
        }
    }

    private fun loadIcon(context: Context, bean: SkNativeInfoBean2) {
        CommUtils.loadAppIcon(context, bean, icon)
    }

    private fun bindName(bean: SkNativeInfoBean2) {
        val context = itemView.context
        var suffix = ""
        // The independent-install suffix is added only when ContextUtil supports it and
        // appInstallType is 1.
        if (ContextUtil.isSupported(context)
            && bean.appInstallType == 1
        ) {
            suffix = context.getString(R.string.app_independent)
        }
        title.text = bean.appName + suffix
    }

    @SuppressLint("SetTextI18n")
    private fun bindBadge(bean: SkNativeInfoBean2) {
        if (bean.messageBadge > 0) {
            badgeText.visibility = View.VISIBLE
            // A count of 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
            if (bean.messageBadge > 99) badgeText.text = "99+"
            else badgeText.text = "${bean.messageBadge}"
        } else {
            badgeText.visibility = View.GONE
        }
    }

    private fun bindDot(bean: SkNativeInfoBean2) {
        // Type 1 shows a red dot, type 2 a blue dot, and any other value hides it.
        when (bean.showDotType) {
            1 -> {
                redDot.setImageResource(R.drawable.shape_commapp_have_message_redbg)
                redDot.visibility = View.VISIBLE
            }
            2 -> {
                redDot.setImageResource(R.drawable.shape_commapp_have_message_bluebg)
                redDot.visibility = View.VISIBLE
            }
            else -> redDot.visibility = View.GONE
        }
    }

    companion object
}
