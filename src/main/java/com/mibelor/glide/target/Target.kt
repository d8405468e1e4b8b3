/*
 * Base callback class with hooks for load start, resource arrival and clearing, each doing nothing
 * by default.
 */
package com.mibelor.glide.target

import android.graphics.drawable.Drawable

abstract class Target<R> {

    open fun onLoadStarted(placeholder: Drawable?) {

    }

    open fun onResourceReady(resource: R?) {

    }

    open fun onLoadCleared(placeholder: Drawable?) {

    }
}
