/*
 * Placeholder grid cell with no content: bind ignores its item, and both click and long-press are
 * turned off.
 */
package com.selrinor.da.nui.module.main.viewholders

import android.view.View
import com.selrinor.da.nui.component.recycler.grid.GridViewHolder
import com.selrinor.da.nui.component.recycler.grid.model.GridItem

class EmptyViewHolder(view: View) : GridViewHolder(view) {

    override fun bind(data: GridItem) {
        //do nothing
    }

    override fun isClickable(): Boolean {
        return false
    }

    override fun isLongClickable(): Boolean {
        return false
    }
}
