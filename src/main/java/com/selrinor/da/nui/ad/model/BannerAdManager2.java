/*
 * Drives one screen's banner ad. Loads go through BannerLoader only after AdControlManager allows
 * the request path. The class also pauses and resumes the banner player, reacts when the paid
 * status changes, and shows a popup over the banner that offers "close this time" or "go pay".
 * Every scheduled load goes through the main-looper handler as message 1, with the Context in obj
 * and the request path in arg1. Each new schedule drops any pending one, so only the latest load
 * runs. Call init before loading, because loads need callback and bannerLoader; initBanner
 * supplies the BannerPager. destroyed and dismissBanner both stop further loads, and destroy also
 * drops the singleton so the next getInstance builds a fresh manager.
 */
package com.selrinor.da.nui.ad.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.AvdImageFilterManager;
import com.android.app.content.avds.AvdsFactory;
import com.android.app.content.avds.NativeAvd;
import com.android.app.content.avds.NonStandardAvdStrategy;
import com.android.app.content.avds.NonStandardManager;
import com.android.app.content.avds.banner.BannerLoader;
import com.android.app.content.avds.banner.BannerState;
import com.android.app.content.avds.banner.view.ViewPollingLayout;
import com.android.app.content.avds.control.AdControlManager;
import com.android.app.content.avds.result.AdLoadResult;
import com.android.app.resource.R;
import com.selrinor.da.nui.abi.LoginStatusSender;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.privacy.ChannelUtil;
import com.selrinor.da.nui.ad.PayResultManager;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.gesturelock.CommUtils;
import app.device.PhoneInfo;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.report.ClickReport;
import com.selrinor.da.nui.report.ExposureDialogReport;
import com.selrinor.da.nui.module.main.banner.BannerView;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerAdManager2 {

    /**
     * Player of the attached BannerView, set by initBanner; null until that runs.
     */
    public BannerPager bannerAd;
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance;
     * destroy sets it back to null.
     */
    private volatile static BannerAdManager2 instance;
    private final ArrayList<AvdsFactory> avdsFactories = new ArrayList<>();
    private BannerAdManager callback;
    /**
     * Set by destroy and cleared by init; while true, loadBannerAd, refreshBanner and the banner
     * part of onPause do nothing.
     */
    private boolean destroyed;
    /**
     * Set when the user picks "close this time" in the close guide, and cleared only by
     * resetBanner. While set, loadBannerAd returns early and resumeBannerAd tears the banner down.
     */
    private boolean dismissBanner = false;
    /**
     * Paid status last seen; resumeBannerAd compares it with a fresh query to detect a change.
     */
    private boolean paidState = false;
    /**
     * False after init, so the first resumeBannerAd only sets it and does no work.
     */
    private boolean started = false;

    private BannerLoader bannerLoader;
    private PopupWindow popupWindow;
    private NonStandardManager nonStandardManager;
    /**
     * Runs loads on the main thread. Message 1 carries the Context in obj and the request path in
     * arg1, and any other message is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Context context = (Context) msg.obj;
                loadBannerAd(context, msg.arg1);
            }
        }
    };

    /**
     * Lazy double-checked singleton: the lock is taken only while instance is still null.
     */
    public static BannerAdManager2 getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager2.class) {
                if (instance == null) {
                    instance = new BannerAdManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Resets started and destroyed but not dismissBanner. It builds a new BannerLoader on every
     * call and records the paid status used for later comparisons.
     */
    public void init(Context context, BannerAdManager callback) {
        started = false;
        destroyed = false;
        this.callback = callback;
        bannerLoader = new BannerLoader(context);
        paidState = LoginStatusSender.isPaid(context);
    }

    public void setNonStandardManager(NonStandardManager non) {
        nonStandardManager = non;
    }

    public void loadBanner(Context context) {
        loadBannerAd(context, 1);
    }

    /**
     * Does nothing when destroyed, dismissed, or when BannerState reports an invisible banner.
     * Otherwise it asks AdControlManager whether this request path may show an ad and hands the
     * loader's result to callback.setNativeAd. The type is 1 from loadBanner, or 2 or 3 from
     * scheduleBannerMessage.
     */
    public void loadBannerAd(Context context, int type) {
        if (destroyed || dismissBanner) {
            return;
        }
        if (BannerState.hasInvisibleBanner) {
            Log.d("ADMOfMain", "handleMessage: hasInvisibleBanner");
            return;
        }
        boolean checkResult = AdControlManager.INSTANCE.checkCanShowAd(context, type);
        Log.d("ADMOfMain", "loadBannerAd: needLoadAdBanner = " + checkResult + ", requestPath = " + type);
        if (checkResult && callback != null && bannerLoader != null) {
            AdLoadResult<NativeAvd> result = bannerLoader.loadAd(context, 1, type);
            callback.setNativeAd(result);
        }
    }

    /**
     * Gives the view to callback when one is set, then keeps the view's BannerPager for play, seek
     * and release calls.
     */
    public void initBanner(BannerView bannerView) {
        Log.d("ADMOfMain", "initAdvNew");
        if (callback != null) {
            callback.attachBanner(bannerView);
        }
        bannerAd = bannerView.getBanner();
    }


    /**
     * Steps are checked in order. The first call after init only marks started. A closed banner is
     * torn down. A paid-status change goes to refreshInitial. A paid user gets nothing more, and
     * everyone else goes to tryShowBanner. closeCurrentBanner also calls this: if started is still
     * false at that point, the call only sets started, and the dismissal waits for the next
     * resume.
     */
    public void resumeBannerAd(Context context) {
        LogUtil.d("ADMOfMain", "resumeBannerAd: mStarted=" + started + ", mDismissBanner=" + dismissBanner);
        if (!started) {
            started = true;
            return;
        }
        if (dismissBanner) {
            dismissBannerAd();
            return;
        }
        boolean checkPayResult = LoginStatusSender.isPaid(context);
        if (checkPayResult != paidState) {
            paidState = checkPayResult;
            refreshInitial(context, checkPayResult);
            return;
        }
        if (paidState) {
            return;
        }
        tryShowBanner(context);
    }

    /**
     * pauseTime is -1 until a pause is recorded. The load is posted, not run inline, so it runs
     * after the current main-thread work.
     */
    public void onResume() {
        if (NonStandardAvdStrategy.pauseTime != -1) {
            handler.post(this::loadNonStandardOnResume);
        }
    }

    private void loadNonStandardOnResume() {
        Log.d("ADMOfMain", "onResume: loadNonStandardAd");
        if (nonStandardManager != null) {
            nonStandardManager.loadNonStandardAd();
        }
    }

    /**
     * Resumes the loader and seeks a seekable banner to half its play duration. Then, when online
     * and a show time was recorded, it refreshes if more than the query interval has passed.
     * Example: an interval of 30 gives 30000 ms, and a show 40000 ms ago makes 40000 > 30000, so
     * it refreshes.
     */
    private void tryShowBanner(Context context) {
        LogUtil.d("ADMOfMain", "tryShowBanner: " + bannerLoader.getLastShowTime());
        if (bannerLoader != null) {
            bannerLoader.resume();
        }

        if (bannerAd != null) {
            if (bannerAd.isSeekable()) {
                long startPosition = bannerAd.getPlayDuration() / 2;
                bannerAd.seekTo(startPosition, "onResume");
            }
        }

        if (PhoneInfo.isNetworkConnected(context)) {
            if (bannerLoader.getLastShowTime() != -1) {
                long currentTime = System.currentTimeMillis();
                long queryAdInterval = bannerLoader.getQueryInterval(context) * 1000L;
                // Math.abs keeps the gap positive even if the clock went backwards.
                long absTime = Math.abs(currentTime - bannerLoader.getLastShowTime());
                // Clearing the show time makes this check run once per recorded show.
                bannerLoader.setLastShowTime(-1);
                LogUtil.d("ADMOfMain", "onResume: absTime=" + absTime + " queryAdInterval:"
                        + queryAdInterval);
                if (absTime > queryAdInterval) {
                    refreshBanner(context);
                }
            }
        }
    }

    /**
     * The banner is hidden and torn down only when callback is set, but pending load messages are
     * removed in every case.
     */
    private void dismissBannerAd() {
        if (callback != null) {
            callback.hideBanner();
            callback.release();
            if (bannerAd != null) {
                bannerAd.stop();
                bannerAd.release();
                bannerAd.destroy();
            }
        }
        handler.removeMessages(1);
    }

    /**
     * Applies a change of the pay result: hides the ads when paid, reloads them otherwise.
     *
     * @param context context
     * @param needActiveAd the current pay result; true hides the ads
     */
    private void refreshInitial(Context context, boolean needActiveAd) {
        // On becoming unpaid, the old ads are released before the reload below schedules new ones.
        if (!needActiveAd && callback != null) {
            release();
        }
        PayResultManager.getInstance().queryPayResult(context, false);
        Log.d("ADMOfMain", "refreshInitial: checkPayResult=" + needActiveAd);
        if (needActiveAd) {
            if (callback != null) {
                callback.hideBanner();
            }
            if (bannerAd != null) {
                // The adSwitcher preferences are cleared only when a banner player exists.
                context.getSharedPreferences("adSwitcher", Context.MODE_PRIVATE).edit().clear().apply();
                bannerAd.stop();
                handler.removeMessages(1);
            }
            if (nonStandardManager != null) {
                nonStandardManager.hideNonStandardView();
            }
        } else {
            // The switcher query runs off the main thread. scheduleBannerMessage then posts the
            // load back to the main-looper handler.
            ThreadUtil.runInBackground(() -> initSwitcher(context));
            if (nonStandardManager != null) {
                nonStandardManager.loadNonStandardAd();
            }
        }
    }

    private void initSwitcher(Context context) {
        AdConfigUtil.getInstance().queryAdSwitcherNew(context);
        if (PhoneInfo.isNetworkConnected(context)) {
            // false picks request path 3.
            scheduleBannerMessage(context, false);
        }
    }

    /**
     * Clears the filtered banner list, records the shown ad, and schedules a load. The path is 2
     * if the app has just come back to the foreground, otherwise 3. Resetting the flag afterwards
     * makes path 2 apply only once per return.
     */
    public void refreshBanner(Context context) {
        if (destroyed || callback == null) {
            return;
        }
        AvdImageFilterManager.getInstance().cleanBannerList();
        callback.recordShownAd();
        scheduleBannerMessage(context, AppSettings.returnedToForeground);
        AppSettings.returnedToForeground = false;
    }

    /**
     * Removing pending message 1 first means several calls within the 100 ms delay collapse into
     * one load. true gives arg1 2 and false gives 3.
     */
    private void scheduleBannerMessage(Context context, boolean isVip) {
        handler.removeMessages(1);

        final Message msg = Message.obtain(handler, 1, context);
        msg.arg1 = isVip ? 2 : 3;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * The non-standard ad is paused even after destroy; the banner pauses only when its player is
     * seekable.
     */
    public void onPause() {
        if (nonStandardManager != null) {
            nonStandardManager.onPause();
        }
        if (destroyed) {
            return;
        }
        if (bannerAd != null) {
            if (bannerAd.isSeekable()) {
                bannerAd.pause();
            }
        }
    }

    /**
     * Lets a closed banner load again by resetting the loader and clearing dismissBanner; it needs
     * init to have created bannerLoader.
     */
    public void resetBanner(Context context) {
        bannerLoader.reset();
        dismissBanner = false;
    }

    /**
     * destroyed is set first so later calls stop early. All handler messages and callbacks are
     * dropped, and the callback is released and cleared. instance is nulled so getInstance creates
     * a new manager.
     */
    public void destroy() {
        destroyed = true;
        if (popupWindow != null) {
            dismissPopup(popupWindow);
        }

        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy, so the loop is unaffected if avdsFactories changes during a
        // destory call.
        ArrayList<AvdsFactory> factories = new ArrayList<>(avdsFactories);
        for (int i = 0; i < factories.size(); i++) {
            if (factories.get(i) != null) {
                factories.get(i).destory();
            }
        }
        if (callback != null) {
            callback.release();
            callback = null;
        }
        instance = null;
        if (nonStandardManager != null) {
            nonStandardManager.destroy();
        }
    }

    /**
     * Same teardown as destroy, but it keeps callback, instance and the destroyed flag, so the
     * manager can load again. It also releases and destroys the banner player.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        ArrayList<AvdsFactory> factories = new ArrayList<>(avdsFactories);
        for (int i = 0; i < factories.size(); i++) {
            if (factories.get(i) != null) {
                factories.get(i).destory();
            }
        }
        if (callback != null) {
            callback.release();
        }
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd.destroy();
        }
    }

    /**
     * Shows the ad source, page index and id only when the user_phone_info preference ad_debug is
     * true. Any Throwable is caught, so the debug toast cannot break the caller.
     */
    public static void showAdDebugToast(Context context, BannerElement bean) {
        if (bean == null || bean.adData == null) {
            return;
        }

        final boolean isAdDebugged = SpM.getBoolean(context, "user_phone_info", "ad_debug", false);
        if (isAdDebugged) {
            try {
                ToastUtil.show(context, "平台:" + bean.adData.getAd_source()
                        + ", 页数:" + bean.pageIndex
                        + ", Id:" + bean.adId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    //--- Wrapper of close button on the banners
    public void bindView(View v, String packageName) {
        // The view's context must be an Activity that contains view_polling_layout. Picking close
        // there removes v's parent from the layout's polling list.
        ViewPollingLayout viewPollingLayout = ((Activity) v.getContext()).findViewById(R.id.view_polling_layout);
        viewPollingLayout.reset();
        showCloseGuide(viewPollingLayout, t -> removeViewFromLayout(viewPollingLayout, v, t));
    }

    /**
     * Matches entries by identity against v's parent and removes them through the iterator while
     * looping. setViewList is called only if something was removed; t is not used.
     */
    private static void removeViewFromLayout(ViewPollingLayout viewPollingLayout, View v, View t) {
        List<View> viewList = viewPollingLayout.getViewList();
        boolean needSetViewList = false;
        if (viewList != null) {
            Iterator<View> iterator = viewList.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (view == v.getParent()) {
                    needSetViewList = true;
                    iterator.remove();
                }
            }
        }
        if (needSetViewList) {
            viewPollingLayout.setViewList(viewList);
        }
    }

    /**
     * The exposure report is sent when the listener is wrapped, not when it is clicked. A click
     * opens the close guide over bannerAd, and confirming closes the banner and then runs
     * finalListener.
     */
    public View.OnClickListener wrapClickListener(Context context, View.OnClickListener finalListener) {
        reportCloseDialogShown();
        return view -> handleWrappedClick(context, finalListener, view);
    }

    private void handleWrappedClick(Context context, View.OnClickListener finalListener, View v) {
        showCloseGuide(bannerAd, view -> handleClose(context, finalListener, view));
    }

    /**
     * The banner is closed before finalListener runs.
     */
    private void handleClose(Context context, View.OnClickListener finalListener, View view) {
        closeCurrentBanner(context);
        if (finalListener != null) {
            finalListener.onClick(view);
        }
    }

    /**
     * Places a popup exactly over view, using its window coordinates and its current width and
     * height. The view must already be laid out, or the popup has zero size. Close runs
     * finalListener and then dismisses; go-pay opens the member page. The popup is kept in the
     * field so destroy can dismiss it.
     */
    public void showCloseGuide(View view, View.OnClickListener finalListener) {
        Context context = view.getContext();
        // Reported each time the guide is shown.
        reportCloseBanner();
        PopupWindow popupWindow = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.ly_banner_close_guide, null);
        View btnClose = customView.findViewById(R.id.btn_close_ad);
        btnClose.setOnClickListener(v -> onCloseGuideClick(finalListener, popupWindow, v));
        View btnGoPay = customView.findViewById(R.id.go_to_pay);
        btnGoPay.setOnClickListener(v -> onGoPayClick(context, popupWindow, v));
        popupWindow.setContentView(customView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(view.getWidth());
        popupWindow.setHeight(view.getHeight());
        int[] pos = new int[2];
        view.getLocationInWindow(pos);

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, pos[0], pos[1]);

        Log.d("ADMOfMain", "getRemoveAdListener: " + context);
        this.popupWindow = popupWindow;
    }

    /**
     * finalListener runs before the popup is dismissed.
     */
    private void onCloseGuideClick(View.OnClickListener finalListener, PopupWindow popupWindow, View v) {
        if (finalListener != null) {
            finalListener.onClick(v);
        }

        dismissPopup(popupWindow);
    }

    private void onGoPayClick(Context context, PopupWindow popupWindow, View v) {
        goToPay(context);
        dismissPopup(popupWindow);
    }

    /**
     * The field is cleared before dismiss, whichever popup is passed in.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        this.popupWindow = null;
        popupWindow.dismiss();
    }

    private void reportCloseBanner() {
        // callback is read once into a local, so the null check and both calls see the same value;
        // empty strings are sent when there is no callback.
        BannerAdManager cb = callback;
        ClickReport.Factory.create()
                .withAbi(ChannelUtil.getMainPkgABI())
                .withActivity(cb != null ? cb.getPosition() : "")
                .withFragment(cb != null ? cb.getSource() : "")
                .withBoughtVip(CommUtils.getMemberStatusText())
                .withVipType(CommUtils.getMemberTag())
                .withButton("关闭Banner广告")
                .send();
    }

    private void reportCloseDialogShown() {
        BannerAdManager cb = callback;
        new ExposureDialogReport().withAbi(ChannelUtil.getMainPkgABI())
                .withActivity(cb != null ? cb.getPosition() : "")
                .withFragment(cb != null ? cb.getSource() : "")
                .withDialog("关闭Banner广告付费弹窗")
                .sendExposure();
    }

    /**
     * After setting the flag, resumeBannerAd carries out the dismissal at once, provided started
     * is already true.
     */
    private void closeCurrentBanner(Context context) {
        reportCloseOnce();
        dismissBanner = true;
        resumeBannerAd(context);
    }

    private void reportCloseOnce() {
        BannerAdManager cb = callback;
        ClickReport.Factory.create()
                .withAbi(ChannelUtil.getMainPkgABI())
                .withActivity(cb != null ? cb.getPosition() : "")
                .withFragment(cb != null ? cb.getSource() : "")
                .withBoughtVip(CommUtils.getMemberStatusText())
                .withVipType(CommUtils.getMemberTag())
                .withButton("关闭本次")
                .send();
    }

    /**
     * Reports the tap, then opens the member page.
     */
    private void goToPay(Context context) {
        reportGoToPay();
        CommUtils.openMemberPage(context);
    }

    private void reportGoToPay() {
        BannerAdManager cb = callback;
        ClickReport.Factory.create()
                .withAbi(ChannelUtil.getMainPkgABI())
                .withActivity(cb != null ? cb.getPosition() : "")
                .withFragment(cb != null ? cb.getSource() : "")
                .withBoughtVip(CommUtils.getMemberStatusText())
                .withVipType(CommUtils.getMemberTag())
                .withButton("前往开通")
                .send();
    }

    public void loadNonStandard() {
        if (nonStandardManager != null) {
            nonStandardManager.loadNonStandardAd();
        }
    }

    public void onBannerItemShown(Context context, BannerElement element) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

}
