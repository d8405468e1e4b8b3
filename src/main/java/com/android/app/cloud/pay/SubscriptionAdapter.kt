/*
 * Shows CloudOrderInfo options in a RecyclerView, inflating one item_subscription_cloud row per
 * option. onBindViewHolder passes each option to OptionViewHolder.bind, which draws its price and
 * mirrors its selected flag in the check icon, tag colour and selected state. A tap only reports
 * the option to onOptionSelected; the adapter never changes selected itself, so the caller must
 * update the flags and rebind to move the highlight.
 */
package com.android.app.cloud.pay

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.app.cloud.data.CloudProduct
import com.android.app.resource.R

/**
 * 定制选项的RecyclerView适配器
 *
 * @param options 选项列表
 * @param onOptionSelected 选项选中变化回调
 */
class SubscriptionAdapter(
    private val options: List<CloudProduct.CloudOrderInfo>,
    private val onOptionSelected: (CloudProduct.CloudOrderInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "SubscriptionAdapter"

    /**
     * 选项ViewHolder，内部类
     */
    inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvPrice: TextView
        private val checkIcon: ImageView
        private val tvTag: TextView
        init {
            tvPrice = view.findViewById(R.id.tv_price)
            checkIcon = view.findViewById(R.id.iv_order_check)
            tvTag = view.findViewById(R.id.tv_tag)
        }

        fun bind(option: CloudProduct.CloudOrderInfo) {
            Log.d(TAG, "bind: $option")
            // The price is shown exactly as stored, with a yuan sign and a per-month suffix; no
            // rounding or formatting is applied.
            tvPrice.text = "￥ ${option.orderCurrentPrice}/月"
            tvTag.setTextColor(if (option.selected) Color.parseColor("#ffffff") else Color.parseColor("#333333"))
            checkIcon.visibility = if (option.selected) View.VISIBLE else View.GONE
            tvTag.isSelected = option.selected
            itemView.isSelected = option.selected
            // Each bind replaces the previous listener, so a recycled row always reports the
            // option it currently shows.
            itemView.setOnClickListener {
                onOptionSelected(option) // 回调选中的选项
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscription_cloud, parent, false)
        return OptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OptionViewHolder).bind(options[position])
    }

    override fun getItemCount(): Int = options.size
}
