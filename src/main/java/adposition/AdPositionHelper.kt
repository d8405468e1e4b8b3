package adposition

import android.content.Context
import android.net.ConnectivityManager

/**
 * Names of the ad positions and ad types as the ad reports send them, the strategy each ad type
 * was last asked under, when the main screen's ad last showed, and whether a position may load a
 * fresh ad now.
 */
object AdPositionHelper {
    private val strategyTypes = mutableMapOf<String, String>()

    /** When the main screen's own ad last showed, in milliseconds; 0 when never. */
    @Volatile
    var mainAdTime: Long = 0

    fun getPositionName(position: Int): String {
        return when (position) {
            1 -> "主界面"
            2 -> "应用"
            3 -> "快捷方式"
            4 -> "HOME"
            5 -> "切换应用"
            6 -> "切换应用缓存"
            7 -> "高价缓存池"
            8 -> "通知栏"
            9 -> "无摇一摇"
            else -> "other"
        }
    }

    fun getAdType(adType: Int): String {
        return when (adType) {
            1 -> "Banner广告"
            2 -> "插屏广告"
            4 -> "开屏广告"
            9 -> "激励视频广告"
            else -> "other"
        }
    }

    /**
     * A fresh ad is loaded only with a network; without one the helpers fall back to a cached ad.
     */
    @Suppress("DEPRECATION")
    fun isAllowed(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun setStrategyType(adType: String, strategyType: String) {
        strategyTypes[adType] = strategyType
    }

    /**
     * Null until an ad of the type has been asked for.
     */
    @JvmStatic
    fun getStrategyType(adType: String): String? = strategyTypes[adType]
}
