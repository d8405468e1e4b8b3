/*
 * Binds a RecommendAppBean cell from the bean's ready-made icon drawable and name, and shows the
 * red dot on every bound item. Other item types leave the views as they were.
 */
package com.selrinor.da.nui.module.main.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.component.recycler.grid.GridViewHolder
import com.selrinor.da.nui.component.recycler.grid.model.GridItem
import com.selrinor.da.nui.module.main.bean.RecommendAppBean

/**
 * 已安装应用 ViewHolder
 */
class InstalledAppViewHolder(itemView: View) : GridViewHolder(itemView) {

    private val icon = itemView.findViewById<ImageView>(R.id.iv_item_image)
    private val title = itemView.findViewById<TextView>(R.id.tv_item_text)
    private val redDot = itemView.findViewById<ImageView>(R.id.iv_make_red)

    override fun bind(data: GridItem) {
        if (data !is RecommendAppBean) {
            return
        }
        val appInfo = data.bean
        icon.setImageDrawable(appInfo.appIcon)
        title.text = appInfo.appName
        // 始终显示红点
        redDot.setImageResource(R.drawable.shape_commapp_have_message_redbg)
        redDot.visibility = View.VISIBLE
    }
}
