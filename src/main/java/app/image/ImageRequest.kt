package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.image.target.DrawableImageTarget
import app.image.target.ImageTarget
import app.image.target.ResultCallback
import app.image.target.ViewCallback
import app.image.transition.BitmapCrossFade
import app.image.transition.DrawableCrossFade
import app.image.transition.TransitionSpec
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.util.concurrent.TimeUnit

/**
 * 链式图片加载请求构建器。
 *
 * 核心设计：
 * 1. 封装 Glide RequestBuilder，为外部提供链式调用能力；
 * 2. 每个链式方法都直接操作 builder，builder 为 null 时后续调用保持为 null；
 * 3. 定义了 TargetFuture 内部类实现 ImageFuture，支持等待和取消加载；
 * 4. 提供多种加载目标方法，对应不同的目标接收类型（ImageView、ResultCallback、ViewCallback、ImageTarget）。
 *
 * @param R 加载结果类型
 * @param builder 底层 Glide RequestBuilder 实例
 */
class ImageRequest<R : Any>(var builder: RequestBuilder<R>?) {
    /** 对图像进行模糊处理（半径最大不超过25，大于1时才生效）。 */
    fun blur(radiusDp: Int): ImageRequest<R> {
        // The cap comes before the check, so 40 becomes 25, and 0, 1 or a negative value add no
        // blur at all.
        val radius = minOf(radiusDp, 25)
        if (radius > 1) builder = builder?.transform(TransformationFactory.blur(radius))
        return this
    }

    /**
     * 设置磁盘缓存策略。
     *
     * @param value 策略标识：1=NONE, 2=DATA, 3=RESOURCE, 4=ALL
     */
    fun diskCacheStrategy(value:Int): ImageRequest<R> {
        // Codes outside 1..4 leave the builder's current strategy unchanged instead of resetting
        // it.
        val strategy = when (value) {
            1 -> DiskCacheStrategy.NONE
            2 -> DiskCacheStrategy.DATA
            3 -> DiskCacheStrategy.RESOURCE
            4 -> DiskCacheStrategy.ALL
            else -> null
        }
        if (strategy != null) builder = builder?.diskCacheStrategy(strategy)
        return this
    }

    /** 设置磁盘缓存策略（同 [diskCacheStrategy]）。 */
    fun mode(value: Int): ImageRequest<R> = diskCacheStrategy(value)

    /** 对图像应用变换（替换此前设置的变换）。 */
    fun transform(transformation: Transformation<Bitmap>): ImageRequest<R> {
        builder = builder?.transform(transformation)
        return this
    }

    /** 设置加载失败时显示的资源。 */
    fun error(@DrawableRes resId: Int): ImageRequest<R> {
        builder = builder?.error(resId)
        return this
    }

    /** 将图片等比缩放至完整显示在目标视图内（fit center 模式）。 */
    fun fitCenter(): ImageRequest<R> {
        builder = builder?.fitCenter()
        return this
    }

