/*
 * Fallback holder over a blank View that binds nothing and refuses clicks and long clicks.
 */
package com.selrinor.da.nui.component.recycler.grid

import android.content.Context
import android.view.View
import com.selrinor.da.nui.component.recycler.grid.model.GridItem

/**
 * The view defaults to a new empty View built from the context.
 */
class SimpleViewHolder(context: Context, view: View = View(context)) : GridViewHolder(view) {
    override fun bind(data: GridItem) {

    }

    override fun isClickable(): Boolean {
        return false
    }

    override fun isLongClickable(): Boolean {
        return false
    }
}
