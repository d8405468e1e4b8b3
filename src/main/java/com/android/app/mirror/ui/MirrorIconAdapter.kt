/*
 * Shows the candidate mirror icons in a grid and makes them behave as a single-choice group.
 * Binding copies each bean's bitmap and selected flag onto the icon view and the tick view. A tap
 * marks only the tapped bean as selected, hands its resource id, custom-icon flag and the bean
 * itself to the owning MirrorProducerActivity, then redraws every row so the old choice is
 * cleared.
 */
package com.android.app.mirror.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.android.app.resource.R
import com.selrinor.da.nui.gesturelock.BaseRecyclerAdapter
import com.selrinor.da.nui.gesturelock.CommonViewHolder

import app.icon.edit.EditAppIconBean

class MirrorIconAdapter(
    datas: List<EditAppIconBean>,
    private val activity: MirrorProducerActivity,
    context: Context
) :
    BaseRecyclerAdapter<EditAppIconBean>(context, R.layout.item_edit_mirror_icon, datas) {
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val ivMirrorIcon = holder.getView(R.id.iv_mirror_icon) as ImageView
        ivMirrorIcon.setImageBitmap(mDatas[position].icon)
        ivMirrorIcon.isSelected = mDatas[position].isSelected
        val ivSelect = holder.getView(R.id.iv_select) as ImageView
        ivSelect.isSelected = mDatas[position].isSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val commonViewHolder =
            super.onCreateViewHolder(parent, viewType)
        commonViewHolder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the holder is created, because a
            // holder is reused for other rows; if it is RecyclerView.NO_POSITION (-1), no index
            // matches, so every bean is deselected and the activity's choice is left as it was.
            val position = commonViewHolder.getAdapterPosition()
            mDatas.forEachIndexed { index, editAppIconBean ->
                editAppIconBean.isSelected = index == position
                if (editAppIconBean.isSelected) {
                    activity.producerCore.setMirrorIconRes(editAppIconBean.resId)
                    activity.selectedIcon = editAppIconBean
                    activity.producerCore.setCustomIcon(editAppIconBean.isCustomIcon)
                }
            }
            notifyDataSetChanged()
        }
        return commonViewHolder
    }

}
