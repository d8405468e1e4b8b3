package app.image.target

import android.widget.ImageView

/**
 * An ImageView that a load shows its result in, typed by the result.
 */
abstract class ImageTarget<R>(val imageView: ImageView)
