package app.image.transition

import android.graphics.drawable.Drawable

/**
 * Cross-fades a Drawable result in over the given milliseconds.
 */
class DrawableCrossFade(private val duration: Int) : TransitionSpec<Drawable> {
    fun duration(): Int = duration

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(duration: Int = 300): DrawableCrossFade = DrawableCrossFade(duration)
    }
}
