/*
 * Specializes ImageViewTarget for Bitmap resources and adds no members of its own.
 */
package com.mibelor.glide.target

import android.graphics.Bitmap

class BitmapTarget protected constructor() : ImageViewTarget<Bitmap>(null!!) {

}
