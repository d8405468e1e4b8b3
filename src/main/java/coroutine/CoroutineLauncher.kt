package coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts fire-and-forget work on a dispatcher; one failing block does not cancel the others.
 */
object CoroutineLauncher {
    private val scope = CoroutineScope(SupervisorJob())

    @JvmStatic
    fun runOn(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(dispatcher, block = block)
}
