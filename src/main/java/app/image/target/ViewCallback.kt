package app.image.target

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Receives a load's result for a view that is no ImageView; the load follows the view's size and
 * life. Each hook does nothing unless a subclass overrides it.
 */
abstract class ViewCallback<R>(private val view: View) {
    fun view(): View = view

    open fun onResourceReady(resource: R) {
    }

    open fun onResourceCleared(placeholder: Drawable?) {
    }

    open fun onLoadFailed(errorDrawable: Drawable?) {
    }
}
