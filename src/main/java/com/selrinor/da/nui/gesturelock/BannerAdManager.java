/*
 * Runs the banner ad on the main screen. init attaches a BannerAdLoader and a new AdManager, and
 * initBanner attaches the view. Loads travel as a message on a main-looper Handler, and
 * sendLoadMessage debounces them by 100 ms. On each resume, resumeBannerAd either tears a closed
 * banner down, reacts to a change in ad suppression, or reloads once the query interval has
 * passed. Closing goes through a popup guide over the banner that offers "close once" or "go to
 * pay", and each action is reported as an analytics event. The flags destroyed, dismissBanner,
 * payed and started are shared by these paths, and destroy nulls the singleton.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.AvdImageFilterManager;
import com.android.app.content.avds.AvdsFactory;
import com.android.app.content.avds.NativeAvd;
import com.android.app.content.avds.NonStandardAvdStrategy;
import com.android.app.content.avds.NonStandardManager;
import com.android.app.content.avds.banner.view.ViewPollingLayout;
import com.android.app.resource.R;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.privacy.PayResultHelper;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.module.main.banner.BannerView;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import app.analytics.ClickReport;
import app.analytics.DialogExposureReport;
import banner.BannerAdLoader;
import app.device.PhoneInfo;
import shake.AdManager;
import shake.ShakeState;

import adposition.AdPositionHelper;

import nativead.NativeAdHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerAdManager {
    private static final String TAG = "ADMOfMain";
    private static final int MSG_LOAD_AD = 1;
    /**
     * Every load request goes through this handler, so loadBannerAd runs on the UI thread. The
     * Context travels in msg.obj and the request path count in msg.arg1.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_LOAD_AD) {
                loadBannerAd((Context) msg.obj, msg.arg1);
            }
        }
    };

    /**
     * Shows the toast only when the ad_debug flag in the user_phone_info preferences is true. Any
     * exception the toast throws is printed and swallowed.
     */
    public static void showAdDebug(Context context, AdInfo adInfo) {
        if (adInfo != null && adInfo.adSource != null) {
            if (SpM.getBoolean(context, "user_phone_info", "ad_debug", false)) {
                try {
                    ToastUtil2.showToast(context, "平台:" + adInfo.adSource.getAd_source() + ", 页数:" + adInfo.page + ", Id:" + adInfo.adId);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     * destroy sets this back to null, so the next getInstance builds a new manager.
     */
    public volatile static BannerAdManager instance;
    /**
     * destroy and releaseResources iterate over a copy of this list when they tear the factories
     * down.
     */
    public final ArrayList<AvdsFactory> avdsFactories = new ArrayList<>();
    public NonStandardManager nonStandardManager;
    public AdManager adManager;
    public VideoBanner bannerView;
    public boolean destroyed;
    public BannerAdLoader adLoader;

    /**
     * Set by closeBanner. While true, loadBannerAd returns early; resetDismissState clears it.
     */
    public boolean dismissBanner = false;
    /**
     * Last known ad-suppression result. resumeBannerAd compares it with a fresh check to detect a
     * change.
     */
    public boolean payed = false;
    /**
     * init resets this to false, so the first resumeBannerAd after init only sets it and does no
     * banner work.
     */
    public boolean started = false;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called on a worker thread from refreshBannerState. It re-queries the ad switches, then
     * queues a non-silent load (path count 3), but only when the network is connected.
     */
    private void queryAdSwitcher(Context context) {
        AdConfigUtil.getInstance().queryAdSwitcherNew(context);
        if (PhoneInfo.isNetworkConnected(context))
            sendLoadMessage(context, false);
    }

    private void closeBannerAndNotify(Context context, View.OnClickListener listener, View view) {
        closeBanner(context);
        if (listener != null) listener.onClick(view);
    }

    /**
     * Shows the guide popup over bannerView. Choosing close in the guide closes the banner first
     * and then forwards the click to listener.
     */
    private void onCloseBannerClick(Context context, View.OnClickListener listener, View view) {
        View anchor = bannerView;
        showCloseGuide(anchor, closeButton -> closeBannerAndNotify(context, listener, closeButton));
    }

    /**
     * The caller's listener runs before the popup is dismissed.
     */
    private void onGuideCloseClick(View.OnClickListener listener, PopupWindow popupWindow, View v) {
        if (listener != null) listener.onClick(v);
        dismissGuide(popupWindow);
    }

    private void onGoToPayClick(Context context, PopupWindow popupWindow, View v) {
        goToPayAndLog(context);
        dismissGuide(popupWindow);
    }

    /**
     * Drops the polling-layout entry that is the banner's direct parent. The list goes back to
     * vpl.setViewList only if something was removed, so a miss leaves the layout as it was.
     */
    public static void removeBannerView(ViewPollingLayout vpl, View videoBanner, View button) {
        List<View> viewList = vpl.getViewList();
        boolean isViewRemoved = false;
        if (viewList != null) {
            for (Iterator<View> iterator = viewList.iterator(); iterator.hasNext(); ) {
                View view = iterator.next();
                // Matches by identity with the banner's parent container, and removes every entry
                // that is that container.
                if (view == videoBanner.getParent()) {
                    iterator.remove();
                    isViewRemoved = true;
                }
            }
        }
        if (isViewRemoved) {
            vpl.setViewList(viewList);
        }
    }

    private void loadNonStandardAdOnResume() {
        LogUtil.d(TAG, "onResume: loadNonStandardAd");
        if (nonStandardManager != null) {
            nonStandardManager.loadNonStandardAd();
        }
    }

    /**
     * maxRequestPathCount is passed to both AdPositionHelper.needLoadAd and adManager.loadAd.
     * sendLoadMessage sends 2 for a silent fetch and 3 otherwise; loadBannerNow sends 1.
     */
    public void loadBannerAd(Context context, int maxRequestPathCount) {
        /*
         * destroyed 在调用destroy时就会为true, 不再发起广告加载
         * dismissBanner 在用户关闭了banner后为true, 不再发起广告加载
         * */
        if (destroyed) return;
        if (dismissBanner) return;
        if (ShakeState.hasInvisibleBanner) {
            LogUtil.d(TAG, "handleMessage: hasInvisibleBanner");
            return;
        }
        boolean needLoadAdBanner = AdPositionHelper.instance.needLoadAd(context, maxRequestPathCount);
        LogUtil.d(TAG, "loadBannerAd: needLoadAdBanner = " + needLoadAdBanner + ", requestPath = " + maxRequestPathCount);
        if (needLoadAdBanner) {
            // A load needs init to have set both adLoader and adManager. The holder that loadAd
            // returns is handed to the loader for display.
            if (adLoader != null && adManager != null) {
                NativeAdHolder<NativeAvd> nativeAd = adManager.loadAd(context, 1, maxRequestPathCount);
                adLoader.setNativeAd(nativeAd);
            }
        }
    }

    public void loadNonStandardAd() {
        if (nonStandardManager != null) nonStandardManager.loadNonStandardAd();
    }

    public void onAdRequestResult(Context context, AdInfo adInfo) {
    }

    /**
     * adManager must already exist, so this works only after init. Clearing dismissBanner lets
     * loads start again.
     */
    public void resetDismissState(Context context) {
        adManager.reset();
        dismissBanner = false;
    }

    /**
     * Logs the close click and inflates the guide. The popup is sized to the anchor and placed at
     * the anchor's window coordinates, so it covers the anchor exactly. It is kept in popupWindow
     * so that destroy can dismiss it.
     */
    public void showCloseGuide(View anchor, View.OnClickListener listener) {
        Context context = anchor.getContext();
        logCloseBannerEvent();
        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ly_banner_close_guide, null, false);
        View closeButton = contentView.findViewById(R.id.btn_close_ad);
        closeButton.setOnClickListener(btn -> onGuideCloseClick(listener, popupWindow, btn));
        View payButton = contentView.findViewById(R.id.go_to_pay);
        payButton.setOnClickListener(v -> onGoToPayClick(context, popupWindow, v));
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.setHeight(anchor.getHeight());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
        LogUtil.d(TAG, "getRemoveAdListener: " + context);
        this.popupWindow = popupWindow;
    }

    public void showBannerGuide(View videoBannerContainer, String animType) {
        Context context = videoBannerContainer.getContext();
        // The context is cast to Activity, so the container must belong to an Activity whose
        // layout has view_polling_layout.
        ViewPollingLayout vpl = ((Activity) context).findViewById(R.id.view_polling_layout);
        vpl.reset();
        // Here, choosing close removes the banner container from the polling layout's list.
        showCloseGuide(vpl, closeButton -> removeBannerView(vpl, videoBannerContainer, closeButton));
    }

    public void onVisibilityChanged(boolean visibility) {
    }

    public void onPause() {
        // The non-standard ad is paused even after destroy. The banner video is paused only while
        // the manager is alive and the video is playing.
        if (nonStandardManager != null) nonStandardManager.onPause();
        if (destroyed) return;
        if (bannerView != null && bannerView.isPlaying()) {
            bannerView.pause();
        }
    }

    /**
     * Each report takes the channel and scene ids from adLoader, or empty strings when no loader
     * is attached.
     */
    public final void logCloseBannerEvent() {
        BannerAdLoader loader = adLoader;
        ClickReport.Companion.builder()
                .setAbi(ChannelUtil.getAssistantPackageName())
                .setActivity(loader != null ? loader.getChannelId() : "")
                .setFragment(loader != null ? loader.getSceneId() : "")
                .setBoughtVip(CommUtils.getMemberStatusText())
                .setVipType(CommUtils.getMemberTag())
                .setButton("关闭Banner广告")
                .send();
    }

    public final void logCloseGuideShown() {
        BannerAdLoader loader = adLoader;
        new DialogExposureReport()
                .setAbi(ChannelUtil.getAssistantPackageName())
                .setActivity(loader != null ? loader.getChannelId() : "")
                .setFragment(loader != null ? loader.getSceneId() : "")
                .setDialog("关闭Banner广告付费弹窗")
                .send();
    }

    public final void logCloseOnce() {
        BannerAdLoader loader = adLoader;
        ClickReport.Companion.builder()
                .setAbi(ChannelUtil.getAssistantPackageName())
                .setActivity(loader != null ? loader.getChannelId() : "")
                .setFragment(loader != null ? loader.getSceneId() : "")
                .setBoughtVip(CommUtils.getMemberStatusText())
                .setVipType(CommUtils.getMemberTag())
                .setButton("关闭本次")
                .send();
    }

    public final void logGoPayEvent() {
        BannerAdLoader loader = adLoader;
        ClickReport.Companion.builder()
                .setAbi(ChannelUtil.getAssistantPackageName())
                .setActivity(loader != null ? loader.getChannelId() : "")
                .setFragment(loader != null ? loader.getSceneId() : "")
                .setBoughtVip(CommUtils.getMemberStatusText())
                .setVipType(CommUtils.getMemberTag())
                .setButton("前往开通")
                .send();
    }

    /**
     * Clears the banner filter list and the shown ids, then queues a load. AppSettings.needLoad
     * picks the path: true gives a silent fetch (2). Because needLoad is then cleared, every later
     * call uses path 3.
     */
    public void showBannerAd(Context context) {
        if (destroyed) return;
        if (adLoader != null) {
            AvdImageFilterManager.getInstance().cleanBannerList();
            adLoader.resetShownIds();
            sendLoadMessage(context, AppSettings.needLoad);
            // 拉取过一次广告之后就不需要重新拉取了
            AppSettings.needLoad = false;
        }
    }

    /**
     * The checks run in order. On the first resume after init, only started is set. If the user
     * closed the banner, it is torn down. If suppression changed, refreshBannerState runs. If ads
     * are still suppressed, nothing happens. Otherwise tryShowBanner runs. Example: payed is false
     * and the check returns true, so payed becomes true and refreshBannerState hides the banner.
     */
    public void resumeBannerAd(Context context) {
        LogUtil.d(TAG, "resumeBannerAd: mStarted=" + started + ", mDismissBanner=" + dismissBanner);
        //第一次进界面
        if (!started) {
            started = true;
            return;
        }
        //用户主动点击关闭Banner广告
        if (dismissBanner) {
            dismissBanner();
            return;
        }

        boolean checkPayResult = AdSuppressionChecker.isAdSuppressed(context);
        if (checkPayResult != payed) {
            payed = checkPayResult;
            refreshBannerState(context, checkPayResult);
            return;
        }
        if (payed) return;

        tryShowBanner(context);
    }

    public void onResume() {
        if (NonStandardAvdStrategy.pauseTime != -1) {
            // Posting defers the non-standard reload until the main thread finishes its current
            // work.
            handler.post(this::loadNonStandardAdOnResume);
        }
    }

    public final void sendLoadMessage(Context context, boolean fetchSilently) {
        // Removing any pending load first means several calls within 100 ms collapse into one
        // load. The last call's context and path count win.
        handler.removeMessages(MSG_LOAD_AD);
        Message msg = Message.obtain(handler, MSG_LOAD_AD, context);
        msg.arg1 = fetchSilently ? 2 : 3;
        handler.sendMessageDelayed(msg, 100);
    }

    public void setNonStandardManager(NonStandardManager nonStandardManager) {
        this.nonStandardManager = nonStandardManager;
    }

    /**
     * Resumes the ad manager and, if the video is playing, restarts it at half its play duration.
     * If the device is online and a show time was recorded, it reloads when more than the query
     * interval has passed. Example: an interval of 30 gives 30000 ms; a show 45000 ms ago gives
     * 45000 > 30000, so showBannerAd runs. Show time is reset to -1, so each recorded show is
     * checked once.
     */
    public final void tryShowBanner(Context context) {
        LogUtil.d(TAG, "tryShowBanner: " + adManager.getShowTime());
        if (adManager != null) {
            adManager.resume();
        }
        if (bannerView != null && bannerView.isPlaying()) {
            bannerView.resumeAt(bannerView.getPlayDuration() / 2, "onResume");
        }
        if (PhoneInfo.isNetworkConnected(context) && adManager.getShowTime() != -1) {
            //Banner检查是否超时，如果是则再次拉取广告
            long currentTime = System.currentTimeMillis();
            long queryAdInterval = adManager.getQueryInterval(context) * 1000L;
            long absTime = Math.abs(currentTime - adManager.getShowTime());
            adManager.setShowTime(-1);
            LogUtil.d(TAG, "onResume: absTime=" + absTime + " queryAdInterval:" + queryAdInterval);
            if (absTime > queryAdInterval) {
                showBannerAd(context);
            }
        }
    }

    /**
     * The video view is reset, released and cleared only when a loader exists. The pending load is
     * cancelled in every case.
     */
    public final void dismissBanner() {
        if (adLoader != null) {
            adLoader.hideBanner();
            adLoader.release();
            if (bannerView != null) {
                bannerView.reset();
                bannerView.release();
                bannerView.clearCache();
            }
        }
        handler.removeMessages(MSG_LOAD_AD);
    }

    /**
     * dismissBanner is set before resumeBannerAd, so once started is true that call takes the
     * dismissal branch and tears the banner down.
     */
    public final void closeBanner(Context context) {
        logCloseOnce();
        dismissBanner = true;
        resumeBannerAd(context);
    }

    /**
     * When checkPayResult is true (ads suppressed), it hides the banner, clears the adSwitcher
     * preferences, cancels loads and hides the non-standard view. When false, it first releases
     * the current resources, then re-queries the switches on a worker thread (which queues a new
     * load) and reloads the non-standard ad.
     */
    public final void refreshBannerState(Context context, boolean checkPayResult) {
        if (!checkPayResult && adLoader != null) releaseResources();
        PayResultHelper.getInstance().updatePayState(context, false);
        LogUtil.d(TAG, "refreshInitial: checkPayResult=" + checkPayResult);
        if (checkPayResult) {
            if (adLoader != null) adLoader.hideBanner();
            if (bannerView != null) {
                SharedPreferences sp = context.getSharedPreferences("adSwitcher", 0);
                sp.edit().clear().apply();
                bannerView.reset();
                handler.removeMessages(MSG_LOAD_AD);
            }
            if (nonStandardManager != null) {
                nonStandardManager.hideNonStandardView();
            }
        } else {
            ThreadUtil.execute(() -> queryAdSwitcher(context));
            if (nonStandardManager != null) {
                nonStandardManager.loadNonStandardAd();
            }
        }
    }

    public void destroy() {
        // Set first so that a queued or racing loadBannerAd returns early during teardown.
        destroyed = true;
        if (popupWindow != null) dismissGuide(popupWindow);
        handler.removeCallbacksAndMessages(null);
        ArrayList<AvdsFactory> arrayList = new ArrayList<>(avdsFactories);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) != null) {
                arrayList.get(i).destory();
            }
        }

        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        if (adManager != null) adManager.destroy();
        instance = null;
        if (nonStandardManager != null) nonStandardManager.destroy();
    }

    /**
     * Does the same teardown as destroy but keeps adLoader and the singleton, so
     * refreshBannerState can load again afterwards.
     */
    public void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        ArrayList<AvdsFactory> arrayList = new ArrayList<>(avdsFactories);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) != null) {
                arrayList.get(i).destory();
            }
        }
        if (adLoader != null) adLoader.release();
        if (bannerView != null) {
            bannerView.release();
            bannerView.clearCache();
        }
    }

    public PopupWindow popupWindow;

    public final void dismissGuide(PopupWindow popupWindow) {
        // The field is cleared before dismissing, so destroy does not dismiss the same popup
        // twice.
        this.popupWindow = null;
        popupWindow.dismiss();
    }

    public View.OnClickListener wrapCloseListener(Context context, View.OnClickListener listener) {
        // The guide exposure is logged when the wrapped listener is created, not when it is
        // clicked.
        logCloseGuideShown();
        return v -> onCloseBannerClick(context, listener, v);
    }

    public final void goToPayAndLog(Context context) {
        logGoPayEvent();
        CommUtils.openMemberPage(context);
    }

    public void initBanner(BannerView bannerView) {
        LogUtil.d(TAG, "initAdvNew");
        if (adLoader != null) {
            adLoader.attachBanner(bannerView);
        }
        // The bannerView field holds the inner video banner taken from the BannerView, not the
        // BannerView itself.
        this.bannerView = bannerView.getBanner();
    }

    /**
     * Resets started and destroyed, so the next resumeBannerAd counts as a first entry. payed is
     * seeded from the current suppression check so the first comparison is accurate.
     */
    public void init(Context context, BannerAdLoader bannerManager) {
        started = false;
        destroyed = false;
        this.adLoader = bannerManager;
        adManager = new AdManager(context);
        payed = AdSuppressionChecker.isAdSuppressed(context);
    }

    public void loadBannerNow(Context context) {
        loadBannerAd(context, 1);
    }
}
