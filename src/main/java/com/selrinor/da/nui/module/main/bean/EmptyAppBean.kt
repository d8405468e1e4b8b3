/*
 * A drag list item of type 3 that holds no data, and only the type is passed to DragItem's
 * constructor.
 */
package com.selrinor.da.nui.module.main.bean

import com.selrinor.da.nui.component.recycler.drag.item.DragItem

data class EmptyAppBean(
   override val dragged: Boolean = false
) : DragItem(3)
