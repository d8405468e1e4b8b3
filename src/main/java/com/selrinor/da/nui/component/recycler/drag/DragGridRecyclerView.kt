/*
 * Extends GridRecyclerView with drag-to-reorder, driven by an AutoMoveItemTouchHelper and a
 * DragItemCallback. While inDraggedModel is true, a touch down on an enabled item starts a drag at
 * once, without a long press. The helper reports moves back to the adapter and calls its listeners
 * on drag start, drag end and drawing. Those listeners change the item's background, vibrate, and
 * forward to the optional dragCallback, which can also take part in drawing the selected and
 * dragged item.
 */
package com.selrinor.da.nui.component.recycler.drag

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.AutoMoveItemTouchHelper
import com.android.app.resource.R
import com.selrinor.da.nui.component.recycler.grid.GridRecyclerView
import com.selrinor.da.nui.util.LogUtil
import ui.swipe.EnabledCheck
import ui.swipe.SwipeCallback

class DragGridRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GridRecyclerView(context, attrs, defStyleAttr) {
    var inDraggedModel: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                dragCallback?.isItemViewSwipeEnabled()
            } else {
                dragCallback?.isLongPressDragEnabled()
            }
        }

    var dragCallback: SwipeCallback? = null
    /**
     * Declared before itemTouchHelper because that initializer uses it. Property initializers run
     * in order, before the init block below wires the listeners.
     */
    private val dragHelper = DragItemCallback(context)
    private val itemTouchHelper = AutoMoveItemTouchHelper(dragHelper).apply {
        attachToRecyclerView(this@DragGridRecyclerView)
    }
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    init {
        dragHelper.apply {
            // Keeps the adapter's data in step with the visual swap; a null mAdapter skips it.
            setItemMovedListener { srcPosition, targetPosition ->
                mAdapter?.moveItem(srcPosition, targetPosition)
            }

            // 拖动开始
            setDragStartListener { viewHolder, startX, startY ->
                LogUtil.debug("dragGridRV", "drag start")
                viewHolder.itemView.findViewById<View>(R.id.fl_item)
                    .setBackgroundColor(Color.parseColor("#EAEEFF"))
                // VibrationEffect exists from API 26; older devices use the duration-only call.
                // Both vibrate for 50 ms.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator?.vibrate(50)
                }

                dragCallback?.canDropOver(viewHolder, startX, startY)
            }

            // 拖动后复位
            setClearListener { viewHolder ->
                LogUtil.debug("dragGridRV", "drag end")
                // Restores the selector drawable that the drag start replaced with a flat color.
                viewHolder.itemView.findViewById<View>(R.id.fl_item)
                    .setBackgroundResource(R.drawable.griditem_bg_selector)
                dragCallback?.canDismiss(viewHolder)
            }

            // 拖动时绘制
            setOverDrawer { c, bitmap, viewHolder, drawX, drawY ->
                dragCallback?.onDrawSwipeOverlay(c, bitmap, viewHolder, drawX, drawY)
            }

            // 选中时绘制
            setChildDrawInterceptor { c, viewHolder ->
                dragCallback?.onDrawSelected(c, viewHolder) ?: false
            }
        }
    }

    fun isInDraggedModel(): Boolean {
        return inDraggedModel
    }

    /**
     * Lets code outside this view push the dragged item to a point through the helper.
     */
    fun moveDraggedItem(x: Float, y: Float) {
        itemTouchHelper.move(x, y)
    }

    private var lastX = 0f
    private var lastY = 0f

    /**
     * The touch point goes to the helper before any item is looked up, so it is set even when the
     * touch lands on empty space and no drag starts. Only view holders that implement EnabledCheck
     * and report enabled can be dragged.
     */
    fun handleTouchDown(event: MotionEvent) {
        lastX = event.x
        lastY = event.y
        dragHelper.setTouchPoint(PointF(event.x, event.y))
        val childView = findChildViewUnder(event.x, event.y) ?: return
        val viewHolder = findContainingViewHolder(childView) ?: return
        if (viewHolder is EnabledCheck && viewHolder.isEnabled())
            itemTouchHelper.startDrag(viewHolder, true)
    }

    /**
     * Touches are inspected only in drag mode and are always passed on to super, so scrolling and
     * clicks still receive them. Up and cancel clear the helper's touch point.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (inDraggedModel) {
            when (ev.action.and(ev.actionMasked)) {
                MotionEvent.ACTION_DOWN -> {
                    if (inDraggedModel) {
                        handleTouchDown(ev)
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    dragHelper.setTouchPoint(null)
                }
                else -> {}
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
