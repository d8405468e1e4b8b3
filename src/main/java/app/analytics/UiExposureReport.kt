/*
 * Records UI exposure data on a BiReport, namely the activity, AB test group and app version code,
 * and emits it under da_ui_exposure on send.
 */
package app.analytics

import com.example.bytedancebi.BiReport

/**
 * UI曝光
 */
class UiExposureReport {

    val report: BiReport = BiReport.create()

    /**
     * 设置 Activity 名称
     */
    fun setActivity(activity: String?): UiExposureReport = apply {
        activity ?: return this@UiExposureReport
        report.putKey("da_activity", activity)
    }

    /**
     * 设置 AB 测试组
     */
    fun setAbTestGroup(group: String?): UiExposureReport = apply {
        // Unlike a null activity, a null group is still written, as an empty string.
        report.putKey("da_user_ab_test_group", group ?: "")
    }

    /**
     * 设置 App 版本号
     */
    fun setAppVersionCode(verCode: Int): UiExposureReport = apply {
        // This is the only setter here that passes an Int rather than a String to putKey.
        report.putKey("da_app_version_code", verCode)
    }

    fun send() {
        report.apply("da_ui_exposure")
    }

    companion object

}
