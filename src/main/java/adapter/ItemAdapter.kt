/*
 * Base RecyclerView adapter over a mutable SpanItem list: binding wires click handlers and hands
 * each item to its holder, and optional listeners get the clicked position and view. Code that
 * edits items directly must notify the adapter itself, while moveItem does so for moves.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.grid.SpanItem

abstract class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    private var onItemLongClickListener: ((position: Int, itemView: View) -> Boolean)? = null
    private var onItemClickListener: ((position: Int, itemView: View) -> Unit)? = null
    val items = ArrayList<SpanItem>()

    /**
     * Returns null for any index outside the list, whereas the bind and view-type methods index
     * items directly.
     */
    fun getItem(position: Int) = if (position in 0 until items.size) {
        items[position]
    } else null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindClickListeners(holder)
        holder.bindItem(items[position])
    }

    /**
     * bindItemWithPayloads ignores the payloads and calls bindItem, so a partial update redraws
     * the whole item.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any?>) {
        bindClickListeners(holder)
        holder.bindItemWithPayloads(items[position], payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return DefaultItemViewHolder(parent.context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * The lambdas read adapterPosition and the listener fields at click time, so a moved row
     * reports its current position. Without a long-click listener the handler returns false, which
     * leaves the event unconsumed.
     */
    fun bindClickListeners(holder: ItemViewHolder) {
        if (holder.isClickEnabled()) {
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(holder.adapterPosition, holder.itemView)
            }
        } else
            holder.itemView.setOnClickListener(null)

        if (holder.isLongClickEnabled()) {
            holder.itemView.setOnLongClickListener {
                onItemLongClickListener?.invoke(holder.adapterPosition, holder.itemView) ?: false
            }
        } else
            holder.itemView.setOnLongClickListener(null)
    }

    fun setOnItemClickListener(listener: ((position: Int, itemView: View) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: ((position: Int, itemView: View) -> Boolean)?) {
        onItemLongClickListener = listener
    }

    /**
     * 将某个位置的条目移动到某个位置
     * @param initialPos 初始位置pos
     * @param afterPos 移动后到达的位置
     */
    open fun moveItem(initialPos: Int, afterPos: Int) {
        // If either index is out of range, the call does nothing. Example: with [A,B,C] and (0,2),
        // removeAt gives [B,C] and the insert at 2 gives [B,C,A].
        if (initialPos !in items.indices || afterPos !in items.indices) {
            return
        }
        val item = items.removeAt(initialPos)
        items.add(afterPos, item)
        notifyItemMoved(initialPos, afterPos)
    }
}
