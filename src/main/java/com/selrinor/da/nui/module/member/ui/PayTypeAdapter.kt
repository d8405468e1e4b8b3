/*
 * Renders each pay type as an icon and a name, with the row's selected state taken from the bean's
 * checked flag. A tap makes that bean the single checked one, redraws the list, stores it as the
 * dialog's checkPayType and then calls the dialog's onPayTypeChange.
 */
package com.selrinor.da.nui.module.member.ui

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.android.app.resource.R
import com.selrinor.da.nui.common.base.BaseRecyclerAdapter
import com.selrinor.da.nui.common.base.BaseViewHolder
import com.selrinor.da.nui.pay.alipay.PayTypeBean

class PayTypeAdapter(private val dialog: PayOrderDirectDialog, context: Context, datas: ArrayList<PayTypeBean>) :
    BaseRecyclerAdapter<PayTypeBean>(context, R.layout.layout_vip_order_pay_type, datas) {


    override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
        // The non-null assertion throws if the list holds a null entry at this position.
        val payTypeData = mDatas[i]!!
        // Recycled rows are reset from the bean on every bind, so they never keep an earlier row's
        // selection.
        holder.itemView.isSelected = payTypeData.isChecked()
        holder.itemView.setOnClickListener {
            onItemClick(payTypeData)
        }
        val payTypeIv = holder.getView(R.id.item_pay) as ImageView
        payTypeIv.setImageResource(payTypeData.getPayImgRes())
        val payTypeNameTv = holder.getView(R.id.pay_type_name) as TextView
        payTypeNameTv.setText(payTypeData.getPayTypeName())
    }

    private fun onItemClick(payTypeBean: PayTypeBean) {
        // Clearing every bean before checking the tapped one leaves exactly one bean checked, even
        // when the tapped one was already checked.
        mDatas.forEach { it.setChecked(false) }
        payTypeBean.setChecked(true)
        // A full redraw is needed so the previously checked row also loses its selected state.
        notifyDataSetChanged()
        // The field is set first, so the dialog sees the new choice before it is notified.
        dialog.checkPayType = payTypeBean
        dialog.onPayTypeChange(dialog.checkPayType)
        Log.d("PayOrderDirectDialog", "onClick: checkPayType = ${dialog.checkPayType}")
    }
}
