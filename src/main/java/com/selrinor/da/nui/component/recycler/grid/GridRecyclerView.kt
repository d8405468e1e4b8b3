/*
 * Turns a RecyclerView into a grid that builds its own GridLayoutManager and accepts only a
 * GridAdapter. Call init before setSpanCount or measuring: it creates the manager and sets a span
 * lookup that reads each item's spanColumn from mAdapter. Once init has run, the default height
 * mode lets the list grow to its full content height, which suits a grid nested in a scrolling
 * parent. The generic setAdapter and setLayoutManager throw, so the typed setAdapter overload and
 * init are the only ways in.
 */
package com.selrinor.da.nui.component.recycler.grid

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class GridRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) :
    RecyclerView(context, attributeSet, style) {

    companion object

    var mAdapter: GridAdapter? = null

    private lateinit var mGridLayoutManager: GridLayoutManager
    private var layoutMode = 0 // 0、默认 1、高度按内容全部展开

    @JvmOverloads
    fun init(lineColumnCount: Int, layoutMode: Int = 1) {
        if (lineColumnCount <= 0) throw IllegalStateException("spanCount must greater 0")
        mGridLayoutManager = GridLayoutManager(context, lineColumnCount)
        super.setLayoutManager(mGridLayoutManager)
        mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 4 columns, an item whose spanColumn is 2 fills half a row; a missing
                // adapter or item counts as one column.
                return mAdapter?.getItem(position)?.spanColumn ?: 1
            }
        }
        this.layoutMode = layoutMode
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (layoutMode == 1) {
            // MeasureSpec keeps the mode in its top two bits, so MAX_VALUE shr 2 is the largest
            // size it can carry; AT_MOST with that bound lets the layout manager report the whole
            // content height.
            val nhSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
            super.onMeasure(widthSpec, nhSpec)
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }

    fun setAdapter(itemAdapter: GridAdapter?) {
        mAdapter = itemAdapter
        super.setAdapter(itemAdapter)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        throw IllegalAccessException("这是网格布局，禁止自己设置")
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        throw IllegalAccessException("这是网格布局，禁止自己设置")
    }

    fun setSpanCount(spanCount: Int) {
        if (spanCount <= 0) throw IllegalStateException("spanCount must greater 0")
        mGridLayoutManager.spanCount = spanCount
    }
}
