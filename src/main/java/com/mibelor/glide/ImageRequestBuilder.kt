/*
 * Fluent wrapper around a nullable Glide RequestBuilder: each option reassigns the held builder
 * and returns this, and a null builder turns every option into a no-op. Options given an argument
 * outside their range, such as a radius of 0 or less, an unknown cache code, a null key or a null
 * callback, leave the request unchanged. The into overloads give Glide either an ImageView or an
 * adapter around one of the library's targets, while submit and preload start the request without
 * a view. Every result is wrapped in FutureRequestWrapper, so callers get one handle type.
 */
package com.mibelor.glide

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.signature.ObjectKey
import com.mibelor.glide.target.BitmapTarget
import com.mibelor.glide.target.DrawableTarget
import com.mibelor.glide.target.ImageViewTarget
import com.mibelor.glide.target.Target
import com.mibelor.glide.target.ViewTarget
import com.mibelor.glide.transition.BitmapCrossFade
import com.mibelor.glide.transition.DrawableCrossFade
import com.mibelor.glide.transition.Transition
import java.util.concurrent.TimeUnit
import kotlin.math.min

class ImageRequestBuilder<R> internal constructor(private var requestBuilder: RequestBuilder<R>?) {

    fun load(string: String?): ImageRequestBuilder<R> {
        requestBuilder = requestBuilder?.load(string)
        return this
    }

    fun load(integer: Int?): ImageRequestBuilder<R> {
        requestBuilder = requestBuilder?.load(integer)
        return this
    }

    fun load(o: Any?): ImageRequestBuilder<R> {
        requestBuilder = requestBuilder?.load(o)
        return this
    }

    /**
     * A radius of 0 or less leaves the request unchanged. Each positive radius shares one
     * transformation instance through TransformationCache.
     */
    fun roundedCorners(radius: Int): ImageRequestBuilder<R> {
        if (radius > 0) {
            requestBuilder = requestBuilder?.transform(TransformationCache.rounded(radius))
        }
        return this
    }

    /**
     * Both transformations go in one call, so Glide crops first and then rounds the cropped
     * bitmap. For a radius of 0 or less neither is applied, not even the crop.
     */
    fun centerCropAndRound(radius: Int): ImageRequestBuilder<R> {
        if (radius > 0) {
            requestBuilder = requestBuilder?.transform(
                TransformationCache.centerCrop(), TransformationCache.rounded(radius)
            )
        }
        return this
    }

    /**
     * The cap comes before the check, so blur(40) uses 25, while blur(1) or any lower value adds
     * no blur.
     */
    fun blur(radius: Int): ImageRequestBuilder<R> {
        val finalRadius = min(radius, 25)
        if (finalRadius > 1) {
            requestBuilder = requestBuilder?.transform(TransformationCache.blur(finalRadius))
        }
        return this
    }

    /**
     * Only the two cross-fade types become Glide transition options, and any other Transition
     * leaves the builder as it was. The cross-fade type is expected to match R: DrawableCrossFade
     * for Drawable requests, BitmapCrossFade for Bitmap ones.
     */
    fun transition(transition: Transition<R>): ImageRequestBuilder<R> {
        requestBuilder =
            when (transition) {
                is DrawableCrossFade -> requestBuilder?.transition(
                    DrawableTransitionOptions.withCrossFade(transition.duration) as TransitionOptions<*, R>
                )

                is BitmapCrossFade -> requestBuilder?.transition(
                    BitmapTransitionOptions.withCrossFade(transition.duration) as TransitionOptions<*, R>
                )

                else -> requestBuilder
            }
        return this
    }

    fun diskCacheStrategy(strategy: Int): ImageRequestBuilder<R> {
        val glideStrategy = when (strategy) {
            1 -> DiskCacheStrategy.NONE
            2 -> DiskCacheStrategy.DATA
            3 -> DiskCacheStrategy.RESOURCE
            4 -> DiskCacheStrategy.ALL
            else -> null
        }
        // Any code outside 1 to 4, such as 0 or 5, keeps whatever strategy the builder already
        // had.
        glideStrategy?.let {
            requestBuilder = requestBuilder?.diskCacheStrategy(glideStrategy)
        }
        return this
    }

    fun override(size: Int): ImageRequestBuilder<R> {
        // Glide's single-argument override uses the same size for both width and height.
        requestBuilder = requestBuilder?.override(size)
        return this
    }

    fun placeholder(resId: Int): ImageRequestBuilder<R> {
        requestBuilder = requestBuilder?.placeholder(resId)
        return this
    }

    fun signature(key: Any?): ImageRequestBuilder<R> {
        // A non-null key is wrapped in ObjectKey, so cache entries differ whenever the key's
        // equals and hashCode differ.
        key?.let {
            val signature = ObjectKey(it)
            requestBuilder = requestBuilder?.signature(signature)
        }
        return this
    }

