/*
 * Payment option in which id and tips are fixed and every other field stays mutable after
 * construction.
 */
package app.membership

data class PaymentInfo(
  val id: Int,
  var name: String?,
  var icon: Int,
  val tips: String?,
  var isChecked: Boolean,
  var type: Int,
  var sceneId: Int,
  var status: Int
)
