/*
 * Builds analytics events: two BiReport events, da_result and da_login, filled from the given
 * strings, and a ClickReport that adds ABI and VIP data read at call time.
 */
package com.selrinor.da.nui.module.login

import com.selrinor.da.nui.abi.MainPkgInfo
import com.selrinor.da.nui.ad.model.CommUtils
import com.selrinor.da.nui.report.ClickReport
import com.example.bytedancebi.BiReport

fun reportLoginResult(success: Boolean, resultFrom: String, failReason: String) {
    if (success) {
        BiReport.get().putKey("da_is_success", "success")
            .putKey("da_result_from", resultFrom)
            .apply("da_result")
    } else {
        // A failed result adds da_fail_result; on success the failReason argument is ignored.
        BiReport.get().putKey("da_is_success", "fail")
            .putKey("da_result_from", resultFrom)
            .putKey("da_fail_result", failReason)
            .apply("da_result")
    }
}

fun reportLoginPage(pageName: String, isRegister: String, loginWay: String, isSuccess: String) {
    BiReport.get()
        .putKey("da_activity", pageName)
        .putKey("da_is_register", isRegister)
        .putKey("da_login_way", loginWay)
        .putKey("da_is_success", isSuccess)
        .apply("da_login")
}

fun reportLoginButton(activityName: String, buttonName: String) {
    // CommUtils and MainPkgInfo are queried on each call, so the report reflects the user's type
    // when the button is pressed.
    ClickReport()
        .withAbi(MainPkgInfo.getMainPkgABI())
        .withActivity(activityName)
        .withBoughtVip(CommUtils.getUserType())
        .withVipType(CommUtils.getVipType())
        .withButton(buttonName)
        .send()
}
