/*
 * Wraps an SkNativeInfoBean2 as a drag list item of type 0, one column wide and dragged by
 * default.
 */
package com.selrinor.da.nui.module.main.bean

import com.selrinor.da.nui.component.recycler.drag.item.DragItem
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2

data class DualaidAppBean(
   override val spanColumn: Int = 1,
   override val dragged: Boolean = true,
   val bean: SkNativeInfoBean2
): DragItem(
   type = 0,
   spanColumn = spanColumn,
   dragged = dragged
)