    fun listener(callback: LoadCallback<R>?): ImageRequestBuilder<R> {
        if (callback != null) {
            requestBuilder = requestBuilder?.listener(RequestListenerAdapter(callback))
        }
        return this
    }

    fun into(view: ImageView?): RequestHandle? {
        // A builder is null when its loader had no RequestManager, and that case yields no handle
        // at all.
        if (requestBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        if (view == null) {
            Log.e("ImageLoader", "target is null.")
            return null
        }
        val target = requestBuilder?.into(view)
        return FutureRequestWrapper(target)
    }

    fun into(target: ViewTarget<R>): RequestHandle? {
        if (requestBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        // The adapter is built on target.view, so Glide sizes and tracks the request by that view
        // while the events go to target.
        val adapt = requestBuilder?.into(ViewTargetAdapter<R>(target, target.view))
        return FutureRequestWrapper(adapt)
    }

    fun into(target: Target<R>): RequestHandle? {
        if (requestBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        val adapt = requestBuilder?.into(DrawableTargetAdapter<R>(target))
        return FutureRequestWrapper(adapt)
    }

    /**
     * Only DrawableTarget and BitmapTarget map to Glide's stock image-view targets, and the target
     * object supplies only its ImageView to them. For any other subtype no request starts, and the
     * handle's queries report false or null.
     */
    fun <Y : ImageViewTarget<R>> into(target: Y): RequestHandle? {
        if (requestBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        val glideTarget: com.bumptech.glide.request.target.ImageViewTarget<*>? = when (target) {
            is DrawableTarget<*> -> com.bumptech.glide.request.target.DrawableImageViewTarget(target.getImageView())
            is BitmapTarget<*> -> com.bumptech.glide.request.target.BitmapImageViewTarget(target.getImageView())
            else -> null
        }
        val future = if (glideTarget == null) null else requestBuilder?.into(
            glideTarget as com.bumptech.glide.request.target.ImageViewTarget<R>
        )
        return FutureRequestWrapper<R>(future)
    }

    fun submit(): FutureTarget<R> {
        // Unlike into, submit returns a handle even for a null builder, and that handle's get then
        // returns null.
        val future = requestBuilder?.submit()
        return FutureRequestWrapper(future)
    }

    fun preload(): RequestHandle {
        // Glide's preload target is not a FutureTarget, so the returned handle's cancel, isDone
        // and get answer false or null; it serves only as a reference to the request.
        val preload = requestBuilder?.preload()
        return FutureRequestWrapper(preload)
    }

    /**
     * Adapts any Glide target, or null, to the library's FutureTarget, so every entry point
     * returns one handle type.
     */
    private class FutureRequestWrapper<R>(
        private val target: com.bumptech.glide.request.target.Target<R>?
    ) : FutureTarget<R> {

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            // Only Glide FutureTargets answer cancel and status queries. Every other target reports
            // false.
            return (target as? com.bumptech.glide.request.FutureTarget<*>)?.cancel(mayInterruptIfRunning) == true
        }

        override fun isCancelled(): Boolean {
            return (target as? com.bumptech.glide.request.FutureTarget<*>)?.isCancelled == true
        }

        override fun isDone(): Boolean {
            return (target as? com.bumptech.glide.request.FutureTarget<*>)?.isDone == true
        }

        /**
         * This blocks until Glide finishes, but only when the target is a FutureTarget. A failure
         * or interruption is logged and turned into null, so null can mean both no result and an
         * error.
         */
        override fun get(): R? {
            return try {
                (target as? com.bumptech.glide.request.FutureTarget<R>)?.get()
            } catch (e: Exception) {
                Log.e("Glide", "RequestBuilder get: $e")
                null
            }
        }

        override fun get(timeout: Long, unit: TimeUnit): R? {
            return try {
                (target as? com.bumptech.glide.request.FutureTarget<R>)?.get(timeout, unit)
            } catch (e: Exception) {
                Log.e("Glide", "RequestBuilder get $timeout $unit: $e")
                null
            }
        }
    }

    private class RequestListenerAdapter<R>(private val callback: LoadCallback<R>) : RequestListener<R> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: com.bumptech.glide.request.target.Target<R>,
            isFirstResource: Boolean
        ): Boolean {
            // Glide receives the callback's answer, where true means the failure was handled and
            // the target's own failure handling is skipped.
            return callback.onLoadFailed(e)
        }

        override fun onResourceReady(
            resource: R,
            model: Any,
            target: com.bumptech.glide.request.target.Target<R>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Only GifDrawable results are wrapped, and only for this callback, so the target
            // still gets the original resource. A true return from the callback stops Glide from
            // delivering it to the target.
            val animatedWrapper = if (resource is GifDrawable) {
                AnimatedDrawableWrapper(resource) as R
            } else resource
            return callback.onResourceReady(animatedWrapper)
        }
    }
}
