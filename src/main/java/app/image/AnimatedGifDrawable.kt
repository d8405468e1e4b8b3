/*
 * Lets a Glide GIF be used wherever only the framework Drawable and Animatable types are accepted.
 * Construction installs the wrapper as the delegate's callback, which carries the GIF's redraw and
 * frame-timing requests outward. Bounds set on the wrapper are copied to the delegate, so both
 * draw the same area.
 */
package app.image

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Exposes a GifDrawable through the plain Drawable, Animatable and Animatable2Compat types. Each
 * Drawable and animation override here forwards to delegate; the delegate's invalidations and
 * schedules pass on to this wrapper's own callback.
 */
class AnimatedGifDrawable(val delegate: GifDrawable) : Drawable(), Animatable, Animatable2Compat, Drawable.Callback {

    init {
        // Without this, the delegate's invalidate and schedule calls would not pass through this
        // wrapper to its host callback, so a view showing the wrapper would not redraw as frames
        // advance.
        delegate.callback = this
    }

    override fun clearAnimationCallbacks() = delegate.clearAnimationCallbacks()

    override fun draw(canvas: Canvas) = delegate.draw(canvas)

    override fun getIntrinsicHeight() = delegate.intrinsicHeight

    override fun getIntrinsicWidth() = delegate.intrinsicWidth

    override fun getOpacity() = delegate.opacity

    override fun isRunning() = delegate.isRunning

    /**
     * The delegate draws into its own bounds, so they are set equal to the wrapper's on every
     * change.
     */
    override fun onBoundsChange(bounds: Rect) {
        delegate.bounds = bounds
    }

    /**
     * The who argument is ignored, and any invalidation from the delegate is reported as this
     * wrapper's own.
     */
    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)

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
