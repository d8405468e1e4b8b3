/*
 * Lays out a horizontal row of equal-width tabs, one TabItemView per TabBarBean. updateData
 * rebuilds the row and applies a first selection. Clicks and setSelected both go through
 * selectTab, which asks the optional TabSelectInterceptor first; if allowed, it clears every tab
 * and selects one. Each TabItemView reacts to its selected flag by refreshing its red dot, icon
 * and title colour from its bean.
 */
package com.torsarix.nui.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.util.LogUtil
import app.tabbar.TabBarBean

class TabBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : LinearLayout(context, attrs, defStyle) {

    private val tag = "TabBarLayout"

    /**
     * child
     */
    private val tabViews = ArrayList<TabItemView>()

    /**
     * Optional; while it is null, every selection request is carried out.
     */
    private var onTabSelectedCallback: TabSelectInterceptor? = null


    init {
        orientation = HORIZONTAL
    }

    /**
     * Choosing the tab that is already selected does nothing. The interceptor can only veto by
     * returning false: with no interceptor, null != false is true, so the switch happens. isClick
     * is only logged.
     */
    private fun selectTab(index: Int, v: TabItemView, isClick: Boolean) {
        if (v.isSelected) return
        LogUtil.debug(tag, "onTabClick: isClick：$isClick")
        if (onTabSelectedCallback?.intercept(index, v.bean) != false) {
            for (tabView in tabViews) {
                tabView.isSelected = false
            }
            v.isSelected = true
        }
    }

    fun updateData(dataList: MutableList<TabBarBean>, selectedIndex: Int) {
        LogUtil.debug(tag, "updateData: ${dataList.size}")
        // The tabs of an earlier call are removed, so only the new ones show.
        tabViews.forEach { removeView(it) }
        tabViews.clear()
        // Each click listener captures its own index, so a tap on the third tab reports index 2.
        for ((index, tabBarBean) in dataList.withIndex()) {
            val tabItemView = TabItemView(context, tabBarBean)
            tabViews.add(tabItemView)
            tabItemView.setOnClickListener { selectTab(index, tabItemView, true) }
            // Width 0 with weight 1 splits the row equally; four tabs each get a quarter of the
            // width.
            addView(tabItemView, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            })
        }
        // The new views start unselected, so the early return in selectTab cannot block this first
        // choice. An out-of-range index leaves no tab selected.
        setSelected(selectedIndex)
    }

    fun setSelected(selectedIndex: Int) {
        // An index outside the current tabs, including any index after an empty updateData, is
        // ignored without logging.
        if (selectedIndex in tabViews.indices) {
            tabViews[selectedIndex].let { v ->
                selectTab(selectedIndex, v, false)
            }
        }
    }

    fun getOnTabSelectedCallback(): TabSelectInterceptor? {
        return onTabSelectedCallback
    }

    fun setOnTabSelectedCallback(onTabSelectedCallback: TabSelectInterceptor?) {
        this.onTabSelectedCallback = onTabSelectedCallback
    }

    interface TabSelectInterceptor {
        /** Returns false to keep the current tab selected. */
        fun intercept(index: Int, tabBarBean: TabBarBean): Boolean
    }

    /**
     * The bean is fixed at construction. Later changes to its fields appear only when refreshState
     * runs, which every setSelected call triggers.
     */
    class TabItemView(context: Context, val bean: TabBarBean) : RelativeLayout(context) {
        val iconView: ImageView
        val titleView: TextView
        val dotView: ImageView

        init {
            setPadding(0, DensityUtil.dp2px(context, 3.0f), 0, DensityUtil.dp2px(context, 3.0f))

            iconView = ImageView(context).apply {
                // A generated id is needed so the title and dot can be placed BELOW and RIGHT_OF
                // the icon.
                id = generateViewId()
                addView(this, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(CENTER_HORIZONTAL)
                })
            }

            titleView = TextView(context).apply {
                textSize = 10f
                text = bean.name
                addView(this, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = DensityUtil.dp2px(context, 2.0f)
                    addRule(BELOW, iconView.id)
                    addRule(CENTER_HORIZONTAL)
                })
            }

            // An 8dp dot placed to the right of the icon; it stays hidden until refreshState sees
            // showRedPoint.
            dotView = ImageView(context).apply {
                addView(this, LayoutParams(DensityUtil.dp2px(context, 8F), DensityUtil.dp2px(context, 8F)).apply {
                    addRule(RIGHT_OF, iconView.id)
                })
                setImageResource(R.drawable.item_round_dot)
                visibility = GONE
            }

            // Every tab starts with the unselected look until a selection is applied.
            updateNormalStyle()
        }

        fun refreshState() {
            if (bean.showRedPoint) {
                dotView.visibility = VISIBLE
            }
            else {
                dotView.visibility = GONE
            }
            if (isSelected) {
                updateSelectedStyle()
            } else {
                updateNormalStyle()
            }
        }

        /**
         * With no default icon (an id of 0 or less) the image is cleared, so an icon from the
         * selected style does not linger.
         */
        fun updateNormalStyle() {
            if (bean.defaultIconRes > 0) {
                iconView.setImageResource(bean.defaultIconRes)
            }
            else {
                iconView.setImageDrawable(null)
            }
            titleView.setTextColor(bean.defaultColor)
        }

        /**
         * Missing selected values leave what is already shown. A selectedIconRes of 0 keeps the
         * icon set by updateNormalStyle, and a selectedColor of 0 keeps the default text colour.
         */
        fun updateSelectedStyle() {
            if (bean.selectedIconRes > 0) {
                iconView.setImageResource(bean.selectedIconRes)
            }
            if (bean.selectedColor != 0) {
                titleView.setTextColor(bean.selectedColor)
            }
        }

        /**
         * Every change of the flag, unselecting included, re-applies the dot and the style.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            refreshState()
        }
    }
}
