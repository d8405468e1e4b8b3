/*
 * Shows a list of Recorder entries, one row each, built from item_buy_recorder_layout and filled
 * by RecorderViewHolder. setData swaps the whole list and redraws every row.
 */
package com.selrinor.da.nui.module.member.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.app.resource.R
import com.selrinor.da.nui.module.member.vip.bean.Recorder

class RecorderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows show until setData is called.
     */
    private var items: List<Recorder> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates RecorderViewHolder.
        bindItemHolder(holder as RecorderViewHolder, position)
    }

    fun setData(data: List<Recorder>) {
        // There are no per-item change events, so every visible row is rebound.
        items = data
        notifyDataSetChanged()
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): RecorderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_buy_recorder_layout, parent, false)
        return RecorderViewHolder(view)
    }

    fun bindItemHolder(holder: RecorderViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
