package com.mibelor.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.d.a.c
import com.mibelor.glide.transition.Transition
import com.mibelor.glide.target.Target

/**
 * Relays each callback to the wrapped Target and never passes the transition argument on.
 */
internal class DrawableTargetAdapter<R>(private val target: Target<R>) : c<R>() {
    override fun a(errorDrawable: Drawable?) {
        target.onLoadCleared(errorDrawable)
    }

    override fun a(resource: R & Any, transition: Transition<in R>?) {
        target.onResourceReady(resource)

    }

    override fun c(placeholder: Drawable?) {
        target.onLoadStarted(placeholder)
    }

}
