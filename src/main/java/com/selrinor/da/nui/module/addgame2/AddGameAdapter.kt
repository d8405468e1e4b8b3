/*
 * Shows hot entries first and the full list after them in one RecyclerView, with a jump-to-letter
 * helper. Positions below hotList.size belong to the hot list, and the rest map to list at
 * position minus hotList.size; getItemViewType, onBindViewHolder and scrollToLetter all depend on
 * this mapping. setData replaces both lists and redraws everything, and scrollToLetter needs
 * onAttachedToRecyclerView to have run first.
 */
package com.selrinor.da.nui.module.addgame2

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
import com.selrinor.da.nui.util.LogUtil
import java.util.Locale

class AddGameAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var recyclerView: RecyclerView? = null
    private var itemClickListener: ((Int, AppInfo) -> Unit)? = null
    private val list = mutableListOf<AppInfo>()
    private val hotList = mutableListOf<AppInfo>()

    fun setOnItemClickListener(listener: ((Int, AppInfo) -> Unit)?) {
        itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<AppInfo>?, hotList: List<AppInfo>?) {
        this.list.clear()
        this.list.addAll(list ?: emptyList())
        this.hotList.clear()
        this.hotList.addAll(hotList ?: emptyList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types inflate the same row layout, and each holder shows or hides its own
        // parts of it.
        val inflater: View = LayoutInflater.from(parent.context).inflate(
            R.layout.add_game_list_item_all_app2,
            parent,
            false
        )
        return when (viewType) {
            0 -> HotHeaderHolder(inflater)
            else -> GameItemHolder(inflater)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GameItemHolder) {
            // Full-list rows are indexed by subtracting the hot count: with 3 hot entries,
            // position 5 binds list[2] and passes 2 as the holder's index.
            val data = list[position - hotList.size]
            holder.bind(data, position - hotList.size, list)
            holder.itemView.setOnClickListener {
                // The callback gets the adapter position, not the index within list.
                itemClickListener?.invoke(position, data)
            }
        } else if (holder is HotHeaderHolder) {
            val data = hotList[position]
            holder.bind(data, hotList, position)
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(position, data)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size + hotList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < hotList.size) {
            0
        } else {
            1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * selectLetter is compared with the uppercased first character of each sortLetters, so it must
     * be given in that form; entries with empty sortLetters never match a non-empty letter.
     */
    fun scrollToLetter(selectLetter: String) {
        val recyclerView = this.recyclerView ?: return
        var position = -1
        // Stops at the first entry whose initial matches the selected letter
        for (i in list.indices) {
            val data = list[i]
            val inital = if (!TextUtils.isEmpty(data.sortLetters)) {
                data.sortLetters.substring(0, 1).uppercase(Locale.getDefault())
            } else {
                ""
            }
            LogUtil.log(
                "AddGameAdapter",
                "i:_" + i + " inital:_" + inital + " slideBarSection:_" + selectLetter + " data_size:_" + list.size
            )
            if (inital == selectLetter) {
                // Converts the list index to an adapter position: with 3 hot entries, a match at i
                // = 4 scrolls to position 7.
                val tmp = i + hotList.size
                position = i
                if (tmp < this.itemCount) {
                    position = tmp
                }
                break
            }
        }
        if (position == -1) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Offset 0 puts the target row at the top, while other layout managers only scroll
            // until the row is visible.
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    companion object {

    }

}
