/*
 * Starts suspend blocks without dispatching, so each runs on the calling thread until it first
 * suspends. A result or exception produced before then goes straight to the completion.
 * startCoroutineUndispatched also installs the completion's thread context around that first run,
 * while startCoroutineDirect does not; runInScope returns the outcome to its caller instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import concurrency.CompletionStates
import concurrency.FailureState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the block right away in the current thread under the thread context of the completion.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // Restored in finally so the thread context is reset even when the block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, so only an
    // immediate value is delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}


@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startCoroutineDirect(
    receiver: R, completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> ScopeCoroutine<T>.runInScope(
    receiver: R, block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception lets it pass through makeCompletingOnce like a normal result
        // instead of escaping before the scope finishes.
        FailureState(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Still waiting for children: suspend until they are done
    if (state === CompletionStates.SUSPEND_MARKER) return COROUTINE_SUSPENDED
    // A failed final state is rethrown to the caller, and any other state is unwrapped into the
    // plain result.
    return when (state) {
        is FailureState -> throw state.cause
        else -> CompletionStates.unwrapState(state)
    }
}
