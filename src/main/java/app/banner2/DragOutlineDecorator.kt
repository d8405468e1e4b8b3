/*
 * Acts as a SwipeCallback that draws a stroked outline around the dragged item at its offset
 * position. When the item is dragged past scrollBounds, it asks scrollOffsetProvider for a scroll
 * amount and moves the dragged item in recyclerView by that amount. canDropOver records where the
 * touch sits inside the item, and edge scrolling needs that offset. canDismiss clears the offset
 * and pending handler tasks, which stops edge scrolling until a new offset is recorded.
 */
package app.banner2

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
import com.selrinor.da.nui.component.recycler.drag.DragGridRecyclerView
import com.selrinor.da.nui.privacy.DensityUtil
import ui.swipe.SwipeCallback

/**
 * 功能：自定义[DragGridRecyclerView]的拖动UI。
 */
class DragOutlineDecorator(context: Context, private val recyclerView: DragGridRecyclerView) : SwipeCallback {

    private val outlinePaint = Paint()
    private var handler = Handler(Looper.getMainLooper())
    private var touchOffset: PointF? = null

    var scrollBounds: Rect? = Rect()
    var scrollOffsetProvider: ((Int) -> Int)? = null

    init {
        // The 2 dp stroke is converted to pixels once, at construction.
        val strokeWidth = DensityUtil.dpToPx(context, 2f)
        outlinePaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#89A1FF")
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth.toFloat()
        }
    }

    override fun canDismiss(selectedVH: RecyclerView.ViewHolder): Boolean {
        //移除所有Handler任务
        handler.removeCallbacksAndMessages(null)
        touchOffset = null
        return super.canDismiss(selectedVH)
    }

    override fun onDrawSwipeOverlay(canvas: Canvas, offsetDecor: Bitmap?, selectedVH: RecyclerView.ViewHolder, dx: Float, dy: Float): Boolean {
        val itemView = selectedVH.itemView
        canvas.drawRect(
            itemView.left + dx,
            itemView.top + dy,
            itemView.right + dx,
            itemView.bottom + dy, outlinePaint
        )
        scrollWhileDragging(itemView, dx, dy)
        return true
    }

    override fun canDropOver(selectedVH: RecyclerView.ViewHolder, x: Float, y: Float): Boolean {
        // Records the touch point relative to the item's top-left; a touch at (150, 320) on an
        // item at (100, 300) stores (50, 20).
        touchOffset = PointF(x - selectedVH.itemView.left, y - selectedVH.itemView.top)
        return super.canDropOver(selectedVH, x, y)
    }

    /**
     * 在拖动时，当拖动的View超过指定的[scrollBounds]边界，则移动该View
     */
    private fun scrollWhileDragging(view: View, dx: Float, dy: Float) {
        // Each new draw frame drops any tasks still queued on the main thread before deciding
        // again.
        handler.removeCallbacksAndMessages(null)
        // Scrolling needs touchOffset, the provider and the bounds; if any is null, nothing moves.
        touchOffset?.apply {
            scrollOffsetProvider?.let { provider ->
                scrollBounds?.let { bounds ->
                    val (shouldScroll, deltaY) = computeEdgeScroll(view, dy, bounds)
                    if (!shouldScroll) return
                    // The provider may shrink the step; a result of 0 means nothing is left to
                    // scroll.
                    val finalDeltaY = provider(deltaY)
                    if (finalDeltaY == 0) return
                    // The new touch point is the item origin plus the touch offset, the drag
                    // offset and the scroll amount.
                    recyclerView.moveDraggedItem(
                        view.left + x + dx, view.top + y + dy + finalDeltaY)
                }
            }
        }
    }

    /**
     * 计算边缘滑动
     *
     * @param dy 偏移
     * @return true：可以移动，false：已到达底端或顶端，不可移动
     */
    private fun computeEdgeScroll(view: View, dy: Float, rect: Rect): Pair<Boolean, Int> {
        val location = getWindowLocation(recyclerView)
        // The step is one thirtieth of the item height, at least 1; a height of 90 gives 3, and 20
        // gives 1.
        val step = (view.height / 30f).let { if (it >= 1f) it.toInt() else 1 }
        var shouldScroll = true
        var deltaY = 0
        // The dragged item's top in window coordinates.
        val top = view.top + dy + location[1]
        if (top < rect.top) {
            // Scroll up only while the list's own top is above the bound, meaning part of the list
            // is still hidden there.
            if (location[1] < rect.top) {
                deltaY = -step
            } else {
                shouldScroll = false
            }
        } else if (top + view.height > rect.bottom && location[1] + recyclerView.height > rect.bottom) {
            deltaY = step
        } else {
            shouldScroll = false
        }
        return shouldScroll to deltaY
    }

    private fun getWindowLocation(view: View): IntArray {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        return location
    }

}
