/*
 * Wraps an AppInfoBean as a drag list item of type 1, one column wide and dragged by default, with
 * the same shape as DualaidAppBean.
 */
package com.selrinor.da.nui.module.main.bean

import com.selrinor.da.nui.component.recycler.drag.item.DragItem
import com.galtenor.kxqp.yhsuper.bean.AppInfoBean

data class RecommendAppBean(
    override val spanColumn: Int = 1,
    override val dragged: Boolean = true,
    val bean: AppInfoBean
) : DragItem(
    type = 1,
    spanColumn = spanColumn,
    dragged = dragged
)
