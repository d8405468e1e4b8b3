/*
 * A ViewTarget for an ImageView that also exposes the same view as the typed imageView property.
 */
package com.mibelor.glide.target

import android.widget.ImageView

abstract class ImageViewTarget<Z>(target: ImageView) : ViewTarget<Z>(target) {

    val imageView: ImageView = target

}
