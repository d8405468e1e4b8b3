/*
 * Handles drag-only reordering of RecyclerView items through AutoMoveItemTouchHelper and passes
 * every visible effect and data change to the listener lambdas assigned by the owner. When a drag
 * is selected, onSelectedChanged draws the item view into dragBitmap, records where the finger
 * sits inside the item and sets dragging. While that flag is set, the draw callbacks draw;
 * clearView then clears the flag and recycles the bitmap. The caller should set touchPoint before
 * a drag begins, otherwise the offset is measured from (0, 0). Swiping is never enabled, because
 * every movement-flag result passes 0 as the swipe directions.
 */
package drag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import androidx.recyclerview.widget.AutoMoveItemTouchHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selrinor.da.nui.util.LogUtil
import ui.swipe.EnabledCheck

class DragItemCallback(val context: Context) : AutoMoveItemTouchHelper.Callback() {

    companion object {}

    var dragging = false
    var touchPoint: PointF? = null
    /**
     * Finger position minus the item's top-left corner when the drag starts. For example, a touch
     * at (130, 420) on an item at (100, 400) gives (30, 20). chooseDropTarget adds this offset to
     * curX/curY to get back the finger position.
     */
    var touchOffset: Pair<Int, Int>? = null
    var dragBitmap: Bitmap? = null
    var dragStartListener: (RecyclerView.ViewHolder, x: Float, y: Float) -> Unit = { _, _, _ -> }
    var moveListener: (fromPosition: Int, toPosition: Int) -> Unit = { _, _ -> }
    var clearListener: (RecyclerView.ViewHolder) -> Unit = {}
    var childDrawFilter: (canvas: Canvas, viewHolder: RecyclerView.ViewHolder) -> Boolean = { _, _ -> false }
    var drawOverListener: (canvas: Canvas, dragBitmap: Bitmap?, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float) -> Unit = { _, _, _, _, _ -> }


    override fun isLongPressDragEnabled(): Boolean {
        return false
    }


    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        // A tenth of the item's size is used as a margin. The hit box is narrowed horizontally but
        // widened vertically: for a 200x100 item, x must be at least 20 px inside the target's
        // sides, while y may be up to 10 px beyond its top or bottom.
        val insetH = selected.itemView.width / 10
        val insetV = selected.itemView.height / 10
        touchOffset?.let { (offsetX, offsetY) ->
            val x = offsetX + curX
            val y = offsetY + curY
            val target = dropTargets.find {
                x >= it.itemView.left + insetH && x <= it.itemView.right - insetH && y <= it.itemView.bottom + insetV && y >= it.itemView.top - insetV
            }
            if (target != null) {
                return target
            }
        }
        // Used when no drag has set touchOffset yet or no target contains the finger position; the
        // library's default choice then applies.
        return super.chooseDropTarget(selected, dropTargets, curX, curY)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        LogUtil.verbose("dragItemCb", "clearView")
        dragging = false
        // Nulled after recycling so that drawOverListener never receives a recycled bitmap.
        dragBitmap?.recycle()
        dragBitmap = null
        clearListener(viewHolder)
        super.clearView(recyclerView, viewHolder)
    }

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // Moving 5% of the item's size is enough for the helper to look for a drop target.
        return 0.05f
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only enabled EnabledCheck holders can be dragged. Grids allow all four directions, and
        // other layouts allow only vertical movement.
        return if (viewHolder is EnabledCheck && viewHolder.isEnabled) {
            if (recyclerView.layoutManager is GridLayoutManager) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            } else {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (!dragging) return

        // If childDrawFilter returns true, the filter has drawn the child and the default
        // translated drawing is skipped.
        if (childDrawFilter(c, viewHolder)) return
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (!dragging) return
        drawOverListener(c, dragBitmap, viewHolder, dX, dY)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Both the dragged item and the target must be enabled, so an item never swaps with a
        // disabled one. Returning true tells the helper the item now sits at the target's
        // position, so moveListener is expected to reorder the data.
        if (viewHolder is EnabledCheck && target is EnabledCheck && viewHolder.isEnabled && target.isEnabled) {
            moveListener(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragging = true

            // Sized to the item view; a zero width or height makes createBitmap throw.
            dragBitmap =
                Bitmap.createBitmap(
                    viewHolder.itemView.width,
                    viewHolder.itemView.height,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(dragBitmap!!)
            viewHolder.itemView.draw(canvas)
            // If touchPoint was never set, the finger is treated as being at (0, 0), which gives a
            // negative offset.
            val point = touchPoint ?: PointF()
            touchOffset = Pair(point.x.toInt() - viewHolder.itemView.left, point.y.toInt() - viewHolder.itemView.top)
            dragStartListener(viewHolder, point.x, point.y)
            LogUtil.verbose("dragItemCb", "touchOffset:" + touchOffset + "  touchPoint:" + touchPoint)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }


    /**
     * Only logs, because the movement flags never enable a swipe direction.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        LogUtil.verbose("dragItemCb", "onSwiped: direction=" + direction)
    }
}
