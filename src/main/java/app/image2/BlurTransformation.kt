/*
 * Glide bitmap transformation that blurs an image. transform checks the target size and gets the
 * pool, then blurBitmap draws a downsampled copy and blurs it with RenderScript, falling back to
 * FastBlur. radius and sampling feed equals, hashCode and the disk cache key, so instances with
 * the same parameters compare equal.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.RSRuntimeException

import app.blur.FastBlur
import app.blur.RenderScriptBlur

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util

import java.security.MessageDigest

import kotlin.jvm.JvmOverloads

/**
 * An image transformation that returns a blurred version of the Bitmap.
 */
class BlurTransformation @JvmOverloads constructor(val radius: Int = 25,
                                                   val sampling:Int = 8) : Transformation<Bitmap> {
     override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        // Sizes must be positive or Glide's SIZE_ORIGINAL; anything else throws before any bitmap
        // work starts.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL")
        }

        // Glide's bitmap pool supplies the downscaled bitmap and later takes back the wrapped
        // result.
        val pool = Glide.get(context).bitmapPool

        val source = resource.get()
        val result = blurBitmap(context, pool, source)

        // If blurring returns a bitmap equal to the source, the original resource is handed back.
        // Otherwise the new bitmap is wrapped so Glide can manage and recycle it.
        return if (source == result) {
            resource
        } else BitmapResource.obtain(result, pool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius and sampling are appended to the id, so the digest changes with the parameters.
        // For example, the defaults give an id ending in Blur.1258.
        val id = "com.mibelor.glide.transforms.Blur.1$radius$sampling";
        messageDigest.update(id.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        // Equality uses only radius and sampling, the same values that hashCode and the cache key
        // depend on.
        return other is BlurTransformation && other.radius == this.radius && other.sampling == this.sampling
    }

    override fun hashCode(): Int {
        // With the defaults this is 990628649 + 25000 + 80 = 990653729.
        return 990628649 + radius * 1000 + sampling * 10
    }

    override fun toString(): String {
        return "BlurTransformation(radius=$radius, sampling=$sampling)"
    }

    /**
     * Returns a blurred copy.
     */
    fun blurBitmap(context:Context,
                   pool:BitmapPool,
                   toTransform:Bitmap):Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Integer division shrinks each side by sampling, clamped to 1 so tiny images still give a
        // valid bitmap. For example, 100x30 at sampling 8 becomes 12x3.
        val scaledWidth = (width / sampling).coerceAtLeast(1)
        val scaledHeight = (height / sampling).coerceAtLeast(1)

        // An ARGB_8888 bitmap at the reduced size comes from the pool. Its density is copied so it
        // is treated like the source.
        var bitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]
        bitmap.density = toTransform.density
        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap, and
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        var targetBitmap = bitmap
        try {
            // Blurring runs on the small bitmap. The returned bitmap keeps the reduced size and is
            // not scaled back up here.
            bitmap = RenderScriptBlur.blur(context, targetBitmap, radius)
        } catch (e: RSRuntimeException) {
            // Fall back to a software blur when RenderScript fails.
         bitmap =  FastBlur.blur(targetBitmap,radius,true)
        }
        return bitmap
    }
    companion object

}
