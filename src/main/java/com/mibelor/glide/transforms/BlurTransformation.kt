/*
 * A Glide bitmap transformation that shrinks a bitmap by the sampling factor and blurs the small
 * copy with the given radius. transform checks the requested size, takes the bitmap pool from
 * Glide and calls blur. blur draws the source scaled down into a pooled bitmap, then tries
 * RenderScript and falls back to the software blur. equals, hashCode and updateDiskCacheKey are
 * all derived from radius and sampling, so blurs with different settings get different cache
 * entries.
 */
package com.mibelor.glide.transforms

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.RSRuntimeException
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util
import com.mibelor.glide.transforms.blur.RenderScriptBlur
import com.mibelor.glide.transforms.blur.SoftwareBlur
import java.security.MessageDigest

class BlurTransformation(
        private val radius: Int = RADIUS_DEFAULT,
        private val sampling: Int = SAMPLING_DEFAULT
) : Transformation<Bitmap> {

    override fun transform(
            context: Context,
            resource: Resource<Bitmap>,
            outWidth: Int, outHeight: Int
    ): Resource<Bitmap> {
        // Rejects sizes of zero or less unless they are Target.SIZE_ORIGINAL; require throws
        // IllegalArgumentException with this message.
        require(Util.isValidDimensions(outWidth, outHeight)) {
            "Cannot apply transformation on width: " +
                    "$outWidth or height: $outHeight less than or equal to zero " +
                    "and not Target.SIZE_ORIGINAL"
        }

        val magick = Glide.get(context)
        val pool = magick.bitmapPool
        val source = resource.get()
        val blurred = blur(context, pool, source)
        // Returns the input resource as it is when blur hands back the same bitmap object.
        // Otherwise the blurred bitmap is wrapped so that recycling it returns it to the pool.
        return if (source == blurred) resource
        else BitmapResource.obtain(blurred, pool)!!
    }

    /**
     * Builds the blurred copy at reduced size; the source is only drawn from, never written to.
     */
    private fun blur(context: Context, pool: BitmapPool, source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        // Integer division: a 100x60 source with sampling 8 gives a 12x7 bitmap. Sampling must be
        // positive, and a side shorter than sampling becomes one.
        val scaledWidth = (width / sampling).coerceAtLeast(1)
        val scaledHeight = (height / sampling).coerceAtLeast(1)

        // Copying the density keeps the smaller bitmap tagged with the source's display density.
        var bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888).also {
            it.density = source.density
        }

        val canvas = Canvas(bitmap)
        // Scaling by 1/sampling lets the full-size source, drawn at the origin, fill the small
        // bitmap. For example, 100x60 at sampling 8 draws as 12.5x7.5, clipped to 12x7.
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling)

        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(source, 0f, 0f, paint)

        // Fall back to the software blur when RenderScript is unavailable
        bitmap = try {
            RenderScriptBlur.blur(context, bitmap, radius)
        } catch (ex: RSRuntimeException) {
            SoftwareBlur.blur(bitmap, radius, true)
        }

        return bitmap
    }

    companion object {

        /**
         * Used when no radius is given and passed unchanged to whichever blur runs. Sampling
         * defaults to dividing each side by 8.
         */
        const val RADIUS_DEFAULT = 25

        const val SAMPLING_DEFAULT = 8
    }

    override fun toString(): String {
        return "BlurTransformation(radius=$radius, sampling=$sampling)"
    }

    /**
     * Equal only to another BlurTransformation with the same radius and sampling, which keeps it
     * consistent with hashCode and the disk cache key.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other is BlurTransformation -> {
                other.radius == radius && other.sampling == sampling
            }
            else -> false
        }
    }

    /**
     * A fixed seed plus weighted fields: radius 25 and sampling 8 give 990628649 + 25000 + 80 =
     * 990653729.
     */
    override fun hashCode(): Int {
        val result = 990628649
        return result + radius * 1000 + sampling * 10
    }

    /**
     * The version, radius and sampling are appended directly after the prefix, so the defaults end
     * the key text with Blur.1258. Changing version changes every key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val version = 1
        messageDigest.update("com.mibelor.glide.transforms.Blur.$version$radius$sampling".toByteArray(Key.CHARSET))
    }
}
