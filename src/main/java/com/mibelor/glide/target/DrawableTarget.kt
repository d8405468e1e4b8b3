/*
 * Specializes ImageViewTarget for Drawable resources and hands the given ImageView straight to it.
 */
package com.mibelor.glide.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

class DrawableTarget(target: ImageView) : ImageViewTarget<Drawable>(target) {

}
