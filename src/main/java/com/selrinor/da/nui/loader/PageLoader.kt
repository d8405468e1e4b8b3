/*
 * Loads the page list for a LoadCallback, choosing on each call whether a CacheFirstLoader reads
 * the stored order JSON or first runs a remote refresh and rereads it. lastLoadTime is the only
 * state kept between calls, and it moves forward only when a refresh leaves a non-empty list.
 * Results are parsed into OrderBean items and handed to onPages, with isCache telling local
 * results from remote ones.
 */
package com.selrinor.da.nui.loader

import android.content.Context
import android.text.TextUtils
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.abi.OrderBean
import com.selrinor.da.nui.cache.CacheFirstLoader
import com.selrinor.da.nui.cache.SourceMode
import com.selrinor.da.nui.pay.alipay.PU
import com.galtenor.kxqp.info.NetworkInfo
import com.galtenor.kxqp.network.PayConfigHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 页面列表加载：距上次远程加载不超过 120 秒、本地数据非空且非强制刷新时读本地，否则请求远程。
 */
object PageLoader {

    /** 上次完整加载时间戳 */
    private var lastLoadTime = 0L

    /**
     * MainScope runs on the main dispatcher and lives as long as this object.
     */
    private val scope = MainScope()

    fun loadPages(
        ctx: Context,
        isRefresh: Boolean,
        callback: LoadCallback
    ): CacheFirstLoader<String> {
        val localCache = PU.fetchOrderList(ctx)
        // Reads local only when the last good remote load was at most 120 s ago, the cache is
        // non-empty and no refresh was asked for. For example, a load 90 s ago gives LOCAL, while
        // 130 s ago or a lastLoadTime still at 0 gives REMOTE. abs makes a clock that moved
        // backwards count as a distance.
        val sourceMode = if (Math.abs(System.currentTimeMillis() - lastLoadTime) <= 120_000 &&
            !isEmptyPageList(localCache) && !isRefresh
        ) {
            SourceMode.LOCAL
        } else {
            SourceMode.REMOTE
        }

        // The remote step preloads pay config and then rereads the same local store. It returns
        // null on an empty list, so lastLoadTime stays unchanged.
        val loader = CacheFirstLoader(
            localLoader = { PU.fetchOrderList(ctx) },
            remoteLoader = {
                PayConfigHelper.preload(ctx)
                VersionManager.getInstance().markChecked(1)
                val fresh = PU.fetchOrderList(ctx)
                if (!isEmptyPageList(fresh)) {
                    lastLoadTime = System.currentTimeMillis()
                    fresh
                } else null
            }
        )
        // For errors, code 1 means no network when the failure happened, and 0 means any other
        // failure.
        loader.load(
            sourceMode = sourceMode,
            onStart = { callback.onStart() },
            onLocalSuccess = { data ->
                data?.let { dispatchPages(it, true, callback) }
            },
            onRemoteSuccess = { data ->
                data?.let { dispatchPages(it, false, callback) }
            },
            onError = { _ ->
                callback.onError(if (!NetworkInfo.isNetworkAvailable(ctx)) 1 else 0)
            },
            onFinish = { callback.onFinish() }
        )
        return loader
    }

    private fun dispatchPages(
        json: String,
        isCache: Boolean,
        callback: LoadCallback
    ) {
        // A null parse result becomes an empty list, so onPages still fires.
        val pages = PU.parseOrders(json) ?: emptyList()
        // Posted to MainScope so onPages runs on the main thread.
        scope.launch {
            callback.onPages(pages, isCache)
        }
    }

    private fun isEmptyPageList(json: String?): Boolean {
        // An empty JSON array "[]" counts as empty, just like null or "".
        return TextUtils.isEmpty(json) || "[]" == json
    }

    interface LoadCallback {
        fun onStart()
        fun onPages(pages: List<OrderBean>, isCache: Boolean)
        fun onError(code: Int)
        fun onFinish()
    }
}
