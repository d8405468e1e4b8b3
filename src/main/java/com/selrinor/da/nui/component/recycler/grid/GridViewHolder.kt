/*
 * Base holder: subclasses implement bind for one item and may turn off the click and long-click
 * listeners that the adapter attaches.
 */
package com.selrinor.da.nui.component.recycler.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrinor.da.nui.component.recycler.grid.model.GridItem

abstract class GridViewHolder(view: View): RecyclerView.ViewHolder(view) {
    fun bind(data: GridItem, payloads: List<Any>) {
        // Payloads are ignored, so a partial update redraws the whole item.
        bind(data)
    }
    abstract fun bind(data: GridItem)
    /** 是否可长按 */
    open fun isLongClickable(): Boolean = true
    /** 是否可点击 */
    open fun isClickable(): Boolean = true
}
