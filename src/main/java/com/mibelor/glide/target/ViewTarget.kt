/*
 * Holds a View and offers hooks for load start, failure, resource arrival and clearing, each doing
 * nothing by default. Subclasses override only the ones they need. It does not extend Target.
 */
package com.mibelor.glide.target

import android.graphics.drawable.Drawable
import android.view.View

abstract class ViewTarget<R>(view: View) {

    val view: View = view

    open fun onLoadStarted(placeholder: Drawable?) {

    }

    open fun onLoadFailed(errorDrawable: Drawable?) {

    }

    open fun onResourceReady(resource: R?) {

    }

    open fun onLoadCleared(placeholder: Drawable?) {

    }
}
