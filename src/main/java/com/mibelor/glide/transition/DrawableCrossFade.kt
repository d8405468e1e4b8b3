/*
 * A Drawable transition that only carries a duration. create builds one with a default of 300, and
 * JvmOverloads also gives Java callers a no-argument form.
 */
package com.mibelor.glide.transition

import android.graphics.drawable.Drawable

/**
 * 图形转变的 Transition
 */
class DrawableCrossFade(
        /**
         * Get the transition duration.
         * 转变时长
         */
        val duration: Int
) : Transition<Drawable> {


    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(duration: Int = 300): DrawableCrossFade {
            return DrawableCrossFade(duration)
        }
    }
}
