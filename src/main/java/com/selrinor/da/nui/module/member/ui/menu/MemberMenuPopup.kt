/*
 * Builds a vertical popup menu from a list of MenuItemBean entries and shows it below an anchor
 * view. show builds the window but does not display it, so it must be called before
 * showAsDropDown. The item click listener and dismiss callback are stored separately, so they can
 * be set before or after the menu is built. dismiss closes the current window and clears it, and
 * show calls dismiss first, so only one window is held at a time.
 */
package com.selrinor.da.nui.module.member.ui.menu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat

import com.android.app.resource.R
import com.selrinor.da.nui.privacy.DensityUtil
import app.membership.MenuItemBean
import com.selrinor.da.nui.tools.ScreenUtil

internal class MemberMenuPopup(private val context: Context) {

    private var itemClickListener: MenuItemClickListener? = null
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Holds the window built by the latest show; it is null before show runs and after dismiss.
     */
    private var popupWindow: PopupWindow? = null

    fun setOnItemClickListener(listener: MenuItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    fun show(menuItemBeans: List<MenuItemBean>) {
        // Closes any window that is already showing before the field is replaced, so the old popup
        // is not left on screen with no reference to it.
        dismiss()
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.member_menu_layout, null)
        val layout = contentView.findViewById<LinearLayout>(R.id.menu_item_area)
        menuItemBeans.forEachIndexed { index, menuItemBean ->
            //创建内容
            val itemView = createItemView(menuItemBean, layout)
            layout.addView(itemView)
            // The listener runs first, then the menu closes, which also fires dismissCallback
            // through the window's dismiss listener.
            itemView.setOnClickListener { itemClickListener?.onItemClick(menuItemBean);dismiss() }
            // Dividers go only between items, so three items get two 0.5dp dividers and a single
            // item gets none.
            if (index != menuItemBeans.size - 1) {
                //分割线
                val view = View(context)
                view.setBackgroundColor(context.resources.getColor(R.color.color_E5E5E5))
                layout.addView(
                    view,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 0.5f)
                    )
                )
            }
        }
        //创建menu
        val menu = PopupWindow(context)
        // Runs on every dismissal of the window, both from dismiss() and from a touch outside it.
        menu.setOnDismissListener { dismissCallback?.invoke() }
        menu.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        menu.width = ViewGroup.LayoutParams.WRAP_CONTENT
        menu.height = ViewGroup.LayoutParams.WRAP_CONTENT
        menu.contentView = contentView
        menu.isOutsideTouchable = true
        popupWindow = menu
    }

    private fun createItemView(
        menuItemBean: MenuItemBean,
        group: ViewGroup
    ): View {
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.item_member_menu_layout, group, false
        )
        val iconView = rootView.findViewById<ImageView>(R.id.mem_menu_item_icon)
        iconView.setImageResource(menuItemBean.icon)
        val nameView = rootView.findViewById<TextView>(R.id.mem_menu_item_title)
        nameView.setText(menuItemBean.name)
        return rootView
    }

    fun getMenuWidth(): Int {
        // Returns a fixed 112dp converted to pixels, not a measured width, and 0 when no menu has
        // been built.
        return if (popupWindow == null) 0 else  ScreenUtil.dpToPx(context,112f)
    }

    fun dismiss() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
        popupWindow = null
    }

    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // Does nothing unless show has built a menu that dismiss has not cleared since.
        popupWindow?.let {
            PopupWindowCompat.showAsDropDown(
                it,
                anchor,
                xoff,
                yoff,
                gravity
            )
        }
    }

    interface MenuItemClickListener {
        fun onItemClick(menuItemBean: MenuItemBean)
    }
}
