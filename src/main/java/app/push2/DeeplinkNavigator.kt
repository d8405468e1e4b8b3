package app.push2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.push.DeeplinkInfo
import com.selrinor.da.nui.util.LogUtil
import stats.AnalyticsTracker
import java.util.Locale
import router.DualaidRouter
import url.UrlEncoder

/**
 * App 推送跳转逻辑
 */
object DeeplinkNavigator {

    private const val TAG = "ManufacturePushMessage"

    @JvmStatic
    fun navigate(activity: Activity, data: DeeplinkInfo) {
        LogUtil.info(TAG, "navigation: $data")
        AnalyticsTracker.onNotificationClicked(data)
        val deeplink = data.deeplink ?: return
        if (isWebLink(deeplink)) {
            // The click type must be exactly "outer" to leave the app; any other value, including
            // null, keeps the page inside the router.
            val isOuter = data.clickType == "outer"
            openWeb(activity, deeplink, isOuter)
        } else {
            openActivity(activity, deeplink)
        }
    }

    @JvmStatic
    fun openActivity(activity: Activity, deeplink: String) {
        LogUtil.info(TAG, "openActivity: $deeplink, $activity")
        try {
            val pkg = activity.packageName
            // An unparsable string throws here and is only logged, so the router is never called
            // for it.
            val intent  = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME)
            LogUtil.info(TAG, "openActivity: intent = $intent")
            intent?.let {
                // An intent without a selector is pinned to this app's own package.
                if (it.selector == null) it.setPackage(pkg)
                DualaidRouter.of(activity).open(deeplink)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.warn(TAG, "openActivity: $e")
        }
    }

    @JvmStatic
    fun openWeb(activity: Activity, deeplink: String, isOuter: Boolean) {
        LogUtil.info(TAG, "openWeb= $deeplink, isOuter= $isOuter")
        try {
            if (isOuter) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
            } else if (deeplink.startsWith("dualaid://")) {
                DualaidRouter.of(activity).open(deeplink)
            } else {
                // The whole target URL becomes the value of the single url parameter of the
                // router's aliWeb page.
                val encoded = UrlEncoder.encode(deeplink)
                DualaidRouter.of(activity)
                    .open("dualaid://page.da/aliWeb?url=$encoded")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogUtil.warn(TAG, "openWeb: $e")
        }
    }

    @JvmStatic
    fun isWebLink(deeplink: String): Boolean {
        try {
            val scheme = Uri.parse(deeplink).scheme?.lowercase(Locale.ROOT)
            return scheme == "http" || scheme == "https"
        } catch (e: Exception) {
            LogUtil.warn(TAG, "isWeb: $e")
            return false
        }
    }
}
