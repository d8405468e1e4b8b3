/*
 * Binds a RecommendAppBean's inner app bean into a grid tile: its icon drawable and name, plus a
 * red dot.
 */
package app.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemViewHolder
import app.bean.RecommendAppBean
import com.android.app.resource.R
import ui.grid.SpanItem

class AppInfoViewHolder(itemView: View): ItemViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(R.id.iv_item_image)
    private val text: TextView = itemView.findViewById(R.id.tv_item_text)
    private val redDot: ImageView = itemView.findViewById(R.id.iv_make_red)

    override fun bindItem(data: SpanItem) {
        if (data !is RecommendAppBean) return
        val bean = data.bean
        icon.setImageDrawable(bean.appIcon)
        text.text = bean.appName
        // The red dot is set and made visible for every bound item, with no condition.
        redDot.setImageResource(R.drawable.shape_commapp_have_message_redbg)
        redDot.visibility = View.VISIBLE
    }
}
