/*
 * Uses the same chained-setter pattern to record activity, fragment, button and abi on a BiReport
 * for the da_exposure event that send emits.
 */
package app.analytics

import com.example.bytedancebi.BiReport

class ExposureReport {

    val report: BiReport = BiReport.create()

    fun setActivity(activity: String?): ExposureReport = apply {
        // A null activity or fragment leaves that key unset. Button and abi accept only non-null
        // values.
        activity ?: return this@ExposureReport
        report.putKey("da_activity", activity)
    }

    fun setFragment(fragment: String?): ExposureReport = apply {
        fragment ?: return this@ExposureReport
        report.putKey("da_fragment", fragment)
    }

    fun setButton(button: String): ExposureReport = apply {
        report.putKey("da_button", button)
    }

    fun setAbi(abi: String): ExposureReport = apply {
        report.putKey("da_abi", abi)
    }

    fun send() {
        report.apply("da_exposure")
    }

    companion object
}
