package com.selrinor.da.nui.module.member.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The purchase screen's buy button: a gold gradient with rounded corners.
 */
object ButtonBackground {
    @JvmStatic
    fun create(context: Context, radiusDp: Float): Drawable {
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.parseColor("#F8D9A4"), Color.parseColor("#E8B64C"))
        ).apply {
            cornerRadius = radiusDp * context.resources.displayMetrics.density
        }
    }
}
