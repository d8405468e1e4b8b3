/*
 * Immutable pair of privilege text and an Int icon source.
 */
package app.membership

data class PrivilegeInfo(
  val content: String,
  val iconSrc: Int
)
