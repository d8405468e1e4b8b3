/*
 * Shows purchase records in a RecyclerView, inflating one row layout per holder and handing each
 * Recorder to PurchaseRecordViewHolder.bind.
 */
package app.membership.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.membership.Recorder
import com.android.app.resource.R

class PurchaseRecordAdapter() : RecyclerView.Adapter<PurchaseRecordViewHolder>(){
    @JvmField
    var items = listOf<Recorder>()

    /**
     * Replaces the whole list and redraws every row. Assigning items directly skips this notify,
     * so old rows stay on screen until something else refreshes them.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: List<Recorder>) {
        this.items = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PurchaseRecordViewHolder, position: Int) {
        val data = items[position]
        holder.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PurchaseRecordViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_buy_recorder_layout, parent, false
    ))
}
