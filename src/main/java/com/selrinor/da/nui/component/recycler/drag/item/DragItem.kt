/*
 * A grid item whose dragged flag is set at construction and read through isDragged; its span
 * defaults to one column.
 */
package com.selrinor.da.nui.component.recycler.drag.item

import com.selrinor.da.nui.component.recycler.grid.model.GridItem

open class DragItem(
    override val type: Int,
    override val spanColumn:Int = 1,
    open val dragged: Boolean = false
) :GridItem(type,spanColumn) {
    fun isDragged(): Boolean {
        return dragged
    }
}
