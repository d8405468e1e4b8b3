package app.image

/**
 * A started image load: whether it is done or cancelled, and a way to cancel it.
 */
interface ImageHandle {
    fun isDone(): Boolean

    fun isCancelled(): Boolean

    fun cancel(mayInterruptIfRunning: Boolean): Boolean
}