    /**
     * 将图片加载到 [ImageView] 中（Glide 原生接口）。
     *
     * @return 用于取消/等待的 [ImageHandle]，builder 或 target 为 null 时返回 null
     */
    fun into(target: ImageView?): ImageHandle? {
        // This local copy lets the null check cover the mutable property. A null builder here
        // comes from the start of the chain and has passed through every call since.
        val builder = builder
        if (builder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        if (target == null) {
            Log.e("ImageLoader", "target is null.")
            return null
        }
        // Glide returns a view target here, not a FutureTarget, so the handle reports false from
        // every query and cannot cancel.
        val glideTarget = builder.into(target)
        return TargetFuture(glideTarget)
    }

    /**
     * 将图片加载到自定义 [ResultCallback] 中。
     *
     * @return 用于取消/等待的 [ImageHandle]，builder 为 null 时返回 null
     */
    fun into(target: ResultCallback<R>): ImageHandle? {
        val glideBuilder = builder
        if (glideBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        // The adapter itself becomes the target. It is not a FutureTarget, so the returned handle
        // cannot wait for or cancel the load.
        val adapterTarget = TargetAdapter<R>(target)
        val glideTarget: Target<R> = glideBuilder.into(adapterTarget)
        return TargetFuture<R>(glideTarget)
    }

    /**
     * 加载图片并把结果交给 [LoadCallback]（不绑定 View，同 listener + preload）。
     */
    fun into(callback: LoadCallback<R>): ImageHandle? = listener(callback).preload()

    /**
     * 将图片加载到自定义 [ViewCallback] 中。
     *
     * @return 用于取消/等待的 [ImageHandle]，builder 为 null 时返回 null
     */
    fun intoCustom(target: ViewCallback<R>): ImageHandle? {
        val glideBuilder = builder
        if (glideBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        // view() is read once, when the request starts, and the adapter stays bound to that view.
        val glideTarget = glideBuilder.into(ViewTargetAdapter<R>(target, target.view()))
        return TargetFuture(glideTarget)
    }

    /**
     * 将图片加载到自定义目标中，支持泛型目标类型：
     * - [DrawableImageTarget]：通过 Glide 的 `into(DrawableImageViewTarget)` 处理
     *
     * @param Y 目标类型，必须继承自 [ImageTarget]
     * @return 用于取消/等待的 [ImageHandle]，builder 为 null 时返回 null；目标类型不受支持时句柄内的 target 为 null
     */
    fun <Y : ImageTarget<R>> intoView(target: Y): ImageHandle? {
        val glideBuilder = builder
        if (glideBuilder == null) {
            Log.e("ImageLoader", "builder is null.")
            return null
        }
        // For any target other than DrawableImageTarget no load is started. The handle then wraps
        // null, so get() returns null and every query returns false.
        var glideTarget: Target<R>? = null
        if (target is DrawableImageTarget<*>) {
            // DrawableImageViewTarget 接收 Drawable，此处按请求的结果类型传入
            glideTarget = glideBuilder.into(DrawableImageViewTarget(target.imageView) as Target<R>)
        }
        return TargetFuture<R>(glideTarget)
    }

    /**
     * 设置加载结果监听回调。
     *
     * @param listener 通过 [ListenerAdapter] 适配为 Glide 的 [RequestListener]；为 null 时忽略
     */
    fun listener(listener: LoadCallback<R>?): ImageRequest<R> {
        // A null listener leaves any listener set earlier in place.
        if (listener != null) builder = builder?.listener(ListenerAdapter<R>(listener))
        return this
    }

    /** 加载本地资源（drawable 或 raw 资源 ID）。 */
    fun loadResource(@DrawableRes @RawRes resId: Int?): ImageRequest<R> {
        builder = builder?.load(resId)
        return this
    }

    /** 加载任意类型的模型（Uri、String、File、ByteArray 等，由 Glide 内部自动解析）。 */
    fun loadAny(model: Any?): ImageRequest<R> {
        builder = builder?.load(model)
        return this
    }

    /** 加载 URL 字符串。 */
    fun loadUrl(url: String?): ImageRequest<R> {
        builder = builder?.load(url)
        return this
    }

    /** 加载 URL 字符串（同 [loadUrl]）。 */
    fun with(url: String?): ImageRequest<R> = loadUrl(url)

    /** 设置占位图（加载完成前显示）。 */
    fun placeholder(@DrawableRes resId: Int): ImageRequest<R> {
        builder = builder?.placeholder(resId)
        return this
    }

    /**
     * 预加载图片到缓存（不显示到 View）。
     * 预加载完成后后续加载相同图片可直接从缓存读取。
     */
    fun preload(): ImageHandle {
        // With a null builder the handle wraps null. Glide's preload target is not a FutureTarget
        // either, so this handle cannot wait for or cancel the preload.
        return TargetFuture(builder?.preload())
    }

    /**
     * 组合变换：居中裁剪 + 圆角。
     *
     * 裁剪在前、圆角在后。
     *
     * @param radius 圆角半径，需大于 0 才生效
     */
    fun centerCropRounded(radius: Int): ImageRequest<R> {
        // Crop comes first so the corners are cut on the final cropped bitmap. In the reverse
        // order, the rounded corners would be cropped away. Both go in one transform call because
        // a later transform call replaces the earlier one.
        if (radius > 0) {
            builder = builder?.transform(TransformationFactory.centerCrop(), TransformationFactory.roundedCorners(radius))
        }
        return this
    }

    /**
     * 设置圆角半径。
     *
     * @param radius 圆角半径，需大于 0 才生效
     */
    fun roundedCorners(radius: Int): ImageRequest<R> {
        // This replaces any transformation set earlier in the chain, such as a blur. Use
        // centerCropRounded to keep a crop together with the rounding.
        if (radius > 0) builder = builder?.transform(TransformationFactory.roundedCorners(radius))
        return this
    }

    /**
     * 设置缓存签名（影响缓存键计算）。
     * 传入 null 时忽略此方法。
     *
     * @param signature 任意可 equals/hashCode 的对象
     */
    fun signature(signature: Any?): ImageRequest<R> {
        // ObjectKey compares signatures by equals and hashCode. A signature that differs yields a
        // different cache key and forces a fresh load.
        if (signature != null) builder = builder?.signature(ObjectKey(signature))
        return this
    }

    /**
     * 异步提交加载请求（不绑定 View，需手动处理结果）。
     *
     * @return 提供 get() 等待结果的 [ImageFuture]
     */
    fun submit(): ImageFuture<R> {
        // With a null builder, get() returns null at once instead of blocking.
        return TargetFuture(builder?.submit())
    }

    /**
     * 设置加载过渡动画。
     *
     * 根据传入的 [TransitionSpec] 类型自动选择对应的 Glide 过渡选项：
     * - [DrawableCrossFade] → DrawableTransitionOptions（Drawable 交叉淡入）
     * - [BitmapCrossFade] → BitmapTransitionOptions（Bitmap 交叉淡入）
     * 其他类型不做改动。
     *
     * @param options 过渡参数（持续时间等）
     */
    fun transition(options: TransitionSpec<R>): ImageRequest<R> {
        // Any other TransitionSpec leaves the builder's transition unchanged.
        if (options is DrawableCrossFade) {
            builder = builder?.transition(
                DrawableTransitionOptions.withCrossFade(
                    options.duration()
                ) as TransitionOptions<*, in R>
            )
        } else if (options is BitmapCrossFade) {
            builder = builder?.transition(
                BitmapTransitionOptions.withCrossFade(
                    options.duration()
                ) as TransitionOptions<*, in R?>
            )
        }
        return this
    }

    /**
     * 内部类：将 Glide 的 [Target] 适配为本管线的 [ImageHandle] / [ImageFuture] 接口。
     *
     * 提供以下能力：
     * - isDone：加载是否已完成（含取消）
     * - get()：阻塞等待结果（无超时）
     * - get(timeout, unit)：阻塞等待结果（有超时）
     * - cancel()：取消加载
     * - isCancelled()：是否已取消
     *
     * 当目标类型不是 FutureTarget 时（例如 into(ImageView) 返回的 ViewTarget），
     * 查询类方法返回 false，`get()` 返回 null，`cancel()` 返回 false。
     *
     * @param target Glide 的 Target 实例（可能为 FutureTarget 或其他类型）
     */
    class TargetFuture<R>(private val target: Target<R>?) : ImageFuture<R> {
        override fun isDone(): Boolean {
            // A pending load and a target that is not a future both give false, so false does not
            // mean the load is still running.
            return target is FutureTarget<*> && target.isDone()
        }

        /**
         * Glide refuses to wait on the main thread. That error, a failed load and an interruption
         * are all logged and returned as null.
         */
        override fun get(): R? {
            try {
                return (target as? FutureTarget<R>)?.get()
            } catch (e: Exception) {
                Log.e("Glide", "RequestBuilder get: $e")
                return null
            }
        }

        /**
         * A timeout also returns null, the same as a failed load.
         */
        override fun get(timeout: Long, unit: TimeUnit?): R? {
            try {
                @Suppress("UNCHECKED_CAST")
                return (target as? FutureTarget<R>)?.get(timeout, unit)
            } catch (e: Exception) {
                Log.e("Glide", "RequestBuilder get $timeout $unit: $e")
                return null
            }
        }

        override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
            return target is FutureTarget<*> && target.cancel(mayInterruptIfRunning)
        }

        override fun isCancelled(): Boolean {
            return target is FutureTarget<*> && target.isCancelled
        }
    }

    /**
     * 私有类：将自定义 [ResultCallback] 适配为 Glide 的 [CustomTarget]。
     *
     * @param callback 内部持有的自定义结果回调
     */
    private class TargetAdapter<R : Any>(private val callback: ResultCallback<R>) : CustomTarget<R>() {
        /**
         * The transition is dropped, so the callback always receives the resource without
         * animation.
         */
        override fun onResourceReady(resource: R, transition: Transition<in R?>?) {
            callback.onResourceReady(resource)
        }

        /**
         * After a clear, Glide may recycle the resource it delivered earlier, so the callback must
         * drop its reference to it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            callback.onLoadCleared(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onLoadFailed(errorDrawable)
        }
    }

    /**
     * 私有类：将本管线的 [ViewCallback] 适配为 Glide 的 [CustomViewTarget]。
     *
     * 适用于使用自定义 View（而非 ImageView）作为容器的场景。
     *
     * @param callback 内部持有的自定义 View 回调
     * @param view 自定义容器 View
     */
    private class ViewTargetAdapter<R : Any>(private val callback: ViewCallback<R>, view: View): CustomViewTarget<View?, R>(view) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: R, transition: Transition<in R?>?) {
            callback.onResourceReady(resource)
        }

        /**
         * As with onLoadCleared, the resource delivered earlier may be recycled after this call.
         */
        override fun onResourceCleared(placeholder: Drawable?) {
            callback.onResourceCleared(placeholder)
        }
    }

    /**
     * 将本管线的 [LoadCallback] 适配为 Glide 的 [RequestListener]。
     *
     * 加载成功的 GifDrawable 会被包装为 [AnimatedGifDrawable] 后再交给回调。
     *
     * @param callback 内部持有的加载事件回调
     */
    class ListenerAdapter<R>(private val callback: LoadCallback<R>) : RequestListener<R?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<R?>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true keeps Glide from calling the target's onLoadFailed.
            return callback.onLoadFailed(e)
        }

        override fun onResourceReady(
            resource: R?,
            model: Any,
            target: Target<R?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            @Suppress("UNCHECKED_CAST")
            val out: R? = if (resource is GifDrawable) {
                AnimatedGifDrawable(resource) as R?
            } else {
                resource
            }
            // Returning true keeps the resource from reaching the target.
            return callback.onResourceReady(out)
        }
    }
}
