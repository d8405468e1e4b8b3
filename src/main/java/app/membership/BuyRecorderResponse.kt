/*
 * Response holding a code, message, service string and an optional list of Recorder entries.
 */
package app.membership

data class BuyRecorderResponse(
  var code: Int = 0,
  var message: String? = "",
  var data: List<Recorder>? = null,
  var service: String? = ""
)
