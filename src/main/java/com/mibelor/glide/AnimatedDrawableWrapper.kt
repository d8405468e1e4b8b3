/*
 * Presents a Glide GIF as a plain Drawable that also meets Animatable and Animatable2Compat,
 * holding no state of its own beyond the delegate reference. Playback, sizing, drawing, alpha,
 * color filter, opacity and animation-callback registration all go straight to the delegate. A
 * host view holds only the wrapper, so the GIF's frame updates reach that view only because the
 * wrapper relays them through its own callback.
 */
package com.mibelor.glide

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * [GifDrawable] wrapper, used for compat [Animatable2Compat]. The delegate draws in this
 * wrapper's bounds, and its invalidations and schedules pass on to this wrapper's own callback.
 */
class AnimatedDrawableWrapper(
    private val delegate: GifDrawable
) : Drawable(), Animatable, Animatable2Compat, Drawable.Callback {

    /**
     * The callback is set during construction, before anything is drawn, so every invalidate and
     * schedule the delegate issues is routed through this wrapper.
     */
    init {
        delegate.callback = this
    }

    override fun start() {
        delegate.start()
    }

    override fun stop() {
        delegate.stop()
    }

    /**
     * The delegate's answer is returned as is, and the delegate decides from the visibility
     * whether to keep playing.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        return delegate.setVisible(visible, restart)
    }

    override fun getIntrinsicWidth(): Int {
        return delegate.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return delegate.intrinsicHeight
    }

    override fun isRunning(): Boolean {
        return delegate.isRunning
    }

    override fun draw(canvas: Canvas) {
        delegate.draw(canvas)
    }

    /**
     * Drawable.setBounds has already stored the wrapper's own bounds when this runs, so only the
     * delegate still needs the new rectangle.
     */
    override fun onBoundsChange(bounds: Rect) {
        delegate.bounds = bounds
    }

    /**
     * The who argument is ignored, because the delegate is the only drawable that has this wrapper
     * as its callback.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    /**
     * Frame runnables keep the delegate's timing but are posted under the wrapper, so the host can
     * later unschedule them by this drawable.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }

    override fun setAlpha(alpha: Int) {
        delegate.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        delegate.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return delegate.opacity
    }

    // -------------------------------------- Animatable2Compat --------------------------------------

    override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        delegate.registerAnimationCallback(callback)
    }

    override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean {
        return delegate.unregisterAnimationCallback(callback)
    }

    override fun clearAnimationCallbacks() {
        delegate.clearAnimationCallbacks()
    }
}
