package app.image

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Exposes a GifDrawable through the plain Drawable, Animatable and Animatable2Compat types. Each
 * override here forwards to delegate.
 */
class AnimatedGifDrawable(val delegate: GifDrawable) : Drawable(), Animatable, Animatable2Compat {

    /**
     * This clears every callback on delegate, including ones registered on it directly.
     */
    override fun clearAnimationCallbacks() = delegate.clearAnimationCallbacks()

    override fun draw(canvas: Canvas) = delegate.draw(canvas)

    override fun getIntrinsicHeight() = delegate.intrinsicHeight

    override fun getIntrinsicWidth() = delegate.intrinsicWidth

    override fun getOpacity() = delegate.opacity

    override fun isRunning() = delegate.isRunning

    /**
     * Callbacks are stored on delegate, so they can be removed through either object.
     */
    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) =
            delegate.registerAnimationCallback(callback)

    override fun setAlpha(alpha: Int) = delegate.setAlpha(alpha)

    override fun setColorFilter(colorFilter: ColorFilter?) =
            delegate.setColorFilter(colorFilter)

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean =
            delegate.setVisible(visible, restart)

    override fun start() = delegate.start()

    override fun stop() = delegate.stop()

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback) =
            delegate.unregisterAnimationCallback(callback)
}
