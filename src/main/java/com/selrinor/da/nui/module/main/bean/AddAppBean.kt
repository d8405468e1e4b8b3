/*
 * Describes a drag list item of type 2 that spans one column and defaults to not dragged.
 */
package com.selrinor.da.nui.module.main.bean

import com.selrinor.da.nui.component.recycler.drag.item.DragItem

data class AddAppBean(
   override val spanColumn: Int = 1,
   override val dragged: Boolean = false
): DragItem(
   type = 2,
   spanColumn = spanColumn,
   dragged = dragged
)
