package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels between the items of a list: after every item but the last.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
            ?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.right = space else outRect.bottom = space
    }
}
