/*
 * Converts dp to pixels and decides whether a Context still belongs to a usable Activity. It does
 * this by unwrapping ContextWrapper layers down to an Activity and then checking that Activity's
 * finishing and destroyed flags.
 */
package app.image

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import kotlin.jvm.JvmStatic

object ContextUtils {

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val metric = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dp * metric.density + 0.5f).toInt()
    }

    /**
     * 通过递归获取Context中包含的Activity
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        return when (context) {
            is Activity -> {
                context
            }
            is ContextWrapper -> {
                // Recursion stops at an Activity, at a null base context, or at a context that is
                // neither type.
                findActivity(context.baseContext)
            }
            else -> null
        }
    }

    @JvmStatic
    fun isActivityAlive(act: Activity?): Boolean {
        return act != null && !act.isFinishing && !act.isDestroyed
    }

    @JvmStatic
    fun isActivityDestroyed(act: Activity?): Boolean {
        return !isActivityAlive(act)
    }

    @JvmStatic
    fun isContextDestroyed(context: Context?): Boolean =
        isActivityDestroyed(findActivity(context))

    /**
     * 是否是已失效的ActivityContext
     *
     * @return true (context不是ApplicationContext, 且找不到存活的Activity)
     */
    @JvmStatic
    fun isDeadActivityContext(context: Context?): Boolean =
        context !is Application && isContextDestroyed(context)
}
