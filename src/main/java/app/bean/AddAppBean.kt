package app.bean

import app.layout.GridItem

/**
 * Description : 添加应用
 */
data class AddAppBean(override var spanColumn: Int = 1, var dragged:Boolean = false)
    : GridItem(2, spanColumn, dragged)
