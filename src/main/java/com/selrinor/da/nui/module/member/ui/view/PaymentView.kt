/*
 * Shows a title and a horizontal list of payment methods, lets the user pick one, and sends an
 * analytics click event when the choice changes. Callers pass data to setPayTypes; it,
 * updateAdapterList and restoreSelection each push a list to the inner adapter, whose view holders
 * bind rows and handle taps. The checked flag lives on the PaymentInfo objects, which are shared
 * between items and the adapter's list copy, so a tap changes both. selectedIndex tracks the
 * checked row's position in the adapter list, and reportPayTypeClick limits reports for each
 * method to one per second.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.membership.PaymentInfo
import com.android.app.resource.R
import com.example.bytedancebi.BiReport
import dimen.DimenUtil
import decoration.SpaceItemDecoration
import config.DeviceConfig
import kotlin.math.abs

class PaymentView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0) :
    RelativeLayout(context, attributeSet, i) {

    private lateinit var mAdapter: PayTypeAdapter
    /**
     * Last method whose report got past the throttle; setPayTypes only reports when this is still
     * null.
     */
    private var selectedItem: PaymentInfo? = null
    /**
     * Position in the adapter's list, not in items, of the row the click handler will uncheck
     * next.
     */
    private var selectedIndex: Int = 0
    private val items = mutableListOf<PaymentInfo>()
    /**
     * Last report time in milliseconds per method, looked up by PaymentInfo equality.
     */
    var payTypeForBITimeMap: MutableMap<PaymentInfo, Long>

    init {
        initTitleView()
        initRecyclerView()
        payTypeForBITimeMap = HashMap()
    }

    fun initRecyclerView() {
        val recyclerView = RecyclerView(context)
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpaceItemDecoration(DimenUtil.dpToPx(context, 5)))
        mAdapter = PayTypeAdapter()
        recyclerView.adapter = mAdapter
        // With no item animator, notifyItemChanged redraws the old row without a change animation.
        recyclerView.itemAnimator = null
        // Regular style gives a full-width row 90dp tall, 12dp below the title; compact style
        // wraps content and sits at the end, beside the vertically centred title.
        val layoutParams = if (!DeviceConfig.isCompactStyle()) {
            LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 90)).apply {
                topMargin = DimenUtil.dpToPx(context, 12)
                addRule(BELOW, R.id.pay_type_title)
            }
        } else {
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(ALIGN_PARENT_END)
            }
        }
        addView(recyclerView, layoutParams)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initTitleView() {
        TextView(context).also {
            it.id = R.id.pay_type_title
            it.setTextColor(getContext().resources.getColor(com.kwad.sdk.R.color.color_333333))
            it.textSize = 14F
            it.text = if (DeviceConfig.isCompactStyle()) {
                "支付方式："
            } else {
                "选择支付方式"
            }
            val layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            if (DeviceConfig.isCompactStyle()) {
                layoutParams.addRule(CENTER_VERTICAL)
            }
            addView(it, layoutParams)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterList() {
        // Only type 1 entries reach the adapter here; with none, the method returns and the
        // adapter keeps its old list.
        val normalItems = items.filter { it.type == 1 }.toMutableList() // 记得转换为 MutableList

        // 检查 normalItems 是否为空
        if (normalItems.isEmpty()) {
            return // 没有可用的支付方式，直接返回
        }

        // 检查是否有已选中的项目
        val checked = normalItems.find { it.isChecked }

        // 如果没有选中的项目，则默认选中第一个
        if (checked == null) {
            normalItems.forEach { it.isChecked = false }  // 先全部取消选中
            normalItems.first().isChecked = true         // 选中第一项
            selectedIndex = 0
            reportPayTypeClick(normalItems.first())
        } else {
            // The index is taken in the filtered list because that is what the adapter will hold.
            selectedIndex = normalItems.indexOf(checked) // 更新已选中项目的索引
        }

        // 更新适配器数据
        mAdapter.updateItems(normalItems)
    }

    /**
     * Reads the adapter's list, so it returns null when nothing is checked or no list was pushed
     * yet.
     */
    fun getSelectedData(): PaymentInfo? {
        return mAdapter.items.find { it ->
            it.isChecked
        }
    }

    /**
     * 上报支付方式点击事件
     * 增加上报时间间隔控制，避免短时间内重复上报
     */
    fun reportPayTypeClick(payTypeInfo: PaymentInfo?) {
        if (payTypeInfo == null) {
            return
        }

        // 检查是否已经上报过，并且是否在允许的时间间隔内
        val currentTime = System.currentTimeMillis()

        // Example: a report at 5000 ms blocks the same method at 5600 ms (gap 600), while 6000 ms
        // (gap 1000) is reported.
        if (payTypeForBITimeMap.containsKey(payTypeInfo)) {
            val lastReportTime = payTypeForBITimeMap[payTypeInfo]!!
            if (abs(currentTime - lastReportTime) < 1000) {
                // 在指定时间间隔内，不重复上报
                return
            }
        }

        // Set only after the throttle passes, so a skipped report leaves the previous value.
        selectedItem = payTypeInfo
        // 更新最后一次上报时间
        payTypeForBITimeMap[payTypeInfo] = currentTime

        // 上报数据
        BiReport.getInstance().putKey("da_activity", "开通会员页面")
            .putKey("da_pay_type_id", payTypeInfo.id)
            .putKey("da_pay_type_name", payTypeInfo.name)
            .putKey("da_view", "开通会员-支付方式选择")
            .apply("da_click")
    }


    @SuppressLint("NotifyDataSetChanged")
    fun restoreSelection() {
        // Unlike updateAdapterList, this neither filters by type nor checks a default; with
        // nothing checked the index falls back to 0 while no row is marked.
        if (items.isEmpty()) return
        val list = items.toMutableList() // 直接转换成 MutableList，方便后续操作
        val checked = list.find { it.isChecked }
        selectedIndex = checked?.let { list.indexOf(it) } ?: 0
        mAdapter.updateItems(list)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPayTypes(data: List<PaymentInfo>) {
        items.clear() // 清空现有数据
        items.addAll(data) // 添加新的数据

        val checked = items.find { it.isChecked }

        if (checked != null) {
            // 如果有选中项，上报点击事件（如果之前没有上报过），并更新 selectedIndex
            if (selectedItem == null) {
                reportPayTypeClick(checked)
            }
            selectedIndex = items.indexOf(checked)

        } else {
            selectedIndex = 0 // 没有选中项时索引置为 0
        }

        // The adapter copies this snapshot again, so later edits to items do not change its list.
        mAdapter.updateItems(items.toList()) // 使用不可变列表更新适配器

    }


    inner class PayTypeViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        val descriptionView: TextView = rootView.findViewById(R.id.vip_payment_description)
        val iconView: ImageView = rootView.findViewById(R.id.vip_payment_icon)
        val nameView: TextView = rootView.findViewById(R.id.vip_payment_name)

        fun bind(itemData: PaymentInfo, position: Int) {
            descriptionView.text = itemData.tips
            nameView.text = itemData.name
            iconView.setImageResource(itemData.icon)
            rootView.isSelected = itemData.isChecked
            rootView.setOnClickListener {
                // The bounds check skips unchecking when selectedIndex no longer fits the
                // adapter's current list, e.g. after a shorter list was pushed.
                if (selectedIndex >= 0 && selectedIndex < mAdapter.items.size) {
                    mAdapter.items[selectedIndex].isChecked = false
                    mAdapter.notifyItemChanged(selectedIndex)
                }

                // position is the one captured when this row was last bound.
                selectedIndex = position
                itemData.isChecked = true
                reportPayTypeClick(itemData)
                // The new row is marked directly rather than rebound, so only the old row goes
                // through notifyItemChanged.
                rootView.isSelected = true
            }
        }

    }


    inner class PayTypeAdapter : RecyclerView.Adapter<PayTypeViewHolder>() {

        var items: MutableList<PaymentInfo> = mutableListOf()


        @SuppressLint("NotifyDataSetChanged") // 谨慎使用，考虑局部刷新
        fun updateItems(newItems: List<PaymentInfo>) {
            // Copying the list decouples it from the caller's list, but the PaymentInfo elements
            // stay shared.
            this.items = newItems.toMutableList() // 转换为 MutableList
            notifyDataSetChanged()  // 必须通知适配器更新
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder {
            val layoutId = if (DeviceConfig.isCompactStyle()) {
                R.layout.item_member_vip_payment_layout_2
            } else {
                R.layout.item_member_vip_payment_layout
            }
            val root = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return PayTypeViewHolder(root)
        }

        override fun getItemCount(): Int = items.size // 直接返回 items.size

        override fun onBindViewHolder(holder: PayTypeViewHolder, position: Int) {
            holder.bind(items[position], position) // 直接使用 items[position]
        }
    }


}
