/*
 * Hands out short-lived ImageLoader objects from a pool of up to three, each bound to a Glide
 * RequestManager for a context, and turns one call into an ImageRequest. Every factory method
 * builds its ImageRequest from the current manager and then returns this loader to the pool,
 * clearing the manager. A loader therefore serves a single request and must not be kept by
 * callers. When the context is null or belongs to a dead Activity, the manager stays null and the
 * ImageRequest receives null.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.util.Pools
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.io.File

class ImageLoader {

    companion object {
        /**
         * Capacity 3: a release while three loaders are already idle keeps none of the extra, and
         * acquire returns null when the pool is empty.
         */
        private val requestPool = Pools.SynchronizedPool<ImageLoader>(3)

        /**
         *  Takes a pooled ImageLoader (or creates one) and binds the context
         */
        private fun obtain(context: Context?): ImageLoader {
            // A reused loader already had its manager nulled by recycle, so a failed bindContext
            // leaves it null rather than stale.
            return requestPool.acquire()?.apply {
                bindContext(context)
            } ?: ImageLoader(context)
        }

        private fun recycle(request: ImageLoader) {
            // 回收ImageLoader引用后自动清除Context引用
            request.requestManager = null
            requestPool.release(request)
        }

        @JvmStatic
        fun getInstance(context: Context?): ImageLoader {
            return obtain(context)
        }

        @JvmStatic
        fun with(context: Context?): ImageLoader {
            return obtain(context)
        }

        @JvmStatic
        fun get(context: Context?): ImageLoader {
            return obtain(context)
        }

    }

    private var requestManager: RequestManager? = null

    // ImageLoader构造器只能private
    private constructor()

    private constructor(context: Context?) : this() {
        bindContext(context)
    }

    private fun bindContext(context: Context?) {
        // Binding is skipped for a null context or when isDeadActivityContext is true. The request
        // is then built from a null manager.
        if (context == null || ContextUtils.isDeadActivityContext(context)) {
            Log.e("ImageLoader", "activity not active. $context")
            return
        }
        requestManager = Glide.with(context)
    }

    fun asBitmap(): ImageRequest<Bitmap> {
        // The request builder is taken from requestManager before recycle runs inside also,
        // because recycle nulls requestManager.
        return ImageRequest<Bitmap>(requestManager?.asBitmap()).also {
            recycle(this)
        }
    }

    fun asDrawable(): ImageRequest<Drawable> {
        return ImageRequest<Drawable>(requestManager?.asDrawable()).also {
            recycle(this)
        }
    }

    fun asFile(): ImageRequest<File> {
        return ImageRequest<File>(requestManager?.downloadOnly()).also {
            recycle(this)
        }
    }

    fun loadUri(uri: Uri?): ImageRequest<Drawable> {
        return ImageRequest<Drawable>(requestManager?.load(uri)).also {
            recycle(this)
        }
    }

    /**
     * @param resourceId [DrawableRes] or [RawRes]
     * @return ImageRequest
     */
    fun loadResource(@DrawableRes @RawRes resourceId: Int?): ImageRequest<Drawable> {
        return ImageRequest<Drawable>(requestManager?.load(resourceId)).also {
            recycle(this)
        }
    }

    fun loadAny(any: Any?): ImageRequest<Drawable> {
        return ImageRequest<Drawable>(requestManager?.load(any)).also {
            recycle(this)
        }
    }

    /**
     * Loads any model Glide can (url, Uri, File, resource id, Bitmap, Drawable ...), as [loadAny].
     */
    fun load(model: Any?): ImageRequest<Drawable> {
        return loadAny(model)
    }

    fun loadUrl(url: String?): ImageRequest<Drawable> {
        return ImageRequest<Drawable>(requestManager?.load(url)).also {
            recycle(this)
        }
    }
}
