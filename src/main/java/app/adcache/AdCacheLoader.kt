/*
 * Picks between the locally held signature string and a fresh remote one, then turns whichever
 * string arrives into coupons for an AdCallback. loadAds builds a DualSourceLoader from a cache
 * lambda and a remote lambda. It chooses LOCAL or REMOTE from how long ago lastFetchTime was set,
 * whether the local value is empty and the caller's flag. It then forwards each loader callback to
 * the AdCallback. Every non-null string passes through fetchAds, which parses it and posts the
 * result on MainScope. lastFetchTime is state shared by all calls on this object.
 */
package app.adcache

import android.content.Context
import android.text.TextUtils
import app.api.PayInfoManager
import com.selrinor.diagnostics.VersionManager
import com.selrinor.da.nui.coupon.PU
import com.selrinor.da.nui.privacy.Coupon
import data.fetch.DualSourceLoader
import data.fetch.LoadPolicy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import network.NetworkUtil
import kotlin.math.abs

object AdCacheLoader {

    /**
     * MainScope runs on Dispatchers.Main, so onAdsLoaded is delivered on the main thread whichever
     * thread the loader calls back from.
     */
    private val scope = MainScope()

    /**
     * Starts at zero, so currentTimeMillis minus it is far above two minutes and the first loadAds
     * call always picks REMOTE.
     */
    private var lastFetchTime: Long = 0

    private fun fetchAds(response: String, fromLocal: Boolean, adCallback: AdCallback) {
        // Parsing happens on the calling thread; a null parse result becomes an empty list, so the
        // callback still fires.
        val coupons = PU.loadCoupons(response) ?: emptyList()
        scope.launch {
            adCallback.onAdsLoaded(coupons, fromLocal)
        }
    }

    private fun isEmptyResponse(response: String?): Boolean {
        // Null, "" and the literal "[]" count as empty; any other text, even "[ ]", does not.
        return TextUtils.isEmpty(response) || "[]" == response
    }

    interface AdCallback {
        fun onStart()
        fun onFinish()
        fun onAdsLoaded(coupons: List<Coupon>, fromLocal: Boolean)
        fun onFail(error: Int)
    }

    /**
     * @param nextNoCache 是否无视内存缓存强制从远端更新
     */
    fun loadAds(ctx: Context, nextNoCache: Boolean, callback: AdCallback): DualSourceLoader<String?> {
        val loader = DualSourceLoader<String?>(
            loadCache = {
                PU.getSignature(ctx)
            },
            loadRemote = {
                PayInfoManager.initialize(ctx)
                VersionManager.getInstance().setMode(1)
                val remote = PU.getSignature(ctx)
                if (isEmptyResponse(remote)) {
                    // Returning null makes onRemoteData skip fetchAds. An empty remote result
                    // therefore never reaches onAdsLoaded and never refreshes lastFetchTime.
                    null
                } else {
                    // This is the only place lastFetchTime changes, and only after a non-empty
                    // remote result.
                    lastFetchTime = System.currentTimeMillis()
                    remote
                }
            }
        )
        val localSignature = PU.getSignature(ctx)
        val currentTime = System.currentTimeMillis()
        // abs keeps the gap positive if the clock moved back: a lastFetchTime ten minutes ahead
        // gives 600000, above 120000, so REMOTE is chosen.
        val deltaLastTime = abs(currentTime - lastFetchTime)
        // Example: last remote fetch 90 seconds ago, non-empty local value, nextNoCache false, so
        // 90000 is not above 120000 and the policy is LOCAL.
        val policy = if (deltaLastTime > 2 * 60 * 1000 || isEmptyResponse(localSignature) || nextNoCache) {
            //超过2分钟, 或者内存没有缓存, 或者内存缓存的结果为空, 则更新
            LoadPolicy.REMOTE
        } else {
            LoadPolicy.LOCAL
        }
        // onFail reports 1 when no network is available, otherwise 0.
        loader.load(policy,
            onStart = {
                callback.onStart()
            }, onCacheData = {
                it?.let {
                    fetchAds(it, true, callback)
                }
            }, onRemoteData = {
                it?.let {
                    fetchAds(it, false, callback)
                }
            }, onFail = {
                callback.onFail(if (!NetworkUtil.isNetworkAvailable(ctx)) 1 else 0)
            }, onFinish = {
                callback.onFinish()
            })
        return loader
    }
}
