/*
 * Builds a popup menu with one row per MenuItemBean and a thin divider between rows. show() only
 * builds and stores the PopupWindow; showAsDropDown() must follow it to put the window on screen.
 * Clicking a row passes its bean to itemClickListener and then dismisses the popup. Any dismissal
 * of the window, by code or by an outside touch, calls dismissListener.
 */
package app.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import app.membership.MenuItemBean
import dimen.DimenUtil
import com.android.app.resource.R
import com.selrinor.da.nui.privacy.DensityUtil

class MemberMenuPopup(private val context: Context) {
    
    interface MenuItemClickListener {
        fun onItemClick(menuItemBean: MenuItemBean)
    }
    var itemClickListener:MenuItemClickListener ?= null
    var dismissListener:(()->Unit)?= null
    /**
     * Null until show() builds a window, and null again after dismissPopup(); showAsDropDown() and
     * getPopupHeight() both check it.
     */
    private var popupWindow:PopupWindow ?= null
    /**
     * The client listener runs before dismissPopup(), so it is called while the popup is still on
     * screen.
     */
    private fun onMenuItemClicked(menuItemBean: MenuItemBean,view: View) {
        itemClickListener?.onItemClick(menuItemBean)
        dismissPopup()
    }
    private fun onPopupDismissed() {
        dismissListener?.invoke()
    }
    
    
    private fun createItemView(menuItemBean: MenuItemBean, parent: ViewGroup): View{
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_member_menu_layout,parent,false)
        val iconIv:ImageView = itemView.findViewById(R.id.mem_menu_item_icon)
        iconIv.setImageResource(menuItemBean.icon)
        val titleTv = itemView.findViewById<TextView>(R.id.mem_menu_item_title)
        titleTv.setText(menuItemBean.name)
        return itemView
    }
    
    /**
     * The field is cleared even when the window was not showing, so a later showAsDropDown() does
     * nothing until show() builds a new window.
     */
    fun dismissPopup() {
        val popup = popupWindow
        if (popup != null && popup.isShowing) {
            popup.dismiss()
        }
        popupWindow = null
    }
    
    /**
     * Returns 0 when no window exists; otherwise it returns a fixed 16dp × 7 = 112dp in pixels,
     * whatever number of rows was added.
     */
    fun getPopupHeight(): Int {
        if (popupWindow == null) return 0
        return DensityUtil.dp2px(context, 16f * 7)
    }

    fun showAsDropDown(anchor: View,
                       xoff:Int,
                       yoff:Int,
                       gravity:Int){
        popupWindow?.let { PopupWindowCompat.showAsDropDown(it, anchor, xoff, yoff, gravity) }
    }
    
    @SuppressLint("InflateParams")
    fun show(menuItemBeans:List<MenuItemBean>) {
        // Closing any earlier window first triggers its dismissListener, so only one window is
        // ever referenced.
        dismissPopup()
        val layoutId = R.layout.member_menu_layout
        val view = LayoutInflater.from(context).inflate(layoutId,null)
        val container = view.findViewById<LinearLayout>(R.id.menu_item_area)
        var divider:View
        for ((idx, bean) in menuItemBeans.withIndex()) {
            val itemView = createItemView(bean, container)
            container.addView(itemView)
            itemView.setOnClickListener{
                onMenuItemClicked(bean,it)
            }
            // A divider goes only between rows: for 3 beans, dividers follow indices 0 and 1 and
            // none follows index 2.
            if (idx != menuItemBeans.size - 1) {
                divider = View(context)
                divider.setBackgroundColor(context.resources.getColor(R.color.color_E5E5E5))
                container.addView(
                    divider,
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 0.5f))
                )
            }
        }
        popupWindow = PopupWindow(context).apply {
            setOnDismissListener {
                onPopupDismissed()
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            contentView = view
            // With outside touches enabled, tapping outside the window dismisses it, and the
            // dismiss listener set above still runs dismissListener.
            isOutsideTouchable = true
        }
    }
}
