/*
 * Immutable description of one tab-bar entry: its label, icon resources, colors and red-dot flag.
 */
package app.tabbar

data class TabBarBean(
    val id: Int,                  // 唯一标识
    val name: String,             // 显示名称
    val defaultIconRes: Int,      // 默认图标
    val selectedIconRes: Int,     // 选中图标
    val defaultColor: Int,
    val selectedColor: Int,
    val showRedPoint: Boolean    // 是否显示红点
)
