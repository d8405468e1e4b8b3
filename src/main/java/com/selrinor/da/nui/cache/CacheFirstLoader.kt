/*
 * Loads a value from a cache source, a remote source, or both, and reports through callbacks. load
 * calls onStart at once, then picks a path by SourceMode. Each path runs in a coroutine on the
 * shared scope and ends by launching onFinish on the main dispatcher.
 */
package com.selrinor.da.nui.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext

class CacheFirstLoader<T>(
    private val loadCache: suspend () -> T? = { null },
    private val loadRemote: suspend () -> T? = { null }
) {
    private data class Response<T>(
        val data: T?,
        val local: Boolean
    )

    private val scope = MainScope()

    fun load(
        policy: SourceMode,
        onStart: () -> Unit,
        onCacheData: (T?) -> Unit,
        onRemoteData: (T?) -> Unit,
        onFail: (Throwable) -> Unit,
        onFinish: () -> Unit
    ) {
        onStart()
        /**
         * Any mode other than LOCAL or REMOTE falls through to the race in loadBoth.
         */
        when (policy) {
            SourceMode.LOCAL -> loadCacheOnly(onCacheData, onFail, onFinish)
            SourceMode.REMOTE -> loadRemoteOnly(onRemoteData, onFail, onFinish)
            else -> {
                loadBoth(onCacheData, onRemoteData, onFail, onFinish)
            }
        }
    }

    private fun loadCacheOnly(onCacheData: (T?) -> Unit, onFail: (Throwable) -> Unit, onFinish: () -> Unit) {
        scope.launch {
            try {
                // Only the read moves to IO, so onCacheData and onFail run on the main dispatcher.
                val value = withContext(Dispatchers.IO) { loadCache() }
                onCacheData(value)
            } catch (e: Exception) {
                onFail(e)
            }
            launch(Dispatchers.Main) { onFinish() }
        }
    }

    private fun loadRemoteOnly(onRemoteData: (T?) -> Unit, onFail: (Throwable) -> Unit, onFinish: () -> Unit) {
        // The whole block runs on IO, so onRemoteData and onFail are called off the main thread.
        scope.launch(Dispatchers.IO) {
            try {
                val value = loadRemote()
                onRemoteData(value)
            } catch (e: Exception) {
                onFail(e)
            }
            launch(Dispatchers.Main) { onFinish() }
        }
    }

    // Races cache and remote; if the cache answers first, the remote result is still delivered afterwards.
    private fun loadBoth(
        onCacheData: (T?) -> Unit,
        onRemoteData: (T?) -> Unit,
        onFail: (Throwable) -> Unit,
        onFinish: () -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // Each loader catches its own Exception, reports it through onFail and yields null, so
            // one failing source still lets the other finish and the select complete.
            val cacheData = async {
                try {
                    loadCache()
                } catch (e: Exception) {
                    onFail(e)
                    null
                }
            }
            val remoteData = async {
                try {
                    loadRemote()
                } catch (e: Exception) {
                    onFail(e)
                    null
                }
            }
            // The select resumes with whichever Deferred completes first. For example, a cache
            // done in 5 ms and a remote done in 200 ms gives Response(cacheValue, true).
            val response = select<Response<T?>> {
                cacheData.onAwait { Response(it, true) }
                remoteData.onAwait { Response(it, false) }
            }
            if (response.local) {
                onCacheData(response.data)
                // This waits for the remote even when it is slower, so the cache callback always
                // fires before the remote one here.
                onRemoteData(remoteData.await())
            } else {
                // When remote answers first with data, the cache result is never delivered; without
                // data, the cache result is delivered after it.
                onRemoteData(response.data)
                if (response.data == null) onCacheData(cacheData.await())
            }
            // onFinish is launched only after all data callbacks above have returned.
            launch(Dispatchers.Main) { onFinish() }
        }
    }
}
