/*
 * Builds the main-thread coroutine dispatcher by wrapping an asynchronous Handler on the main
 * Looper in c_2. This happens once, when the object is initialized. createHandler chooses how to
 * make the asynchronous Handler based on the API level.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import app.dispatch.c_2
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainDispatcher: BaseDispatcher? = try {
        // Any throwable thrown while building the dispatcher leaves mainDispatcher null, so
        // callers must handle null.
        c_2(createHandler(Looper.getMainLooper(), true))
    } catch (ignored: Throwable) {
        null
    }

    @Suppress(
        "UNREACHABLE_CODE",
        "DEPRECATION"
    )
    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // On P and later, Handler.createAsync is called through reflection, and a null result
        // becomes a NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler? ?: throw NullPointerException(
                "null cannot be cast to non-null type android.os.Handler"
            )
        }
        // Below P, the code looks for the constructor that takes a Looper, a Callback and a
        // boolean, and calls it with a null callback and true. If that constructor is missing, a
        // plain Handler is returned instead.
        val ctor = try {
            Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
        } catch (
            e: NoSuchMethodException
        ) { // fallback to a normal handler
            return Handler(looper)
        }
        return ctor.newInstance(looper, null, true)
    }
}
