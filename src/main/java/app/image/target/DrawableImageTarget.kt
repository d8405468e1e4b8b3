package app.image.target

import android.widget.ImageView

/**
 * Shows a Drawable result in the ImageView.
 */
open class DrawableImageTarget<R>(imageView: ImageView) : ImageTarget<R>(imageView)
