/*
 * Creates request builders bound to the Glide RequestManager of a given context. with() takes a
 * loader from a small pool or builds a new one, and binds the context's manager unless the context
 * is null or ActivityUtils reports it destroyed. Each as or load call makes a builder from the
 * current manager and then returns the loader to the pool with its manager cleared. A loader
 * therefore serves a single call, and every new request starts again with with().
 */
package com.mibelor.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.core.util.Pools
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File

class ImageLoader private constructor() {

    companion object {

        /**
         * Keeps up to three released loaders; a release beyond that is not kept, and acquire
         * returns null when the pool is empty.
         */
        private val instancePool = Pools.SynchronizedPool<ImageLoader>(3)

        @JvmStatic
        fun with(context: Context?): ImageLoader {
            return create(context)
        }

        private fun create(context: Context?): ImageLoader {
            val acquired = instancePool.acquire()
            return if (acquired != null) {
                // A pooled loader still has the null manager left by recycle, so it has to be
                // bound to the new context before use.
                acquired.apply { initRequestManager(context) }
            } else {
                ImageLoader(context)
            }
        }

        // the loader goes back to the pool once it has handed out a request builder
        private fun recycle(loader: ImageLoader) {
            // Cleared so that a pooled loader keeps no context-bound manager, and a later reuse
            // cannot pick up the previous context's manager.
            loader.requestManager = null
            instancePool.release(loader)
        }
    }

    private var requestManager: RequestManager? = null

    private constructor(context: Context?) : this() {
        initRequestManager(context)
    }

    fun asBitmap(): ImageRequestBuilder<Bitmap> {
        // The builder is created before recycle runs, because also runs only after the constructor
        // call, so the manager is still set when it is read.
        return ImageRequestBuilder(requestManager?.asBitmap()).also {
            recycle(this)
        }
    }

    fun asDrawable(): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(requestManager?.asDrawable()).also {
            recycle(this)
        }
    }

    fun asFile(): ImageRequestBuilder<File> {
        return ImageRequestBuilder(requestManager?.downloadOnly()).also {
            recycle(this)
        }
    }

    fun load(string: String?): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(requestManager?.load(string)).also {
            recycle(this)
        }
    }

    fun load(integer: Int?): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(requestManager?.load(integer)).also {
            recycle(this)
        }
    }

    fun load(uri: Uri?): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(requestManager?.load(uri)).also {
            recycle(this)
        }
    }

    fun load(o: Any?): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(requestManager?.load(o)).also {
            recycle(this)
        }
    }

    private fun initRequestManager(context: Context?) {
        // A null or destroyed context leaves requestManager null, so builders from this loader
        // wrap a null request and their into() calls return null.
        if (context != null && !ActivityUtils.isActivityDestroyed(context)) {
            requestManager = Glide.with(context)
        } else {
            Log.e("ImageLoader", "activity not active. $context")
        }
    }
}
