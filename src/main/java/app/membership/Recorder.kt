/*
 * Order record of string fields, each nullable and defaulting to an empty string.
 */
package app.membership

data class Recorder(
  var orderName: String? = "",
  var payDate: String? = "",
  var vipStartDate: String? = "",
  var vipEndDate: String? = ""
)
