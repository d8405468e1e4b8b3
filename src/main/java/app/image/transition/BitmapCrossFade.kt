package app.image.transition

import android.graphics.Bitmap

/**
 * Cross-fades a Bitmap result in; its duration is always zero.
 */
class BitmapCrossFade : TransitionSpec<Bitmap> {
    fun duration(): Int = 0
}
