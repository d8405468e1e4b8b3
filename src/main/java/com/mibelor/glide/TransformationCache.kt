/*
 * Shares one Bitmap transformation instance for each name and radius, so repeated requests with
 * the same options reuse the same object. A lookup builds a key such as "rounded-8" and creates
 * the transformation on the first miss. The map is never cleared, so each distinct radius adds one
 * entry that stays. Names that are not recognized fall back to a center crop.
 */
package com.mibelor.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mibelor.glide.transforms.BlurTransformation

object TransformationCache {

    private val cache: MutableMap<String, Transformation<Bitmap>> = HashMap()

    fun centerCrop(): Transformation<Bitmap> {
        // Center crop takes no radius, so it is stored under radius 0 as "center_crop-0".
        return getOrCreateDefault("center_crop")
    }

    fun blur(radius: Int): Transformation<Bitmap> {
        return getOrCreate("blur", radius)
    }

    fun rounded(radius: Int): Transformation<Bitmap> {
        return getOrCreate("rounded", radius = radius)
    }

    private fun getOrCreateDefault(name: String): Transformation<Bitmap> {
        return getOrCreate(name, 0)
    }

    /**
     * For example, rounded(8) builds "rounded-8", misses, and stores a new RoundedCorners, and
     * every later rounded(8) returns that same instance.
     */
    private fun getOrCreate(name: String, radius: Int): Transformation<Bitmap> {
        val key = buildKey(name, radius)
        var transformation = cache[key]
        if (transformation == null) {
            transformation = createTransformation(name, radius)
            cache[key] = transformation
        }
        return transformation
    }

    private fun buildKey(name: String, radius: Int): String {
        return "$name-$radius"
    }

    private fun createTransformation(name: String, radius: Int): Transformation<Bitmap> {
        // Rounded radii pass through roundedCp before RoundedCorners, while blur radii are passed
        // unchanged.
        return when (name) {
            "center_crop" -> CenterCrop()
            "fit_center" -> FitCenter()
            "circle" -> CircleCrop()
            "rounded" -> RoundedCorners(roundedCp(radius = radius))
            "blur" -> BlurTransformation(radius)
            else -> CenterCrop()
        }
    }
}
