package app.image

import android.graphics.Bitmap
import app.image2.BlurTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 图片变换工厂。
 *
 * 管理并缓存常用的图片变换（圆角、圆形、模糊、居中裁剪、适应居中），
 * 避免重复创建同一变换实例。
 *
 * 变换键（key）约定：
 * - "rounded" → RoundedCorners（需配合 dp 值作为参数）
 * - "circle" → CircleCrop
 * - "blur" → BlurTransformation（需配合模糊半径作为参数）
 * - "center_crop" → CenterCrop
 * - "fit_center" → FitCenter
 * 未知键回退为 CenterCrop。
 *
 * 提供两种访问方式：
 * 1. 通过 [getOrCreate] 指定类型和参数动态创建并缓存；
 * 2. 通过 [getByKey] 直接按键获取预设变换。
 */
object TransformationFactory {
    // 变换缓存表，按 "type-param" 键缓存已创建的实例
    private val transformationCache: HashMap<String, Transformation<Bitmap>> =
        HashMap<String, Transformation<Bitmap>>()

    fun blur(radius: Int): Transformation<Bitmap> {
        return getOrCreate("blur", radius)
    }

    fun centerCrop(): Transformation<Bitmap> {
        return getByKey("center_crop")
    }

    /**
     * 创建对应类型的变换实例。
     *
     * @param type 变换类型键
     * @param radiusDp 圆角或模糊半径（部分类型需要）
     * @return 新建的 Transformation 实例
     */
    fun createTransformation(type: String, radiusDp: Int): Transformation<Bitmap> {
        // The rounded type turns its dp value into pixels once, at creation. The cache key keeps
        // the dp value. An unknown type falls back to CenterCrop and is cached under its own key.
        return when (type) {
            "rounded" -> RoundedCorners(radiusDp.dp)
            "circle" -> CircleCrop()
            "blur" -> BlurTransformation(radiusDp)
            "center_crop" -> CenterCrop()
            "fit_center" -> FitCenter()
            else -> CenterCrop()
        }
    }

    /**
     * 根据类型和参数生成缓存键。
     *
     * @param type 变换类型
     * @param param 区分变换实例的整数参数（通常为 dp 值或模糊半径）
     * @return 形如 "type-param" 的缓存键
     */
    private fun cacheKey(type: String, param: Int): String {
        // For example, ("rounded", 8) gives "rounded-8", and a preset such as "center_crop" gives
        // "center_crop-0".
        return type + "-" + param
    }

    /** 直接按 key 获取预设变换（如 "center_crop"、"circle"、"fit_center" 等）。 */
    private fun getByKey(key: String): Transformation<Bitmap> {
        // Preset types ignore the parameter, so passing 0 keeps one shared instance per key.
        return getOrCreate(key, 0)
    }

    /**
     * 获取缓存中的变换实例；如不存在则创建并缓存。
     *
     * @param type 变换类型
     * @param param 区分变换实例的整数参数
     */
    private fun getOrCreate(type: String, param: Int): Transformation<Bitmap> {
        // Entries are never evicted. Each distinct type and parameter pair keeps one instance for
        // the life of the process, so blur radii 2..25 give at most 24 blur entries.
        val key = cacheKey(type, param)
        var transformation = transformationCache.get(key)
        if (transformation == null) {
            transformation = createTransformation(type, param)
            transformationCache.put(key, transformation)
        }
        return transformation
    }

    /** 圆角变换：返回指定 dp 圆角半径的 RoundedCorners 实例（带缓存）。 */
    fun roundedCorners(radiusDp: Int): Transformation<Bitmap> {
        // Equal dp values return the same cached instance. For example, two calls with 8 share
        // "rounded-8".
        return getOrCreate("rounded", radiusDp)
    }
}
