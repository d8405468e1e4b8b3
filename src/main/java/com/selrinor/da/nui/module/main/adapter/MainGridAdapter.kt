/*
 * Supplies a drag-sortable grid with one cell per native item, then one per app item, then a
 * trailing add tile, padded with empty cells. Both source lists are kept beside the inherited
 * items list, and any change to either list must be mirrored in items, either by a full
 * rebuildItems pass or by the step-by-step removal in removeItem. Drags are limited to the native
 * block, and removals keep the padded size at a multiple of four with a minimum of four cells.
 */
package com.selrinor.da.nui.module.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.selrinor.da.nui.component.recycler.grid.GridViewHolder
import com.selrinor.da.nui.module.main.bean.AddAppBean
import com.selrinor.da.nui.module.main.bean.EmptyAppBean
import com.selrinor.da.nui.module.main.bean.DualaidAppBean
import com.selrinor.da.nui.module.main.bean.RecommendAppBean
import com.selrinor.da.nui.module.main.viewholders.AddAppViewHolder
import com.selrinor.da.nui.module.main.viewholders.AppItemViewHolder
import com.selrinor.da.nui.module.main.viewholders.EmptyViewHolder
import com.selrinor.da.nui.module.main.viewholders.InstalledAppViewHolder
import com.galtenor.kxqp.yhsuper.bean.AppInfoBean
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2

class MainGridAdapter : com.selrinor.da.nui.component.recycler.grid.GridAdapter() {

    /**
     * Reassigned with a fresh copy on each setNativeItems call, so callers' lists are never held
     * directly.
     */
    private var nativeItems = ArrayList<SkNativeInfoBean2>()
    private val appItems = ArrayList<AppInfoBean>()

    /**
     * The same AddAppBean instance is appended at the end of items by init and by every rebuild.
     */
    private val tailItems = listOf(AddAppBean())

    init {
        items.addAll(tailItems)
    }

    val nativeCount: Int
        get() = nativeItems.size

    val appCount: Int
        get() = appItems.size

    /**
     * Counts only the real data cells; the add tile and the empty padding cells are excluded.
     */
    val totalCount: Int
        get() = appCount + nativeCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateGridViewHolder(parent, viewType)
    }

    /**
     * View types 0 and 1 share the drag item layout but get different holders; any other type is
     * delegated to the base adapter.
     */
    override fun onCreateGridViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drag_grid_item, parent, false)
                AppItemViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.drag_grid_item, parent, false)
                InstalledAppViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_add_item, parent, false)
                AddAppViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.grid_white_item, parent, false)
                EmptyViewHolder(view)
            }
            else -> super.onCreateGridViewHolder(parent, viewType)
        }
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // Moves are only applied when both ends fall inside the native block, so app, add and
        // empty cells never shift.
        if (fromPosition >= 0 && fromPosition < nativeItems.size &&
            toPosition >= 0 && toPosition < nativeItems.size) {
            nativeItems.add(toPosition, nativeItems.removeAt(fromPosition))
            super.moveItem(fromPosition, toPosition)
        }
    }

    fun setNativeItems(newItems: List<SkNativeInfoBean2>?) {
        nativeItems = newItems?.let { ArrayList(it) } ?: ArrayList()
        rebuildItems()
    }

    /**
     * Returns the backing list itself, so mutating it does not touch items or notify the grid.
     */
    fun getNativeItems(): ArrayList<SkNativeInfoBean2> {
        return nativeItems
    }

    fun setAppItems(newItems: List<AppInfoBean>?) {
        appItems.clear()
        newItems?.let { appItems.addAll(it) }
        rebuildItems()
    }

    /**
     * Positions at or past totalCount are ignored, so the add tile and padding cells cannot be
     * removed.
     */
    fun removeItem(position: Int) {
        if (position < 0 || position >= totalCount) {
            return
        }

        // Positions below nativeCount map to native items, and the remainder index app items,
        // matching the order built in rebuildItems.
        if (position < nativeCount) {
            nativeItems.removeAt(position)
        } else {
            appItems.removeAt(position - nativeCount)
        }

        items.removeAt(position)
        notifyItemRemoved(position)

        // 总数如果是4的倍数 则删除空
        when {
            (nativeItems.size + appItems.size + 1) % 4 == 0 -> {
                // 从后往前移除
                for (i in items.size - 1 downTo 0) {
                    if(items[i] is EmptyAppBean){
                        items.removeAt(i)
                        notifyItemRemoved(i)
                    }else{
                        break
                    }
                }
            }
            items.size >= 4 && items.size % 4 == 0 -> {
                // 不需要添加空view
            }
            else -> {
                items.add(EmptyAppBean())
                notifyItemInserted(items.size - 1)
            }
        }
    }

    private fun rebuildItems() {
        items.clear()

        items.addAll(nativeItems.map { DualaidAppBean(bean = it) })
        items.addAll(appItems.map { RecommendAppBean(bean = it) })
        items.addAll(tailItems)

        // 用空view补齐, 至少4个且为4的倍数
        val missingViews = when {
            // Example: 6 cells gives (4-2)%4=2 padding for 8 total, 8 cells gives 0, and the lone
            // add tile gives 3.
            items.size <= 4 -> 4 - items.size
            else -> (4 - items.size % 4) % 4
        }
        
        // The range 1..0 is empty, so no padding is added when missingViews is zero.
        for (i in 1..missingViews) {
            items.add(EmptyAppBean())
        }
        notifyDataSetChanged()
    }
}
