/*
 * Runs drag-only reordering of RecyclerView items for an AutoMoveItemTouchHelper and hands each
 * stage to lambdas that the caller supplies. A drag begins in onSelectedChanged, which draws the
 * item view into a bitmap and records where the touch sits inside the item, so setTouchPoint
 * should be called before the drag is selected. While the dragging flag is set, onChildDraw and
 * onChildDrawOver let the caller hide the normal item and draw the snapshot instead.
 * chooseDropTarget uses the recorded offset, and onMove reports swaps. clearView clears the flag,
 * recycles the bitmap and then calls the clear listener.
 */
package com.selrinor.da.nui.component.recycler.drag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.util.Log
import androidx.recyclerview.widget.AutoMoveItemTouchHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selrinor.da.nui.component.recycler.drag.callback.Draggable
import com.selrinor.da.nui.util.LogUtil

/**
 * 拖拽item的帮助类
 */
class DragItemCallback(val context: Context) : AutoMoveItemTouchHelper.Callback() {

    companion object

    // 监听回调

    // 拖拽开始监听 holder指当前拖动到item 基于屏幕的点击位置(x,y)
    private var dragStartCallback: (holder: RecyclerView.ViewHolder, x: Float, y: Float) -> Unit = { _, _, _ -> }
    // 拖拽过程中item位置交换监听
    private var itemMovedListener: (from: Int, to: Int) -> Unit = { _, _ -> }
    // 拖拽结束
    private var clearListener: (holder: RecyclerView.ViewHolder) -> Unit = { _ -> }
    // 原item的绘制拦截，返回true将不绘制
    private var childDrawInterceptor: (canvas: Canvas, holder: RecyclerView.ViewHolder) -> Boolean = { _, _ -> false }
    // 拖拽项的覆盖绘制接口，bitmap为需要绘制的拖拽项bitmap，holder为当前正在拖动的item，x,y为拖动偏移量
    private var overDrawer: (canvas: Canvas, bitmap: Bitmap?, holder: RecyclerView.ViewHolder, x: Float, y: Float) -> Unit = { _, _, _, _, _ -> }

    /**
     * 拖拽开始监听 holder指当前拖动到item 基于屏幕的点击位置(x,y)
     */
    fun setDragStartListener(listener: (holder: RecyclerView.ViewHolder, x: Float, y: Float) -> Unit) {
        dragStartCallback = listener
    }

    /**
     * 拖拽过程中item位置交换监听
     */
    fun setItemMovedListener(listener: (from: Int, to: Int) -> Unit) {
        itemMovedListener = listener
    }

    /**
     * 触屏拖动释放
     */
    fun setClearListener(listener: (holder: RecyclerView.ViewHolder) -> Unit) {
        clearListener = listener
    }

    /**
     * 原item的绘制拦截，返回true将不绘制
     */
    fun setChildDrawInterceptor(listener: (canvas: Canvas, holder: RecyclerView.ViewHolder) -> Boolean) {
        childDrawInterceptor = listener
    }

    /**
     * 拖拽项的覆盖绘制接口，bitmap为需要绘制的拖拽项bitmap，holder为当前正在拖动的item，x,y为拖动偏移量
     */
    fun setOverDrawer(listener: (canvas: Canvas, bitmap: Bitmap?, holder: RecyclerView.ViewHolder, x: Float, y: Float) -> Unit) {
        overDrawer = listener
    }

    // 固有属性

    // 触屏拖动时的位置，用于drop项目选择
    private var touchPoint: PointF? = null

    // 触屏位置相对拖拽项左上角的偏移量
    private var touchOffset: Pair<Int, Int>? = null

    // 拖拽项的快照bitmap
    private var dragBitmap: Bitmap? = null

    // 是否在拖拽中
    private var dragging = false

    /**
     * The stored point is read only once, in onSelectedChanged, to compute touchOffset. A null
     * point falls back to (0,0).
     */
    fun setTouchPoint(point: PointF?) {
        touchPoint = point
    }

