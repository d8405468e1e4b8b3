/*
 * Declares hooks for dragging RecyclerView items: whether dragging is on, which holders may move,
 * reports of movement, and drawing of the dragged bitmap and the selection. Every hook except
 * drawDragView defaults to false, so an implementer must override a hook to enable it.
 */
package com.selrinor.da.nui.component.recycler.drag.callback

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

interface DragCallback {
    /** 拖动移动回调*/
    fun onDragMove(selectedVH: RecyclerView.ViewHolder, x: Float, y: Float): Boolean {
        return false
    }

    /** 是否可以拖动某个Item */
    fun canDrag(selectedVH: RecyclerView.ViewHolder): Boolean {
        return false
    }
    fun isLongPressDragEnabled(): Boolean {
        return false
    }
    /** 是否可以拖动控制器功能开关 */
    fun isDragEnabled(): Boolean {
        return false
    }
    /** 绘制背景 */
    fun drawDragView(canvas: Canvas, viewDraw: Bitmap, viewHolder: RecyclerView.ViewHolder, top: Float, left: Float): Boolean
    /** 绘制选中状态 */
    fun drawSelected(canvas: Canvas, selectedVH: RecyclerView.ViewHolder): Boolean {
        return false
    }
}
