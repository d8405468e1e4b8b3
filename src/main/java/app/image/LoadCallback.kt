package app.image

/**
 * 图片加载事件监听器。
 *
 * 用于接收 [ImageRequest.listener] 注册的加载成功/失败事件，
 * 支持在加载完成后执行自定义逻辑。
 *
 * @param R 加载结果类型
 */
abstract class LoadCallback<R> {
    /**
     * 加载失败时回调，返回 true 表示消费该事件（不继续向上传递异常），
     * 返回 false 表示不消费，异常由 Glide 正常处理。
     *
     * @param e 加载失败时的异常信息（可能为 null）
     * @return 是否消费该事件
     */
    open fun onLoadFailed(e: Exception?): Boolean {
        // The default false lets Glide pass the failure on to the target.
        return false
    }

    /**
     * 资源加载成功（或从缓存命中）时回调，返回 true 表示消费该事件
     * （不继续设置到 ImageView），返回 false 表示由 Glide 正常显示资源。
     *
     * @param resource 加载完成的资源，可能是已包装的 [AnimatedGifDrawable] 或其他类型
     * @return 是否消费该事件（消费则不设置到 View）
     */
    open fun onResourceReady(resource: R?): Boolean {
        // The default false lets the target receive the resource.
        return false
    }
}
