/*
 * Builds a "da_dialog_exposure" BiReport event by chaining with* setters on one report. Activity
 * and fragment are skipped when null, while the dialog name and ABI are written whenever called,
 * and sendExposure() emits the event.
 */
package com.selrinor.da.nui.report

import com.example.bytedancebi.BiReport

class ExposureDialogReport{
    private companion object
    private val report = BiReport.create()

    fun withActivity(activity: String?): ExposureDialogReport {
        if(activity == null) return this
        report.putKey("da_activity", activity)
        return this
    }

    fun withFragment(fragment: String?):ExposureDialogReport {
        if(fragment == null) return this
        report.putKey("da_fragment", fragment)
        return this
    }

    fun withDialog(dialogName: String): ExposureDialogReport{
        report.putKey("da_dialog", dialogName)
        return this
    }

    fun withAbi(abi: String):ExposureDialogReport{
        report.putKey("da_abi", abi)
        return this
    }

    fun sendExposure(){
        report.apply("da_dialog_exposure")
    }
}
