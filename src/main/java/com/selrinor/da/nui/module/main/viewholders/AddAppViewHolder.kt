/*
 * Renders the fixed add-app cell. For an AddAppBean it sets a built-in icon and label, it leaves
 * the views unchanged for any other item type, and it turns off long-press for this cell.
 */
package com.selrinor.da.nui.module.main.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.component.recycler.grid.GridViewHolder
import com.selrinor.da.nui.component.recycler.grid.model.GridItem
import com.selrinor.da.nui.module.main.bean.AddAppBean

class AddAppViewHolder(itemView: View): GridViewHolder(itemView)  {

    private val icon = itemView.findViewById<ImageView>(R.id.iv_item_image)
    private val label = itemView.findViewById<TextView>(R.id.tv_item_text)

    override fun bind(data: GridItem) {
        if(data !is AddAppBean){
            return
        }
        icon.setImageResource(R.drawable.add_app_more)
        label.text = "添加应用"
    }
    override fun isLongClickable(): Boolean {
        return false
    }
}
