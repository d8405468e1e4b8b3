/*
 * Grid cell wrapping an SkNativeInfoBean2 entry, spanning one column and draggable by default.
 */
package app.bean

import app.layout.GridItem
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2

data class DualaidAppBean(override var spanColumn: Int = 1, var dragged:Boolean = true, val bean: SkNativeInfoBean2)
    : GridItem(0, spanColumn, dragged)
