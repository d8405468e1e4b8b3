package login

import app.analytics.ClickReport
import com.selrinor.da.nui.gesturelock.CommUtils
import com.selrinor.da.nui.privacy.ChannelUtil
import com.example.bytedancebi.BiReport

/**
 * 登录/按钮点击上报工具
 * - reportButtonClick: 按钮点击上报（ClickReport）
 * - reportLogin: 登录发起上报（BiReport "da_login"）
 * - reportLoginResult: 登录结果上报（BiReport "da_result"）
 */
object LoginStatsReporter {

    /**
     * 上报按钮点击
     * @param activityName Activity 名称
     * @param buttonName 按钮标识
     */
    @JvmStatic
    fun reportButtonClick(activityName: String, buttonName: String) {
        // Member status and tag are read at send time, not when the click happened.
        ClickReport()
            .setAbi(ChannelUtil.getAssistantPackageName())
            .setActivity(activityName)
            .setBoughtVip(CommUtils.getMemberStatusText())
            .setVipType(CommUtils.getMemberTag())
            .setButton(buttonName)
            .send()
    }

    /**
     * 上报登录发起
     * @param pageName 页面标识
     * @param isRegister 是否注册
     * @param loginWay 登录方式
     * @param isSuccess 是否成功
     */
    @JvmStatic
    fun reportLogin(pageName: String, isRegister: String, loginWay: String, isSuccess: String) {
        // All four values go as strings under the "da_login" event.
        BiReport.create()
            .putKey("da_activity", pageName)
            .putKey("da_is_register", isRegister)
            .putKey("da_login_way", loginWay)
            .putKey("da_is_success", isSuccess)
            .apply("da_login")
    }

    /**
     * 上报登录结果
     * @param success 登录是否成功
     * @param resultFrom 结果来源
     * @param failReason 失败原因（仅失败时上报）
     */
    @JvmStatic
    fun reportLoginResult(success: Boolean, resultFrom: String, failReason: String) {
        // failReason is sent only on failure and ignored on success. Both outcomes use the same
        // "da_result" event, told apart by da_is_success.
        if (success) {
            BiReport.create()
                .putKey("da_is_success", "success")
                .putKey("da_result_from", resultFrom)
                .apply("da_result")
        } else {
            BiReport.create()
                .putKey("da_is_success", "fail")
                .putKey("da_result_from", resultFrom)
                .putKey("da_fail_result", failReason)
                .apply("da_result")
        }
    }
}
