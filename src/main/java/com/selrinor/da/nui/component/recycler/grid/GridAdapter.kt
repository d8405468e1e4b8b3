/*
 * Adapts a list of GridItem to a RecyclerView. Each item's type becomes its view type,
 * createHolder builds the holder, and bindHolder attaches the click listeners before passing the
 * item to the holder. Subclasses fill data and override createHolder. moveItem reorders the list
 * and notifies the view.
 */
package com.selrinor.da.nui.component.recycler.grid

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrinor.da.nui.component.recycler.grid.model.GridItem

abstract class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Optional; when it is null, long clicks are not consumed.
     */
    private var onItemLongClickListener: ((index: Int, view: View) -> Boolean)? = null
    private var onItemClickListener: ((index: Int, view: View) -> Unit)? = null
    /**
     * Shared backing list that every position-based method indexes into, so changes to it need a
     * matching notify call.
     */
    protected val data = arrayListOf<GridItem>()

    /** The items, for adapters that fill the list themselves. */
    val items: ArrayList<GridItem>
        get() = data

    /** 设置长按监听*/
    fun setOnItemLongClickListener(listener: ((index: Int, view: View) -> Boolean)?) {
        onItemLongClickListener = listener
    }

    /** 设置单击监听*/
    fun setOnItemClickListener(listener: ((index: Int, view: View) -> Unit)?) {
        onItemClickListener = listener
    }

    /** 获取Item实体*/
    fun getItem(position: Int): GridItem? {
        // Out-of-range positions, including -1, give null instead of throwing.
        if (position<0 || position>=data.size) return null
        return data[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder came from createHolder, which returns a GridViewHolder.
        bindHolder(holder as GridViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindHolder(holder as GridViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Unlike getItem, this has no bounds check.
        return data[position].type
    }

    /** The holder for a view type; subclasses inflate their own layouts here. */
    open fun onCreateGridViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        return createHolder(parent, viewType)
    }

    /** 创建ViewHolder，子类通过view构造viewHolder*/
    open fun createHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val context = parent.context
        return SimpleViewHolder(context)
    }

    open fun bindHolder(holder: GridViewHolder, position: Int, payloads: List<Any>) {
        // payloads 用于局部更新
        setupListeners(holder)
        holder.bind(data[position], payloads)
    }

    open fun bindHolder(holder: GridViewHolder, position: Int) {
        setupListeners(holder)
        holder.bind(data[position])
    }

    /* 统一设置点击监听 */
    private fun setupListeners(holder: GridViewHolder) {
        if(holder.isClickable()) {
            holder.itemView.setOnClickListener {
                // The position is read when the click happens, not when the holder is bound, so it
                // follows moves; it can be NO_POSITION if the item was removed.
                onItemClickListener?.invoke(holder.adapterPosition, holder.itemView)
            }
        } else {
            // Holders are recycled, so a listener left from an earlier bind has to be cleared.
            holder.itemView.setOnClickListener(null)
        }

        if(holder.isLongClickable()) {
            holder.itemView.setOnLongClickListener {
                // With no listener this returns false, which leaves the long press unconsumed.
                onItemLongClickListener?.invoke(holder.adapterPosition, holder.itemView) ?: false
            }
        } else {
            holder.itemView.setOnLongClickListener(null)
        }
    }

    open fun moveItem(fromPosition: Int, toPosition: Int) {
        // Invalid indices are ignored silently, with no notification.
        if (fromPosition !in data.indices || toPosition !in data.indices) return

        val item = data.removeAt(fromPosition)
        // For example, moving 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts it at 3
        // to give [A,C,D,B].
        data.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }
}
