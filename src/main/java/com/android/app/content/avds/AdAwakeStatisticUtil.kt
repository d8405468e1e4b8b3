package com.android.app.content.avds

import com.example.bytedancebi.BiReport
import com.selrinor.da.nui.util.LogUtil

/**
 * Reports an app "awake" that an ad click caused: a clicked ad leaves its click info here, and the
 * next entry (a launch from a shortcut) reports it once and clears it. No ad fills here, so no
 * click is ever cached.
 */
object AdAwakeStatisticUtil {
    private const val TAG = "AdAwakeStatisticUtil"

    /** The position and platform of the last clicked ad, or null. */
    @Volatile
    var cacheClickInfo: String? = null

    fun checkCacheClickInfo() {
        val info = cacheClickInfo ?: return
        cacheClickInfo = null
        LogUtil.log(TAG, "checkCacheClickInfo: $info")
        BiReport.builder().putKey("da_ad_click_info", info).apply("da_ad_awake")
    }
}
