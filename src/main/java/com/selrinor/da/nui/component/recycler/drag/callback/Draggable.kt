package com.selrinor.da.nui.component.recycler.drag.callback

/** Item接口，定义该Item可以拖动*/
interface Draggable {
    /** Item是否可以拖动*/
    fun isDraggable(): Boolean = true

}
