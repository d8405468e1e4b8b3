/*
 * Binds one Recorder to a row: the three text views are looked up once when the holder is built,
 * then bind overwrites their text each time the row is reused.
 */
package app.membership.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.membership.Recorder
import com.android.app.resource.R

class PurchaseRecordViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    @JvmField
    val titleView: TextView = rootView.findViewById(R.id.recorder_title)
    @JvmField
    val buyTimeView: TextView = rootView.findViewById(R.id.recorder_buy_time)
    @JvmField
    val expireTimeView: TextView = rootView.findViewById(R.id.recorder_expire_time)

    @SuppressLint("SetTextI18n")
    fun bind(recorderInfo: Recorder) {
        titleView.text = recorderInfo.orderName
        // %1s is a string at least one character wide, so any non-empty value prints unchanged and
        // a null prints as null.
        buyTimeView.text = String.format("购买时间: %1s", recorderInfo.payDate)
        expireTimeView.text = String.format("有效期: %1s至%2s", recorderInfo.vipStartDate, recorderInfo.vipEndDate)
    }
}
