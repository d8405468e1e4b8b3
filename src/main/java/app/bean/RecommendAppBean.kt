/*
 * Grid cell wrapping an AppInfoBean, spanning one column and draggable by default.
 */
package app.bean

import app.layout.GridItem
import com.torsarix.nui.yhsuper.bean.AppInfoBean

data class RecommendAppBean(override var spanColumn: Int = 1, var dragged:Boolean = true, val bean: AppInfoBean)
    :GridItem(1, spanColumn, dragged)
