/*
 * Shows a rotating banner of ad items and keeps a shared caption area (title, short title and
 * description, action button, logo) in step with whichever page is on screen. Two layouts are
 * inflated into this view, then initAdv hooks both the pager's page-change listener and its
 * auto-play runnable into updateContent. updateContent always notifies the optional
 * ContentChangeCallback first and calls resetView only for a non-null item. currentPosition
 * records the last page that resolved to an item, and getRealElement reads it back.
 */
package com.selrinor.da.nui.module.main.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.selrinor.da.nui.privacy.DensityUtil
import com.selrinor.da.nui.ad.model.BannerAdManager2
import com.selrinor.da.nui.ad.model.BannerElement as BannerItem
import com.selrinor.da.nui.ad.model.BannerPager
import com.selrinor.da.nui.util.LogUtil
import com.kwad.sdk.R

class BannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Public so callers can fill or drive the pager directly; every lookup of an item goes through
     * its itemAt.
     */
    val banner: BannerPager
    private var titleView: TextView
    private var buttonView: TextView
    private var littlecontentView: View

    private var littleTitleView: TextView
    private var littleDescView: TextView
    private var logoView: ImageView
    private var titleFrameView:View

    /**
     * Written only by onPageSelected, and only when the selected page resolves to a non-null item,
     * so it holds the last page that did.
     */
    private var currentPosition = 0

    init {
        LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.layout_banner_ad, this, true)
        LayoutInflater.from(context).inflate(com.android.app.resource.R.layout.layout_banner_shake, this, true)
        banner = findViewById(com.android.app.resource.R.id.cb)
        titleView = findViewById(com.android.app.resource.R.id.adv_title)
        buttonView = findViewById(com.android.app.resource.R.id.tv_button)
        littlecontentView = findViewById(com.android.app.resource.R.id.rl_little_content)
        littleTitleView = findViewById(com.android.app.resource.R.id.adv_title_little)
        littleDescView = findViewById(com.android.app.resource.R.id.adv_dec_little)
        logoView = findViewById(com.android.app.resource.R.id.iv_ad_logo)
        titleFrameView = findViewById(com.android.app.resource.R.id.adv_title_fl)
        initAdv()
    }

    /**
     * Looks the item up again with itemAt(currentPosition, true) on each call; it returns null
     * until a page has been selected.
     */
    fun getRealElement(): BannerItem? {
        return banner.itemAt(currentPosition, true)
    }
    /**
     * Called once from init; calling it again would replace both the auto-play runnable and the
     * page listener.
     */
    fun initAdv() {
        LogUtil.log("BannerView", "initAdvNew")
        banner.onAutoPlay = Runnable { showCurrentItem() }
        banner.setPagerChangeListener(object : ViewPager.OnPageChangeListener {
            // Held by the listener object, so "already reported" is tracked per listener and
            // survives only as long as it does.
            var lastItem: BannerItem? = null
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(realPosition: Int) {
                val item = banner.itemAt(realPosition, true)
                updateContent(item)
                //上报数据
                if (item != null) {
                    // Reports a show only when the item differs from the previous one. Selecting
                    // A, A, B fires two reports, while A, B, A fires three.
                    if (lastItem != item) {
                        lastItem = item
                        val avd = item.avd
                        if (avd != null) {
                            avd.whenShow()
                            BannerAdManager2.getInstance().onBannerItemShown(context, item)
                        }
                    }
                    // Set even when the item was not reported again, so getRealElement follows the
                    // page that is selected.
                    currentPosition = realPosition
                }
            }
        })

    }

    /**
     * Restyles the item's own view, then fills the shared caption area. If the ad data hides the
     * title bar, the method returns early and leaves the old caption texts in place.
     */
    fun resetView(cur: BannerItem) {
        var adButton: View? = cur.view.findViewById<View>(R.id.ad_but)
        LogUtil.log("BannerView", "resetView: $adButton")
        if (adButton is Button) {
            adButton.setBackgroundResource(R.drawable.dr_adv)
            adButton.minHeight = 0
            adButton.minWidth = 0
            adButton.minimumWidth = 0
            adButton.minimumHeight = 0
        }
        // Assumes the button's parent is a RelativeLayout, because the cast to LayoutParams is
        // unchecked. The button is pinned to the bottom with a 46dp margin.
        if (adButton != null) {
            val buttonParams = adButton.layoutParams as LayoutParams
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val marginParams = adButton.layoutParams as LayoutParams
            marginParams.bottomMargin = DensityUtil.dp(context, 46f)
        }
        val avd = cur.avd
        if(avd!=null&&avd.isHideTitleBar){
            titleFrameView.visibility=GONE
            return
        }else{
            titleFrameView.visibility=VISIBLE
        }
        // When ad data is present, the button text depends on isApp (download or see). Without ad
        // data, both the button and the logo are hidden.
        if (avd != null) {
            logoView.visibility = GONE
            buttonView.visibility = VISIBLE
            buttonView.setText(if (avd.isApp) com.android.app.resource.R.string.ad_click_download else com.android.app.resource.R.string.ad_click_see)
        } else {
            buttonView.visibility = GONE
            logoView.visibility = GONE
        }
        val texts = cur.texts
        // With three or more texts, index 0 goes to the short title and index 2 to the
        // description, and index 1 is not shown. With fewer texts, only texts[0] goes into the
        // full title.
        if (texts.size > 2) {
            titleView.visibility = GONE
            littleTitleView.text = texts[0]
            littleDescView.text = texts[2]
        } else {
            titleView.visibility = VISIBLE
            titleView.text = texts[0]
        }
    }

    /**
     * Uses itemAt with false and banner.currentItem, unlike the page listener, and it reports
     * nothing.
     */
    fun showCurrentItem() {
        val item = banner.itemAt(banner.currentItem, false)
        updateContent(item)
    }

    fun updateContent(item: BannerItem?) {
        LogUtil.log("BannerView", "updateContent: " + banner.currentItem)
        // Fires before the null check, so listeners also hear about pages that have no item.
        callback?.onContentChanged(item)
        if (item == null) return
        resetView(item)
    }

    //拓展独立callback
    private var callback: ContentChangeCallback? = null
    fun setContentChangeCallback(callback: ContentChangeCallback?) {
        this.callback = callback
    }

    /**
     * Lets an outside component mirror the banner's current item, for example in its own views.
     */
    interface ContentChangeCallback {
        fun onContentChanged(item: BannerItem?)
    }
}
