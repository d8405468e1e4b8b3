/*
 * A coroutine exception handler that passes uncaught coroutine exceptions to the thread's
 * uncaught-exception pre-handler on API levels 26 and 27 only. It finds the pre-handler by
 * reflection on Thread. The lookup runs once, and its result is cached in _preHandler even when
 * the lookup fails. On every other API level handleException does nothing.
 */
package app.dispatch

import android.annotation.SuppressLint
import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineUncaughtHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    // can access preHandler asynchronously, so @Volatile needed
    @Volatile
    private var _preHandler: Any? = this // NOT_INIT

    @SuppressLint("PrivateApi")
    private val preHandler: Method?
        get() {
            val cur = _preHandler
            if (cur !== this) return cur as Method?
            val new = try {
                // The method is kept only if it is public and static, so invoke(null) below needs
                // no receiver.
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                    Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
                }
            } catch (t: Throwable) {
                null // cannot be loaded, our luck is over
            }
            _preHandler = new
            return new
        }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If the pre-handler is missing or does not return a Thread.UncaughtExceptionHandler, the
        // exception is dropped silently.
        if (Build.VERSION.SDK_INT !in 26..27) return
        (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)?.uncaughtException(
            Thread.currentThread(), exception
        )
    }
}
