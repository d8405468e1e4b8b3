/*
 * Immutable menu entry whose type, icon and name are all Int values.
 */
package app.membership

data class MenuItemBean(
  val type: Int,
  val icon: Int,
  val name: Int
)
