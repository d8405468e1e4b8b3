package data.fetch

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * DualSourceLoader can load cache data and remote data in parallel. It delivers the data of whichever source
 * finishes first; when the cache finishes first, or the first source has no data, the other source's data is
 * delivered afterwards as well. In the parallel load, a source without data (null or failed) is not delivered.
 */
class DualSourceLoader<T>(private val loadCache: suspend () -> T, private val loadRemote: suspend () -> T) {
    /**
     * MainScope has a SupervisorJob, so one failed load does not cancel other loads in this scope.
     */
    private val scope = MainScope()

    fun load(
        policy: LoadPolicy,
        @UiThread onStart: () -> Unit,
        @WorkerThread onCacheData: (data: T) -> Unit,
        @WorkerThread onRemoteData: (data: T) -> Unit,
        @WorkerThread onFail: (error: Throwable) -> Unit,
        @UiThread onFinish: () -> Unit
    ) {
        // Runs on the caller's thread before any loading starts, so load must be called from the
        // UI thread.
        onStart()
        if (policy == LoadPolicy.LOCAL) {
            loadLocal(onCacheData, onFail, onFinish)
        } else if (policy == LoadPolicy.REMOTE) {
            loadRemoteOnly(onRemoteData, onFail, onFinish)
        } else {
            // Any policy other than LOCAL or REMOTE loads both sources.
            loadBoth(onCacheData, onRemoteData, onFail, onFinish)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadBoth(
        @WorkerThread onCacheData: (data: T) -> Unit,
        @WorkerThread onRemoteData: (data: T) -> Unit,
        @WorkerThread onFail: (error: Throwable) -> Unit,
        @UiThread onFinish: () -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // a failed load reports the error and resolves to null
            val cacheResponse = async {
                try {
                    loadCache()
                } catch (error: Exception) {
                    onFail(error)
                    null
                }
            }
            val remoteResponse = async {
                try {
                    loadRemote()
                } catch (error: Exception) {
                    onFail(error)
                    null
                }
            }

            // Select is biased toward the first clause, so when both loads are already done the
            // cache result wins.
            val response = select<Response<T?>> {
                cacheResponse.onAwait { Response(it, true) }
                remoteResponse.onAwait { Response(it, false) }
            }

            if (response.local) {
                if (response.data != null) onCacheData(response.data as T)
                // Delivery order is fixed: the cache data first, then the remote data once it
                // completes.
                remoteResponse.await()?.let { onRemoteData(it) }
            } else if (response.data != null) {
                // When remote wins with data, the cache result is never delivered.
                onRemoteData(response.data as T)
            } else {
                // When remote wins without data, the cache data is delivered instead.
                cacheResponse.await()?.let { onCacheData(it) }
            }

            // The data callbacks run on IO, so onFinish is posted to Main and runs after them.
            launch(Dispatchers.Main) { onFinish() }
        }
    }

    fun loadLocal(
        @WorkerThread onCacheData: (data: T) -> Unit,
        @WorkerThread onFail: (error: Throwable) -> Unit,
        @UiThread onFinish: () -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                val result = loadCache()
                onCacheData(result)
            } catch (error: Exception) {
                onFail(error)
            }

            // Runs whether the load succeeded or failed.
            launch(Dispatchers.Main) { onFinish() }
        }
    }

    fun loadRemoteOnly(
        @WorkerThread onRemoteData: (data: T) -> Unit,
        @WorkerThread onFail: (error: Throwable) -> Unit,
        @UiThread onFinish: () -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                val result = loadRemote()
                onRemoteData(result)
            } catch (error: Exception) {
                onFail(error)
            }
            launch(Dispatchers.Main) { onFinish() }
        }
    }

    data class Response<T>(val data: T, val local: Boolean)
}
