/*
 * Base for grid entries that carry a view type and a column span, and print as ClassName[type:…,
 * spanColumn:…].
 */
package com.selrinor.da.nui.component.recycler.grid.model

abstract class GridItem(open val type: Int, open val spanColumn: Int){
    override fun toString(): String {
        return javaClass.simpleName + "[type:" + type + ", spanColumn:" + spanColumn + "]"
    }
}
