/*
 * Outlines the dragged grid item with a 1dp stroke, and nudges the drag position while the item is
 * held past a clip rectangle's top or bottom edge. onDragMove records where the finger sits inside
 * the item, drawDragView draws the outline and calls autoScroll, and canDrag clears that offset
 * when a new drag begins. autoScroll acts only once the touch offset, positionMapper and clipRect
 * are all set, and it feeds positionMapper a signed step derived from the item height.
 */
package com.selrinor.da.nui.module.main.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.component.recycler.drag.DragGridRecyclerView
import com.selrinor.da.nui.component.recycler.drag.callback.DragCallback

class DragHighlighter(context: Context,private val recyclerView: DragGridRecyclerView): DragCallback {

    private var touchOffset: PointF? = null

    private var handler: Handler = Handler(Looper.getMainLooper())
    private val highlightPaint = Paint()

    var clipRect: Rect? = Rect()

    /**
     * Receives the signed step from computeScrollDirection; a result of 0 suppresses the drag
     * position update.
     */
    var positionMapper: ((Int) -> Int)? = null

    init {
        val lineWidth = DensityUtil.dp2px(context, 1f)

        highlightPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#f74c4c")
            style = Paint.Style.STROKE
            strokeWidth = lineWidth.toFloat()
        }
    }

    override fun drawDragView(
        canvas: Canvas,
        dragView: Bitmap?,
        selectedVH: RecyclerView.ViewHolder,
        left: Float,
        top: Float,
    ): Boolean {
        // draw 高亮边线
        val view = selectedVH.itemView

        // left and top are the drag translation, so the outline follows the item's current
        // on-screen position.
        val dragMaxLeft = view.left + left
        val dragMaxTop = view.top + top

        canvas.drawRect(
            dragMaxLeft,
            dragMaxTop,
            view.right + left,
            view.bottom + top,
            highlightPaint
        )

        autoScroll(view, left, top)
        return true
    }

    private fun autoScroll(view: View, left: Float, top: Float) {
        handler.removeCallbacksAndMessages(null)

        // 触摸点相对于view的偏移位置
        val touchOffset = touchOffset ?: return
        val positionMapper = positionMapper ?: return
        val clipRect = clipRect ?: return

        val (shouldScroll, position) = computeScrollDirection(view, top, clipRect)
        if (!shouldScroll) {
            return
        }

        val mappedPosition = positionMapper(position)

        // 为0时不更新拖动位置
        if (mappedPosition == 0) {
            return
        }

        // Re-applies the touch point at the item's translated position, shifted vertically by the
        // mapped step, so the list keeps moving while the finger stays still.
        recyclerView.setDragPosition(
            view.left + touchOffset.x + left,
            view.top + touchOffset.y + top + mappedPosition
        )
    }

    /**
     * Example: an item 90 px high gives a step of 3, and heights under 30 px use 1. The step is
     * negated when the item's top is above clipRect.top and the list itself starts above it. The
     * step is kept positive when the item's bottom is below clipRect.bottom and the list extends
     * past it. Otherwise the result is false and the step is 0.
     */
    private fun computeScrollDirection(
        view: View,
        top: Float,
        clipRect: Rect
    ): Pair<Boolean, Int> {
        // 列表在窗口中的坐标
        val offsetLocation = getWindowLocation(recyclerView)
        var result = false
        // cursor is the item's top in window coordinates, which lets it be compared with clipRect.
        val cursor = view.top + top + offsetLocation[1]

        // 每次移动的步长 每次滚动 view 高度 的1/30
        val step = view.height.toFloat() / 30

        var scrollOffset = if (step >= 1) {
            step.toInt()
        } else {
            1
        }

        if (cursor < clipRect.top) {
            if (offsetLocation[1] >= clipRect.top) {
                scrollOffset = 0
            } else {
                // 向上滚动
                scrollOffset = -scrollOffset
                result = true
            }
        } else if (!(cursor + view.height > clipRect.bottom) ||
            offsetLocation[1] + recyclerView.height <= clipRect.bottom) {
            scrollOffset = 0
        } else {
            // 向下滚动
            result = true
        }
        return Pair(result, scrollOffset)
    }

    private fun getWindowLocation(view: View): IntArray {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        return location
    }

    override fun onDragMove(selectedVH: RecyclerView.ViewHolder, x: Float, y: Float): Boolean {
        // Stores the finger's position relative to the item, which autoScroll needs before it can
        // act.
        touchOffset = PointF(
            x - selectedVH.itemView.left,
            y - selectedVH.itemView.top,
        )

        return super.onDragMove(selectedVH, x, y)
    }

    override fun canDrag(selectedVH: RecyclerView.ViewHolder): Boolean {
        handler.removeCallbacksAndMessages(null)
        // Clearing the offset keeps autoScroll idle until the first move of the new drag.
        touchOffset = null
        return super.canDrag(selectedVH)
    }
}
