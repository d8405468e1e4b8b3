package app.vip.member

import android.app.Activity
import com.android.app.content.avds.InterstitialAvd
import com.selrinor.da.nui.util.LogUtil

/**
 * The main screen's own ad, shown on entering the main screen when no splash ad is waiting. It is
 * ready only once an ad platform has filled it; the ad networks here fill nothing.
 */
object MainAdHelper {
    private const val TAG = "MainAdHelper"

    var mainAd: InterstitialAvd? = null

    @JvmStatic
    fun isReady(): Boolean = mainAd?.cacheCanUse() == true

    @JvmStatic
    fun show(activity: Activity) {
        val ad = mainAd ?: return
        LogUtil.log(TAG, "show: $ad")
        ad.show(activity)
        mainAd = null
    }
}
