/*
 * Mutable user display state made of four non-null strings plus Int defaultAvatar and state.
 */
package app.membership

data class UserStateInfo(
  var avatarUrl: String,
  var userName: String,
  var description: String,
  var userGroup: String,
  var defaultAvatar: Int,
  var state: Int
)
