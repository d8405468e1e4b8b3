/*
 * Controls whether a banner view is shown and sends an exposure report when a banner offer appears
 * in a visible view. Call initAdvNew first. It stores the view and registers a content-change
 * callback, which sets the view's visibility from the offer and then calls
 * recordShowClosedBannerView. setBannerId supplies the channel and fragment ids that go into that
 * report. shownIds is a set of string ids that resetShownIds clears and then seeds again from the
 * current element. onDestroy releases the native ad holder and clears the image filter's banner
 * list.
 */
package app.banner

import android.view.View
import app.ads.NativeAdHolder
import app.analytics.ExposureReport
import com.android.app.content.avds.AvdImageFilterManager
import com.android.app.content.avds.NativeAvd
import com.selrinor.da.nui.module.main.banner.BannerView
import com.selrinor.da.nui.privacy.ChannelUtil
import com.selrinor.da.nui.privacy.gesturelock.BannerElement
import com.selrinor.da.nui.util.LogUtil
import java.util.HashSet

class BannerAdManager {
    private var bannerView: BannerView? = null
    private var nativeAd: NativeAdHolder<NativeAvd>? = null

    var channelID: String? = null
        private set
    var fragmentId: String? = null
        private set
    val shownIds: HashSet<String> = HashSet()

    fun initAdvNew(bannerView: BannerView) {
        LogUtil.verbose(TAG, "initAdvNew")
        this.bannerView = bannerView
        bannerView.setContentChangeCallback(object : BannerView.ContentChangeCallback {
            override fun onContentChange(offer: BannerElement?) {
                // Visibility is updated before reporting so the GONE check in
                // recordShowClosedBannerView sees the state for this offer.
                bannerView.visibility = if (offer == null) View.GONE else View.VISIBLE
                LogUtil.verbose(TAG, "onContentChange: ")
                recordShowClosedBannerView(offer)
            }
        })
    }

    fun recordShowClosedBannerView(targetOffer: BannerElement?) {
        if (targetOffer == null) {
            return
        }
        // Nothing is reported when no view is bound or the view is hidden, for example after
        // hideCurOffer or after a null offer.
        if (bannerView == null || bannerView?.visibility == View.GONE) {
            return
        }
        LogUtil.verbose(TAG, "recordShowCloseBannerView3: really")
        // channelID and fragmentId are passed as they are, so both are null if setBannerId was
        // never called.
        ExposureReport().setAbi(ChannelUtil.getMainPkgABI()).setActivity(channelID)
            .setFragment(fragmentId).setButton("关闭Banner广告").send()
    }

    fun resetShownIds() {
        // An empty set stays empty, even when the current element has ad_source 3. A non-empty set
        // is cleared and then holds at most the id of the current element, and only if that
        // element's ad_source is 3.
        if (shownIds.size > 0) {
            synchronized(shownIds) { shownIds.clear() }
            val element = bannerView?.realElement
            if (element != null && element.ad_source == 3) {
                shownIds.add(element.id.toString())
            }
        }
    }

    fun onDestroy() {
        AvdImageFilterManager.getInstance().cleanBannerList()
        nativeAd?.destroy()
        // Setting the field to null means a second onDestroy does not destroy the same holder
        // again.
        nativeAd = null
    }

    fun setNativeAd(nativeAd: NativeAdHolder<NativeAvd>?) {
        this.nativeAd = nativeAd
    }


    fun setBannerId(channelID: String?, id: String?) {
        this.channelID = channelID
        this.fragmentId = id
    }

    fun hideCurOffer() {
        // Only hides the view. bannerView stays set, so a later content change can show it again.
        if (bannerView != null) bannerView!!.visibility = View.GONE
    }

    companion object {
        private const val TAG = "BannerAdManager"
    }
}
