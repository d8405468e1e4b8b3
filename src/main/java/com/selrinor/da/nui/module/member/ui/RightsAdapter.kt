/*
 * Binds a list of membership benefits, each with a description and an icon, for a
 * PayOrderDirectDialog. Only the row whose icon is ic_get_more is given a click action, which asks
 * the dialog to open the purchase page.
 */
package com.selrinor.da.nui.module.member.ui

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.vip.VipRightBean
import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder
import com.selrinor.da.nui.privacy.DensityUtil

class RightsAdapter(list: ArrayList<VipRightBean>, val dialog: PayOrderDirectDialog, ctx: Context) : BaseRecyclerAdapter<VipRightBean>(ctx, R.layout.item_new_vip_rights, list) {
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        holder.getView<TextView>(R.id.item_describe).apply {
            // Gray text and an 8dp top margin are set here on every bind, overriding whatever the
            // item layout declares.
            text = mDatas[position].vipRight
            this.setTextColor(Color.parseColor("#666666"))
            (this.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = DensityUtil.dp(mContext, 8f)
            }
        }
        holder.getView<ImageView>(R.id.item_img).setImageResource(mDatas[position].drawableRes)
        // The "get more" entry opens the membership purchase page
        if (mDatas[position].drawableRes == R.drawable.ic_get_more) {
            // Holders are reused but the listener is never cleared, so a recycled holder can keep
            // this click action on a row that is not "get more".
            holder.itemView.setOnClickListener {
                dialog.callOpenBuyMemberPage()
            }
        }
    }
}
