/*
 * Helpers that start or resume a coroutine through its dispatcher in cancellable mode. Any
 * exception thrown during that start goes to a completion and is then rethrown.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun Continuation<*>.resumeWithException(e: Throwable): Nothing {
    // The completion sees the failure first, and then the same exception reaches the caller, which
    // is why the return type is Nothing.
    resumeWith(Result.failure(e))
    throw e
}

internal fun Continuation<Unit>.resumeCancellable(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWithException(e)
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R,
    completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) = try {
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
} catch (e: Throwable) {
    completion.resumeWithException(e)
}
