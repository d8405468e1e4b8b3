package com.selrinor.da.nui.component.recycler.drag.item

import com.selrinor.da.nui.component.recycler.grid.model.GridItem

/**
 * Grid item with a drag flag. Type, span and the flag are fixed at construction.
 */
open class DragItem(
    private val type: Int,
    private val spanColumn:Int = 1,
    private val dragged: Boolean = false
) :GridItem(type,spanColumn) {
    override fun getType(): Int {
        return type
    }

    override fun getSpanColumn(): Int {
        return spanColumn
    }

    fun isDragged(): Boolean {
        return dragged
    }
}
