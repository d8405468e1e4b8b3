package com.mibelor.glide.transition

import android.graphics.Bitmap

/**
 * Bitmap transition whose duration is always zero and cannot be set.
 */
class BitmapCrossFade : Transition<Bitmap> {

    /**
     * Get the transition duration.
     * 转变时长
     */
    val duration: Int = 0

    companion object
}
