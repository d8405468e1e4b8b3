/*
 * Decides what follows when the main screen opens, and reports screen exposure to the analytics
 * backend. Both methods ask SplashAdManager for its best splash ad. Whether one exists decides if
 * the splash screen is launched and which keys go into each report.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.vip.member.MainAdHelper
import com.android.app.content.avds.AdStatisticUtil
import com.android.app.content.avds.SplashAvd
import com.selrinor.da.nui.privacy.SplashLauncher
import com.selrinor.da.nui.util.LogUtil
import com.example.bytedancebi.BiReport
import config.DeviceConfig
import coldstart.ColdStartUtil
import core.SplashAdManager
import adposition.AdPositionHelper
import kotlin.jvm.JvmStatic

object UiHandleUtil{

    const val TAG ="UIHandleUtil"

    /**
     * 检查是否需要跳转主页广告逻辑
     */
    @JvmStatic
    fun checkNeedShowMainSplash(activity: Activity): Boolean{
        // A null manager instance is treated the same as having no suitable splash.
        val avd = SplashAdManager.Companion.getInstance()?.findBestSplash()
        LogUtil.info(TAG, "checkNeedShowMainSplash: "+avd)
        if (avd != null) {
            //有最优开屏
            BiReport.getInstance()
                .putKey("da_splash_pos", AdStatisticUtil.getAdPosition(AdStatisticUtil.AD_POSITION.MAIN))
                .putKey("da_tag", AdStatisticUtil.getSplashTag())
                .putKey("da_strategy_type", AdPositionHelper.getStrategyType("splash"))
                .putKey("da_ad_diff_time", AdStatisticUtil.getSplashActionTime())
                .putKey("da_code_launch", if (ColdStartUtil.isColdStart()) 1 else 2)
                .apply("da_ad_launch_2_main")
            // The launch report is sent before the splash screen starts. da_code_launch is 1 on a
            // cold start and 2 otherwise.
            SplashLauncher.start(activity)
        }else{
            // Without a splash, a ready main ad is shown. In every other case the cold-start flag
            // is cleared here.
            if (DeviceConfig.isMainAdEnabled()) {
                if (MainAdHelper.isReady()){
                    MainAdHelper.show(activity)
                }else{
                    ColdStartUtil.getInstance().setColdStart(false)
                }
            }else{
                ColdStartUtil.getInstance().setColdStart(false)
            }
        }
        // True only when the splash screen was launched. Showing the main ad still returns false.
        return avd != null
    }


    @JvmStatic
    fun reportUiExposure(intent: Intent,uiName:String?){
        // A null or empty name sends no report.
        if (TextUtils.isEmpty(uiName))
        {
            LogUtil.d(TAG,"reportUIExporsue: uiName is empty")
            return
        }
        val intentFrom: String? = intent.getStringExtra("from")
        val bestAd: SplashAvd? = SplashAdManager.Companion.getInstance()?.findBestSplash()
        LogUtil.info(TAG,"reportUIExporsue: intentFrom = $intentFrom, $bestAd")

        val report = BiReport.getInstance()
            .putKey("da_activity", uiName)
            .putKey("da_best_ad", if (bestAd != null) "da_success" else "da_fail") //计算得到最优广告
        // Tag and strategy are added only when a best splash exists.
        if (bestAd != null) {
            report.putKey("da_tag",
                    AdStatisticUtil.getSplashTag()) //当前广告tag
                .putKey("da_strategy_type", AdPositionHelper.getStrategyType("splash")) //广告类型
        }
        // da_from is sent only when the intent carries a non-empty "from" extra.
        if (!TextUtils.isEmpty(intentFrom)) report.putKey("da_from", intentFrom)
        report.putKey("da_ui_event_name", "onCreate").apply("da_ui_activity_event")
    }
}
