/*
 * Collects activity, A/B test group and app version code into one BiReport and sends it as
 * "da_ui_exposure".
 */
package com.selrinor.da.nui.report

import com.example.bytedancebi.BiReport

class UiExposureReport{
    private companion object
    private val report = BiReport.create()

    fun withActivity(activity: String?): UiExposureReport {
        if(activity == null) return this
        report.putKey("da_activity", activity)
        return this
    }

    fun withUserAbTestGroup(group: String?):UiExposureReport{
        // A null group is sent as an empty string, so the key is always present once this is
        // called.
        val value: String = group ?: ""
        report.putKey("da_user_ab_test_group", value)
        return this
    }

    fun withAppVersionCode(code: Int):UiExposureReport{
        report.putKey("da_app_version_code", code)
        return this
    }

    fun sendExposure(){
        report.apply("da_ui_exposure")
    }
}
