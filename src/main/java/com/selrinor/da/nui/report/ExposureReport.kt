/*
 * Chains keys into one BiReport and emits it as "da_exposure" on sendExposure(). A null activity
 * or fragment leaves that key out, while ABI and button are written as given.
 */
package com.selrinor.da.nui.report

import com.example.bytedancebi.BiReport

class ExposureReport{
    private companion object
    private val report = BiReport.create()

    fun withActivity(activity: String?): ExposureReport{
        if(activity == null) return this
        report.putKey("da_activity", activity)
        return this
    }

    fun withFragment(fragment: String?):ExposureReport{
        if(fragment == null) return this
        report.putKey("da_fragment", fragment)
        return this
    }

    fun withAbi(abi: String):ExposureReport{
        report.putKey("da_abi", abi)
        return this
    }

    /**
     * Unlike the click report, the button name goes only under da_button.
     */
    fun withButton(button: String): ExposureReport{
        report.putKey("da_button", button)
        return this
    }

    fun sendExposure(){
        report.apply("da_exposure")
    }
}
