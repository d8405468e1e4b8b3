package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Crops a picture to a circle (avatars).
 */
object CircleCrop2 {
    @JvmStatic
    fun create(): Transformation<Bitmap> = CircleCrop()
}
