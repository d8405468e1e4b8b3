/*
 * VIP right entry with a drawable resource, right text and description text.
 */
package app.vip

import androidx.annotation.DrawableRes

data class VipRightBean(
  @DrawableRes val drawableRes: Int,
  val vipRight: String,
  val vipRightDescription: String
) {
  /**
   * The two-argument form sets the description to an empty string.
   */
  constructor(@DrawableRes drawableRes: Int, vipRight: String) : this(drawableRes, vipRight, "")
}
