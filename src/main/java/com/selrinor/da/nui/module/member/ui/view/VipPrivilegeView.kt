/*
 * Shows privilege items in a horizontal RecyclerView inside a vertical LinearLayout, each item an
 * icon above a fixed-width label. The view owns the privileges list and the inner adapter reads it
 * directly, so each change to the list is followed by notifyDataSetChanged. The init block builds
 * the RecyclerView and adapter and seeds four default items. setData replaces those items, and
 * updateDimState greys out every item whose icon is not R.drawable.member_no_ad.
 * onItemClickListener receives the tapped position and item.
 */
package com.selrinor.da.nui.module.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.app.resource.R
import com.selrinor.diagnostics.GameUtil
import dimen.DimenUtil
import app.membership.PrivilegeInfo

/**
 * VIP 特权列表 View
 *
 * 使用 RecyclerView 横向滚动展示特权项：
 * - 上方图标，下方文字
 */
class VipPrivilegeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 特权列表 */
    private val privileges = mutableListOf<PrivilegeInfo>()

    /** RecyclerView 适配器 */
    private lateinit var mAdapter: PrivilegeAdapter

    /** 项目点击回调 */
    var onItemClickListener: ((Int, PrivilegeInfo) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Must run in init: mAdapter is lateinit, so calling updateDimState or setData before it
        // would throw.
        setupRecyclerView()
    }

    /**
     * 设置是否灰色化（免广告以外的特权图标）
     *
     * - 灰色化时：文字 alpha=0.5，图标调用 GameUtil.setGrayscale()
     * - 恢复时：文字 alpha=1.0，图标还原
     */
    fun updateDimState(isDim: Boolean) {
        // 使用 adapter 属性更新状态
        mAdapter.setDimmed(isDim)
        // 通知适配器数据变化以刷新图标
        mAdapter.notifyDataSetChanged()
    }

    /** Shows the given privileges in place of the current ones. */
    fun setData(list: List<PrivilegeInfo>) {
        // Clears and refills in place, so the adapter keeps reading the same list object; an empty
        // input leaves an empty strip.
        privileges.clear()
        privileges.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 创建特权数据列表
     */
    private fun createPrivileges(): List<PrivilegeInfo> {
        // The only source of the initial items; setData replaces them entirely.
        return listOf(
            PrivilegeInfo("无限多开", R.drawable.member_multi_no_limit),
            PrivilegeInfo("免除广告", R.drawable.member_no_ad),
            PrivilegeInfo("应用变身", R.drawable.member_change_app),
            PrivilegeInfo("私密空间", R.drawable.member_prive_space)
        )
    }

    /**
     * 设置 RecyclerView
     * - 水平方向滚动
     * - 关掉 overScrollMode 避免边缘发光
     */
    private fun setupRecyclerView() {
        val recyclerView = RecyclerView(context).apply {
            // 设置水平布局
            setLayoutManager(LinearLayoutManager(context, HORIZONTAL, false))
            // 关闭边缘发光
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        // The adapter is an inner class, so it reads privileges and the dim flag from this view
        // rather than holding its own copy.
        mAdapter = PrivilegeAdapter()
        recyclerView.setAdapter(mAdapter)

        // 添加 RecyclerView 到父容器
        addView(recyclerView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // 12.5 on each horizontal side; MATCH_PARENT height fills this vertical layout, since
            // the RecyclerView is its only child.
            val margin = DimenUtil.parseDimen(context, 12.5f)
            rightMargin = margin
            leftMargin = margin
        })

        // 加载数据
        privileges.addAll(createPrivileges())
        // Refreshes the adapter after the defaults are added, because the RecyclerView was
        // attached with an empty list.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 特权项目的 ViewHolder
     * - Icon: 25x25，底部间距 4
     * - Text: 12sp, 白色，宽度 67
     */
    private inner class PrivilegeViewHolder(
        context: Context,
        val itemLayout: LinearLayout = LinearLayout(context)
    ) : RecyclerView.ViewHolder(itemLayout) {

        val iconView: ImageView
        val labelView: TextView

        init {
            // 构建项目布局：Icon + Text
            itemLayout.orientation = LinearLayout.VERTICAL

            // 图标（25x25 + Margin底部 4）
            iconView = ImageView(context).apply {
                // 25-square icon with a bottom margin of 4, centred above the 67-wide label.
                val iconSize = DimenUtil.parseDimen(context, 25)
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                    bottomMargin = DimenUtil.parseDimen(context, 4)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            itemLayout.addView(iconView)

            // 文字标签（12sp 白色，居中）
            labelView = TextView(context).apply {
                textSize = 12f
                setTextColor(0xFFFFFFFF.toInt())
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    DimenUtil.parseDimen(context, 67),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            itemLayout.addView(labelView)

        }

        /**
         * 应用灰色化状态到图标和文字
         */
        fun applyDimState(isDim: Boolean) {
            // Both branches set alpha and grayscale explicitly because holders are reused; a
            // holder greyed for one item would otherwise keep that look when rebound to another.
            if (isDim) {
                labelView.alpha = 0.5f
                GameUtil.setGrayscale(iconView, true)
            } else {
                labelView.alpha = 1.0f
                GameUtil.setGrayscale(iconView, false)
            }
        }

        /**
         * 绑定数据到 View 组件
         */
        fun bind(info: PrivilegeInfo, position: Int) {
            labelView.text = info.content
            // 设置图标资源
            if (info.iconSrc >= 0) {
                iconView.setImageResource(info.iconSrc)
            } else {
                iconView.setImageDrawable(null)
            }

            // 设置点击回调
            itemLayout.setOnClickListener {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every
                // visible holder, so this stays current after setData.
                onItemClickListener?.invoke(position, info)
            }
        }
    }

    /**
     * 特权项目的适配器
     */
    private inner class PrivilegeAdapter : RecyclerView.Adapter<PrivilegeViewHolder>() {

        /** 是否灰色化状态 */
        private var dimmed = false

        /**
         * Uses the outer view's context; viewType is ignored because every item has the same
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
            return PrivilegeViewHolder(context)
        }

        override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
            // Dimming applies only when the flag is set and the icon is not member_no_ad. With the
            // flag true, the four defaults give three greyed items and a normal one for removing
            // ads.
            holder.bind(privileges[position], position)
            // 免广告项不受灰色化影响
            holder.applyDimState(dimmed && privileges[position].iconSrc != R.drawable.member_no_ad)
        }

        override fun getItemCount(): Int = privileges.size

        /**
         * Only stores the flag. Bound holders change only after the adapter is notified, as
         * updateDimState does right after this call.
         */
        fun setDimmed(value: Boolean) { dimmed = value }
    }
}
