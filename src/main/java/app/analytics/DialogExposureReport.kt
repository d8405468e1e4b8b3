/*
 * Collects dialog exposure fields on one BiReport through chained setters, then send hands them
 * off with the event name da_dialog_exposure.
 */
package app.analytics

import com.example.bytedancebi.BiReport

/**
 * 弹窗曝光
 */
class DialogExposureReport {

    val report: BiReport = BiReport.create()

    fun setActivity(activity: String?): DialogExposureReport = apply {
        // A null activity or fragment is skipped rather than written. The dialog name and abi are
        // non-null, so every call writes them.
        activity ?: return this@DialogExposureReport
        report.putKey("da_activity", activity)
    }

    fun setFragment(fragment: String?): DialogExposureReport = apply {
        fragment ?: return this@DialogExposureReport
        report.putKey("da_fragment", fragment)
    }

    fun setDialog(dialogName: String): DialogExposureReport = apply {
        report.putKey("da_dialog", dialogName)
    }

    fun setAbi(abi: String): DialogExposureReport = apply {
        report.putKey("da_abi", abi)
    }

    fun send() {
        report.apply("da_dialog_exposure")
    }

    companion object

}
