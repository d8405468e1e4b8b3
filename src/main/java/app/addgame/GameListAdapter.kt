/*
 * Feeds a RecyclerView with two lists laid end to end: hot apps take the first hotList.size
 * positions and all apps follow. updateData replaces both lists and redraws everything,
 * getItemViewType picks the row type by position, and onBindViewHolder maps the adapter position
 * back to an index in the matching list. Both row types inflate one layout but bind through
 * different holders. scrollToLetter works only after the adapter is attached, because it needs the
 * RecyclerView captured in onAttachedToRecyclerView.
 */
package app.addgame

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.selrinor.diagnostics.AppInfo
import com.selrinor.da.nui.module.addgame2.GameItemHolder
import com.selrinor.da.nui.util.LogUtil
import java.util.ArrayList
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class GameListAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 分割出单独的热门列表
    val appList: ArrayList<AppInfo> = ArrayList<AppInfo>()
    val hotList: ArrayList<AppInfo> = ArrayList<AppInfo>()
    /**
     * Called with the adapter position, not the list index, so for all-app rows the value includes
     * the hot-list offset.
     */
    private var itemClickListener: ((position: Int, item: AppInfo) -> Unit)? = null

    /**
     * Null until the adapter is attached, and while it is null scrollToLetter returns without
     * scrolling.
     */
    private var recyclerView: RecyclerView? = null

    companion object {
        /**
         * TYPE_HOT_APP marks hot rows and TYPE_ALL_APP marks all-app rows. Both inflate the same
         * layout.
         */
        private const val TYPE_HOT_APP = 0
        private const val TYPE_ALL_APP = 1
    }

    fun setOnItemClickListener(listener: ((position: Int, item: AppInfo) -> Unit)?) {
        this.itemClickListener = listener
    }

    /**
     * Null for either argument empties that list. Elements are copied into the adapter's own
     * lists, so later changes to the caller's lists are not shown until the next call.
     */
    fun updateData(appList: List<AppInfo>?, hotAppList: List<AppInfo>?) {
        this.appList.clear()
        this.appList.addAll(appList ?: emptyList()) // 添加新列表数据
        this.hotList.clear()
        this.hotList.addAll(hotAppList ?: emptyList())
        notifyDataSetChanged() // 刷新整个列表
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 hot apps, positions 0 to 2 are hot rows and position 3 is the first
        // all-app row.
        return if (position < hotList.size) {
            TYPE_HOT_APP
        } else {
            TYPE_ALL_APP
        }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.add_game_list_item_all_app2,
                parent,
                false
            )
        return when (viewType) {
            TYPE_HOT_APP -> {
                GameViewHolder(view) // 热门应用
            }

            else -> {
                GameItemHolder(view) // 全部应用
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 hot apps and 10 other apps give 13 rows.
        return appList.size + hotList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The branch follows the holder class chosen in onCreateViewHolder. Example: with 3 hot
        // apps, position 5 reads appList[2].
        when (holder) {
            is GameItemHolder -> {
                // 全部应用，下标需减去热门列表的长度
                val item = appList[position - hotList.size]
                holder.bind(item, position - hotList.size, appList)
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(
                        position,
                        item
                    )
                }
            }
            is GameViewHolder -> {
                val hotItem = hotList[position] // 确保使用的是 hotList
                holder.bind(
                    hotItem,
                    hotList,
                    position
                ) // 传入 hotList
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(
                        position,
                        hotItem
                    )
                }
            }
        }
    }

    /**
     * 滚动到指定字母索引位置
     * @param selectLetter 选中的字母索引
     */
    fun scrollToLetter(selectLetter: String) {
        val rcv = recyclerView ?: return
        val data = appList
        var pos = -1
        for (i in 0 until data.size) {
            val sortName = data[i].sortName()
            val inital = if(!TextUtils.isEmpty(sortName))
                sortName!!.substring(0, 1).uppercase(
                    Locale.getDefault()
                ) else ""
            LogUtil.info(
                "AddGameAdapter",
                "i:_$i inital:_$inital slideBarSection:_$selectLetter data_size:_" + data.size
            )

            // The first appList entry whose initial matches wins. Hot rows are never searched, and
            // the match is shifted past them. Example: with 3 hot apps and the first "B" at index
            // 4, the result is position 7.
            if (inital == selectLetter) {
                pos = i
                val offset: Int = hotList.size
                if (pos + offset < itemCount) {
                    pos += offset
                }
                break
            }
        }
        // If no initial matches, the list stays where it is.
        if (pos == -1) return
        val layoutManager = rcv.layoutManager as? LinearLayoutManager
        // With a LinearLayoutManager the row is pinned to the top edge. Other layout managers only
        // bring it into view.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(pos, 0)
        } else {
            rcv.scrollToPosition(pos)
        }
    }
}
