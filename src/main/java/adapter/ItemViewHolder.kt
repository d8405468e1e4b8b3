/*
 * Base holder that ItemAdapter binds: subclasses draw a SpanItem in bindItem and may return false
 * to drop click or long-click listeners.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.grid.SpanItem

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun isClickEnabled(): Boolean = true

    open fun isLongClickEnabled(): Boolean = true

    fun bindItemWithPayloads(data: SpanItem, payloads: List<*>?) {
        this.bindItem(data)
    }

    abstract fun bindItem(data: SpanItem)

}
