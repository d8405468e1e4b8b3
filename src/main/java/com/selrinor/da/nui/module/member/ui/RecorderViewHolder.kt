/*
 * Fills one purchase-record row with the order name, the payment date and the validity range,
 * using Chinese labels for purchase time and validity period.
 */
package com.selrinor.da.nui.module.member.ui

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.app.resource.R
import com.selrinor.da.nui.module.member.vip.bean.Recorder

class RecorderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val titleView: TextView = rootView.findViewById(R.id.recorder_title)

    private val buyTimeView: TextView = rootView.findViewById(R.id.recorder_buy_time)

    private val expireTimeView: TextView = rootView.findViewById(R.id.recorder_expire_time)

    fun bind(recorderInfo: Recorder) {
        titleView.text = recorderInfo.getOrderName()
        // %1s gives a minimum width of one, so a non-empty value is inserted unchanged.
        buyTimeView.text = String.format("购买时间: %1s", recorderInfo.getPayDate())
        // Start and end dates are joined by 至, so a start "A" and an end "B" give "有效期: A至B".
        expireTimeView.text = String.format("有效期: %1s至%2s", recorderInfo.getVipStartDate(), recorderInfo.getVipEndDate())
    }
}
