/*
 * Declares list interaction hooks for dragging, swipe dismissal and custom drawing of a
 * RecyclerView item. Every member except onDrawSwipeOverlay defaults to false, so implementers
 * override only the behaviour they need but must always provide overlay drawing.
 */
package ui.swipe

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * 支持列表的各种交互
 */
interface SwipeCallback {

    /**
     * 是否开启拖拽
     */
    fun isLongPressDragEnabled(): Boolean {
        return false
    }

    /**
     * 是否开启滑动， 滑动消除
     */
    fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * 自定义绘制当前选中的元素
     */
    fun onDrawSelected(canvas: Canvas, selectedVH: ViewHolder): Boolean {
        return false
    }

    /**
     * 当前选择的元素是否可以被滑动删除
     */
    fun canDismiss(selectedVH: ViewHolder): Boolean {
        return false
    }

    /**
     * 当前选择的元素是否可以被放置在指定位置上
     */
    fun canDropOver(selectedVH: ViewHolder, x: Float, y: Float): Boolean {
        return false
    }

    /**
     * 元素被滑动删除后绘制效果自定义
     */
    fun onDrawSwipeOverlay(
        canvas: Canvas,
        layerBmp: Bitmap?,
        selectedVH: ViewHolder,
        dX: Float,
        dY: Float
    ): Boolean
}
