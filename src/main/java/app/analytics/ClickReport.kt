/*
 * Builds a click analytics event on one BiReport per instance. Chained setters each pass a key and
 * value to putKey, and send passes the event name da_click. Setters may be called in any order
 * before send.
 */
package app.analytics

import com.example.bytedancebi.BiReport

/**
 * Click
 */
class ClickReport {

    val report: BiReport = BiReport.create()

    fun setActivity(activity: String?): ClickReport = apply {
        // A null activity returns from setActivity early, so no da_activity key is added.
        // setFragment and setDialog follow the same rule.
        activity ?: return this@ClickReport
        report.putKey("da_activity", activity)
    }

    fun setFragment(fragment: String?): ClickReport = apply {
        fragment ?: return this@ClickReport
        report.putKey("da_fragment", fragment)
    }

    fun setDialog(dialog: String?): ClickReport = apply {
        dialog ?: return this@ClickReport
        report.putKey("da_dialog", dialog)
    }

    fun setButton(button: String): ClickReport = apply {
        // The same button value is written under both da_button and da_view.
        report.putKey("da_button", button)
        report.putKey("da_view", button)
    }

    fun setAbi(abi: String): ClickReport = apply {
        report.putKey("da_abi", abi)
    }

    fun setVipType(vipType: String): ClickReport = apply {
        report.putKey("da_isvip", vipType)
    }

    fun setBoughtVip(boughtVip: String): ClickReport = apply {
        report.putKey("da_bought_vip", boughtVip)
    }

    fun send() {
        report.apply("da_click")
    }

    companion object {

        fun create() = ClickReport()
    }

}
