/*
 * Drives a grid whose items are native entries first, then app entries, then one add placeholder,
 * padded with blank cells. setNativeInfos and setAppInfos replace a source list and call
 * rebuildItems, which regenerates items from both lists. moveItem and removeItem edit a source
 * list and items together, so a position means the same entry in both. View types 0 to 3 get their
 * own holders, and other types go to the base adapter.
 */
package app.grid.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ItemAdapter
import adapter.ItemViewHolder
import app.bean.AddAppBean
import app.bean.DualaidAppBean
import app.bean.EmptyAppBean
import app.bean.RecommendAppBean
import app.viewholder.AddAppViewHolder
import app.viewholder.AppInfoViewHolder
import app.viewholder.DualAidAppViewHolder
import app.viewholder.NormalItemHolder
import com.android.app.resource.R
import com.torsarix.nui.yhsuper.bean.AppInfoBean
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2

class GridAppAdapter : ItemAdapter() {
    var nativeInfos: ArrayList<SkNativeInfoBean2> = ArrayList()
    var appInfos: ArrayList<AppInfoBean> = ArrayList()
    /**
     * Built once, so every rebuild appends the same add-button instance after the real entries.
     */
    private var placeholders = listOf(AddAppBean())

    init {
        items.addAll(placeholders)
    }

    /**
     * Types 0 and 1 both inflate the drag cell layout with different holders, 2 the add layout and
     * 3 the white blank layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.drag_grid_item, parent, false)
                DualAidAppViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.drag_grid_item, parent, false)
                AppInfoViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_add_item, parent, false)
                AddAppViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_white_item, parent, false)
                NormalItemHolder(view)
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Moves only inside the native section. A drag that starts or ends on an app, placeholder or
     * blank cell is ignored. nativeInfos is reordered before the base adapter is told, so the two
     * stay aligned.
     */
    override fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition in 0 until nativeInfos.size && toPosition in 0 until nativeInfos.size) {
            nativeInfos.removeAt(fromPosition).also {
                nativeInfos.add(toPosition, it)
            }
            super.moveItem(fromPosition, toPosition)
        }
    }

    /**
     * Positions follow the native-then-app order: below nativeCount they index nativeInfos, and
     * the rest are offset into appInfos. For example, with 3 natives, position 4 removes
     * appInfos[1].
     */
    fun removeItem(position: Int) {
        if (position < 0 || position >= totalCount) return
        if (position < nativeCount) {
            nativeInfos.removeAt(position)
        } else {
            appInfos.removeAt(position - nativeCount)
        }
        items.removeAt(position)
        notifyItemRemoved(position)
        //添加空白item
        val currentItems = appCount + nativeCount + 1
        when {
            currentItems % 4 == 0 -> {
                for (i in items.size - 1 downTo 0) {
                    if (items[i] is EmptyAppBean) {
                        items.removeAt(i)
                        notifyItemRemoved(i)
                    } else {
                        break
                    }
                }
            }

            // If items already fill whole rows nothing changes. Otherwise one blank cell is
            // appended.
            items.size >= 4 && items.size % 4 == 0 -> {

            }

            else -> {
                items.add(EmptyAppBean())
                notifyItemInserted(items.size - 1)
            }
        }

    }

    val nativeCount: Int
        get() = nativeInfos.size

    val appCount: Int
        get() = appInfos.size

    val totalCount: Int
        get() = appCount + nativeCount


    @SuppressLint("NotifyDataSetChanged")
    fun rebuildItems() {
        items.clear()

        items.addAll(nativeInfos.map { DualaidAppBean(bean = it) })
        items.addAll(appInfos.map { RecommendAppBean(bean = it) })
        items.addAll(placeholders)
        // Blank cells needed to reach a multiple of four and at least four cells. For example, 1
        // item gives 3, 6 items give (4 - 2) % 4 = 2, and 8 give 0.
        val emptyNeed = if (items.size <= 4) {
            4 - items.size
        } else {
            (4 - items.size % 4) % 4
        }
        if (emptyNeed >= 1) {
            repeat(emptyNeed) { items.add(EmptyAppBean()) }
        }
        notifyDataSetChanged()
    }


    /**
     * A null list clears the natives. The input is copied into a new ArrayList, so later changes
     * to the caller's list don't shift adapter positions.
     */
    fun setNativeInfos(list: List<SkNativeInfoBean2>?) {
        nativeInfos = ArrayList(list ?: emptyList())
        rebuildItems()
    }

    /**
     * Refills the existing appInfos object in place instead of replacing it, and null clears it.
     */
    fun setAppInfos(list: List<AppInfoBean>?) {
        appInfos.clear()
        appInfos.addAll(list ?: emptyList())
        rebuildItems()
    }
}