    /**
     * Items that are not Draggable, or that report false, get zero flags, so the helper never
     * drags them. Grids may move in all four directions, other layouts only up and down. Swipe is
     * disabled in every branch.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (viewHolder is Draggable && viewHolder.isDraggable()) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is GridLayoutManager) {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                val swipeFlags: Int = 0
                makeMovementFlags(dragFlags, swipeFlags)
            } else {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags: Int = 0
                makeMovementFlags(dragFlags, swipeFlags)
            }
        } else {
            val dragFlags = 0
            val swipeFlags = 0
            makeMovementFlags(dragFlags, swipeFlags)
        }
    }

    /**
     * Positions are the adapter positions at call time. Moving the data is left to the listener,
     * and returning true tells the helper that the swap is accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (viewHolder is Draggable && target is Draggable && viewHolder.isDraggable() && target.isDraggable()) {
            itemMovedListener.invoke(viewHolder.adapterPosition, target.adapterPosition)
            return true
        } else {
            return false
        }
    }

    /**
     * 选择拖拽项目
     * 这边使用的是按bitmap和item的相交处理
     */
    override fun chooseDropTarget(selected: RecyclerView.ViewHolder, dropTargets: List<RecyclerView.ViewHolder>, curX: Int, curY: Int): RecyclerView.ViewHolder? {
        // Adding touchOffset to curX/curY follows the point that was under the finger at drag
        // start. A target matches when that point lies inside it, with the sides narrowed and the
        // top and bottom widened by a tenth of the dragged item's size. For example, a 200x100
        // item gives margins of 20 and 10, so a target spanning 0..200 by 0..100 accepts x in
        // 20..180 and y in -10..110. The first match wins, and if nothing matches the default
        // choice is used.
        if (touchOffset != null) {
            val marginX = selected.itemView.width / 10
            val marginY = selected.itemView.height / 10
            val lx = touchOffset!!.first + curX
            val ly = touchOffset!!.second + curY
            for (target in dropTargets) {
                if (lx >= target.itemView.left + marginX && lx <= target.itemView.right - marginX
                        && ly <= target.itemView.bottom + marginY && ly >= target.itemView.top - marginY) {
                    return target
                }
            }
        }
        return super.chooseDropTarget(selected, dropTargets, curX, curY)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Log.d("dragItemCb", "onSwiped: direction=$direction")
    }

    /**
     * The item only needs to pass over 5% of a neighbour before a move is considered.
     */
    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 0.05f
    }

    /**
     * With long press disabled, a drag starts only when startDrag is called on the helper.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only a non-null holder entering the drag state starts a drag. The idle call with a null
        // holder goes straight to super.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragging = true
            // Bitmap.createBitmap throws if the item has zero width or height.
            val bitmap = Bitmap.createBitmap(viewHolder.itemView.width, viewHolder.itemView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            viewHolder.itemView.draw(canvas)
            dragBitmap = bitmap

            // For example, a touch at (150,340) on an item whose left is 100 and top is 300 gives
            // an offset of (50,40).
            val point = touchPoint ?: PointF()
            touchOffset =
                    Pair((point.x.toInt() - viewHolder.itemView.left), (point.y.toInt() - viewHolder.itemView.top))

            // The listener receives the raw touch coordinates, not the offset.
            dragStartCallback.invoke(viewHolder, point.x, point.y)

            LogUtil.debug("dragItemCb", "touchOffset:$touchOffset  touchPoint:$touchPoint")
        }
        super.onSelectedChanged(viewHolder, actionState)
    }


    /**
     * 绘制相关处理
     */
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Once clearView has reset the flag, the helper's default translation is no longer drawn
        // through this hook.
        if (!dragging) return
        if (!childDrawInterceptor.invoke(c, viewHolder)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (!dragging) return
        overDrawer.invoke(c, dragBitmap, viewHolder, dX, dY)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        LogUtil.debug("dragItemCb", "clearView")
        // The bitmap is recycled before clearListener runs, so the listener must not use the
        // bitmap that was earlier passed to overDrawer.
        dragging = false
        dragBitmap?.run {
            recycle()
        }
        dragBitmap = null

        clearListener.invoke(viewHolder)

        super.clearView(recyclerView, viewHolder)
    }

}
