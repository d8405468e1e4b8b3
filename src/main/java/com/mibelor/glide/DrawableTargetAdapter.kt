/*
 * Lets a library Target<R> receive a Glide load as a CustomTarget, passing on the started, ready
 * and cleared events unchanged, while Glide's transition argument is not passed on.
 */
package com.mibelor.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mibelor.glide.target.Target

internal class DrawableTargetAdapter<R>(private val target: Target<R>) : CustomTarget<R>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        target.onLoadCleared(placeholder)
    }

    override fun onResourceReady(resource: R & Any, transition: Transition<in R>?) {
        target.onResourceReady(resource)

    }

    override fun onLoadStarted(placeholder: Drawable?) {
        target.onLoadStarted(placeholder)
    }

}
