package app.image.target

import android.graphics.drawable.Drawable

/**
 * Receives a load's result without a view; each hook does nothing unless a subclass overrides it.
 */
abstract class ResultCallback<R> {
    open fun onResourceReady(resource: R) {
    }

    /**
     * The resource delivered earlier may be recycled after this call, so drop it here.
     */
    open fun onLoadCleared(placeholder: Drawable?) {
    }

    open fun onLoadFailed(errorDrawable: Drawable?) {
    }
}
