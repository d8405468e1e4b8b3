/*
 * Groups three Int values for one menu item: type, icon and name.
 */
package com.selrinor.da.nui.module.member.vip.bean

data class MenuItemBean(val type:Int, val icon:Int, val name:Int)
