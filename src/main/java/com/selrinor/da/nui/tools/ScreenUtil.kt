package com.selrinor.da.nui.tools

import android.content.Context

/**
 * Screen measures.
 */
object ScreenUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
