/*
 * Binds the fixed add-app tile, giving AddAppBean items a static icon and label and turning off
 * long clicks.
 */
package app.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemViewHolder
import app.bean.AddAppBean
import com.android.app.resource.R
import ui.grid.SpanItem

class AddAppViewHolder(itemView: View) : ItemViewHolder(itemView) {
    val icon : ImageView = itemView.findViewById(R.id.iv_item_image)
    val label : TextView = itemView.findViewById(R.id.tv_item_text)

    override fun isLongClickEnabled(): Boolean {
        return false
    }

    override fun bindItem(data: SpanItem) {
        // Items of any other type are left unbound.
        if (data !is AddAppBean){
            return
        }
        icon.setImageResource(R.drawable.add_app_more)
        label.text = "添加应用"
    }
}
