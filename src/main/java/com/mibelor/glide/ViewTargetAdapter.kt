/*
 * Bridges a library ViewTarget to Glide's CustomViewTarget on the given view, passing on the
 * failure, clear and ready events. Glide's resource-cleared event reaches the target as
 * onLoadCleared, and Glide's transition is not passed on.
 */
package com.mibelor.glide

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.mibelor.glide.target.ViewTarget

internal class ViewTargetAdapter<R>(private val target: ViewTarget<R>, view: View): CustomViewTarget<View, R>(view){

    override fun onLoadFailed(errorDrawable: Drawable?) {
        target.onLoadFailed(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        target.onLoadCleared(placeholder)
    }

    override fun onResourceReady(resource: R & Any, transition: Transition<in R>?) {
        target.onResourceReady(resource)
    }
}
