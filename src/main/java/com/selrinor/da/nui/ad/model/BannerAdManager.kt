/*
 * Ties a BannerView's content changes to its visibility and to exposure reporting, and owns the
 * native ad loader that release() destroys. setAdInfo supplies the position and source that each
 * report carries. attachBanner must run before any content change is handled, and hideBanner and
 * the report check both use the stored view.
 */
package com.selrinor.da.nui.ad.model

import android.util.Log
import android.view.View
import com.android.app.content.avds.AvdImageFilterManager
import com.android.app.content.avds.NativeAvd
import com.android.app.content.avds.loader.AdLoader
import com.selrinor.da.nui.privacy.ChannelUtil as MainPkgInfo
import com.selrinor.da.nui.module.main.banner.BannerView
import com.selrinor.da.nui.report.ExposureReport
import com.selrinor.da.nui.util.LogUtil

/**
 * banner中的广告管理
 */
class BannerAdManager {
    companion object {
        const val TAG = "BannerAdManager"
    }

    /**
     * Sent as the activity and fragment fields of the close-banner exposure report; null until
     * setAdInfo is called.
     */
    private var position: String? = null
    private var source: String? = null
    private var nativeAd: AdLoader<NativeAvd>? = null
    private var bannerView: BannerView? = null

    private val shownIds = HashSet<String>()


    fun getPosition(): String? {
        return position
    }

    fun getSource(): String? {
        return source
    }

    fun setAdInfo(position: String?, source: String?) {
        this.position = position
        this.source = source
    }

    fun setNativeAd(ad: AdLoader<NativeAvd>?) {
        nativeAd = ad
    }

    fun attachBanner(bannerView: BannerView) {
        Log.d(TAG, "initAdvNew")
        this.bannerView = bannerView
        bannerView.setContentChangeCallback(object : BannerView.ContentChangeCallback {
            override fun onContentChanged(element: BannerElement?) {
                // Visibility is updated before reporting, so the GONE check in
                // recordShowCloseBannerView reads the state just set here.
                bannerView.visibility = if (element != null) View.VISIBLE else View.GONE
                Log.d(TAG, "onContentChange: ")
                recordShowCloseBannerView(element)
            }
        })
    }

    fun hideBanner() {
        bannerView?.visibility = View.GONE
    }

    /**
     * Sends one exposure report per non-null element while a banner view is attached and not GONE,
     * built from the stored position and source.
     */
    private fun recordShowCloseBannerView(element: BannerElement?) {
        if (element == null) return

        // 当前banner是否已经隐藏，如果已经隐藏则不进行关闭曝光
        if (bannerView == null || bannerView?.visibility == View.GONE) return

        LogUtil.debug(TAG, "recordShowCloseBannerView3: really")
        ExposureReport()
            .withAbi(MainPkgInfo.getMainPkgABI())
            .withActivity(position)
            .withFragment(source)
            .withButton("关闭Banner广告")
            .sendExposure()
    }

    fun recordShownAd() {
        if (shownIds.size > 0) {
            synchronized(shownIds) {
                shownIds.clear()
            }
            val realElement = bannerView?.getRealElement()?.takeIf { it.getAd_source() == 3 }
            realElement?.let {
                shownIds.add("${it.id}")
            }
        }
    }

    fun release() {
        // Clears the shared banner filter list and destroys the loader; nulling the loader makes a
        // second release() skip destroy.
        AvdImageFilterManager.getInstance().cleanBannerList()
        nativeAd?.destroy()
        nativeAd = null
    }
}
