/*
 * Holds one interstitial ad manager in the static field cacheManager so that another caller can
 * show it later, and separately starts a splash high-pool ad. loadInsert closes any earlier
 * manager, then builds a new one with auto-load off and a listener that only logs, and starts
 * loading it. showCacheInsertAd later turns auto-load on and shows that ad at position 6. The
 * lifecycle methods pass each event to the held manager and do nothing when there is none. Every
 * field is static and shared by all callers, so each new load replaces what the previous caller
 * stored.
 */
package app.insert;

import android.app.Activity;
import android.content.Context;

import com.android.app.content.avds.InterstitialAvd;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.splash.bean.ParallelAdBean;

import adposition.AdPositionHelper;
import adswitch.AdSwitchConfig;
import config.DeviceConfig;
import coldstart.ColdStartUtil;
import splash.SplashHighPoolAd;

public class CacheInsertAdHelper {
    public static String tag = "InsertForCache";

    /**
     * Set only through setPendingManager and cleared in onDestroy; this class never reads it.
     */
    public static InterstitialAdManager pendingManager;
    /**
     * Null until loadInsert runs, and null again after closeCacheAd or onDestroy; the getters and
     * lifecycle methods test for that.
     */
    public static InterstitialAdManager cacheManager;
    /**
     * The most recent ad started by pullSplashOrHighPoolAd; the next pull destroys it and replaces
     * it.
     */
    public static SplashHighPoolAd highPoolAd;

    public static String getTag() {
        return tag;
    }

    public static InterstitialAdManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Closes and then destroys the manager, and nulls the field so the getters return null
     * afterwards. When nothing is loaded it only logs.
     */
    public static void closeCacheAd() {
        LogUtil.log(tag, "closeAdView: ");
        if (cacheManager != null) {
            cacheManager.closeAd();
            cacheManager.destroy();
            cacheManager = null;
        }
    }

    public static InterstitialAvd getCacheInsertAd() {
        // Null whether there is no manager or the manager holds no ad yet, so callers cannot tell
        // those two cases apart.
        InterstitialAvd insertAd = cacheManager != null && cacheManager.getInterstitialAvd() != null
                ? cacheManager.getInterstitialAvd() : null;
        LogUtil.log(tag, "getCacheInsertAd: " + insertAd);
        return insertAd;
    }

    public static ParallelAdBean getCacheInsertBean() {
        ParallelAdBean bean = cacheManager != null && cacheManager.getParallelAdBean() != null
                ? cacheManager.getParallelAdBean() : null;
        LogUtil.log(tag, "getCacheInsertParallelAdBean: " + bean);
        return bean;
    }

    public static void loadInsert(Activity activity, int position) {
        LogUtil.log(tag, "loadInsert: " + activity + "," + position);
        // Tears down the previous manager first, so this helper never holds two at once.
        closeCacheAd();
        cacheManager = new InterstitialAdManager();
        // Auto-load stays off here; only showCacheInsertAd turns it on, and onPause turns it off
        // again.
        cacheManager.setAutoLoad(false);
        cacheManager.setListener(new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onActivityStop(Activity activity, int adPlat) {
                LogUtil.log(getTag(), "onStop: interstitialAdManager adPlat = "
                        + adPlat + ", " + activity.getComponentName().getClassName());
            }

            @Override
            public void onAdClick(int adPlat, String adId) {
                LogUtil.log(getTag(), "onAdClick: interstitialAdManager click: "
                        + adPlat + ", adId = " + adId);
            }

            @Override
            public void onInsertAdFinish(ParallelAdBean bean, InterstitialAvd insertAd) {
                // The callback reads the current field instead of a captured reference. If a newer
                // loadInsert has replaced the manager, this logs the newer one's status, and null
                // if the field has since been cleared.
                Integer status = getCacheManager() != null ? Integer.valueOf(getCacheManager().getStatus()) : null;
                LogUtil.log(getTag(), "onInsertAdFinish: " + status + ", " + bean + ", " + insertAd);

                if (getCacheManager() != null && getCacheManager().getStatus() == InterstitialAdManager.STATUS_FINISH) {
                    LogUtil.log(getTag(), "onInsertAdFinish: cache insert ad "
                            + "load all!!!");
                }
            }

            @Override
            public void onResume(Activity activity) {
                LogUtil.log(tag, "onResume: interstitialAdManager resume, " + activity.getComponentName().getClassName());

            }

            @Override
            public void onPause(Activity activity) {
                LogUtil.log(tag, "onPause: interstitialAdManager pause, " + activity.getComponentName().getClassName());
            }

            @Override
            public void onAdDestroy(Activity activity) {
                String name = activity.getComponentName().getClassName();
                LogUtil.log(tag, "onDestory: interstitialAdManager destory => " + name);
            }

            @Override
            public void onClickToPay() {
                LogUtil.log(tag, "onClickToPay: ");
            }

            @Override
            public void onJumpTimeSet() {
                LogUtil.log(tag, "setInterstitialAdJumpTime: ");
            }

            @Override
            public void onAdShow(ParallelAdBean adBean, InterstitialAvd insertAd) {
                LogUtil.log(tag, "onAdShow: " + adBean + ", " + insertAd);
            }
        });

        // The listener is attached before loading starts, so callbacks raised during the load
        // reach it.
        cacheManager.loadAd(activity, position);
    }

    /**
     * Unlike closeCacheAd, this destroys the manager without calling closeAd first, and it also
     * drops pendingManager.
     */
    public static void onDestroy() {
        LogUtil.log(tag, "onDestroy: ");
        if (cacheManager != null) {
            cacheManager.destroy();
            cacheManager = null;
        }
        pendingManager = null;
    }

    public static void onPause() {
        LogUtil.log(tag, "onPause: " + cacheManager);
        if (cacheManager != null) {
            // Auto-load is turned off before pausing; it is only turned back on by the next
            // showCacheInsertAd.
            cacheManager.setAutoLoad(false);
            cacheManager.pause();
        }
    }

    public static void onResume(Activity activity) {
        LogUtil.log(tag, "onResume: ");
        if (cacheManager != null) {
            cacheManager.resume();

            // The manager is resumed first. If any of the three checks is true, the ad is then
            // closed and destroyed, so later getters return null.
            if (AdSuppressionChecker.isSuppressed(activity)
                    || PU.isExpired(activity)
                    || AdSuppressionChecker.isBlocked(activity)) {
                closeCacheAd();
            }
        }
    }

    /**
     * Stops the manager but keeps it, so a later onResume can resume it.
     */
    public static void onStop() {
        LogUtil.log(tag, "onStop: " + cacheManager);

        if (cacheManager != null) {
            cacheManager.stop();
        }
    }

    /**
     * Loads a high-pool splash ad only when the device or position is not allowed and the cache
     * switch is on. For example, if isEnabled() and isAllowed() are both true, allow is true and
     * the method goes straight to next. next runs at most once on every path.
     */
    public static void pullSplashOrHighPoolAd(Context context, int position, Runnable next) {
        boolean allow = DeviceConfig.isEnabled()
                && AdPositionHelper.INSTANCE.isAllowed(context);

        if (!allow && AdSwitchConfig.isCacheOn()) {
            boolean canShow = AdFrequencyChecker.canShow(context, 17);
            LogUtil.log(tag, "pullSplashOrInsertAd: position = " + position + ", " + canShow);
            // If the frequency check fails or the ad is suppressed or blocked, next runs and
            // nothing is loaded.
            if (!canShow
                    || AdSuppressionChecker.isSuppressed(context)
                    || AdSuppressionChecker.isBlocked(context)) {
                if (next != null) {
                    next.run();
                }
                return;
            }

            // The earlier ad is destroyed before the field is replaced, so it is not left loading
            // with no reference to it.
            if (highPoolAd != null) {
                highPoolAd.destroy();
                LogUtil.log(tag, "pullSplashHighPoolAd: destroy last high splash");
                highPoolAd = null;
            }

            highPoolAd = new SplashHighPoolAd();
            highPoolAd.setMode(ColdStartUtil.MODE_HIGH_POOL);
            highPoolAd.load(context, 7, null);
        }

        // next runs as soon as load returns, not when the ad finishes loading.
        if (next != null) {
            next.run();
        }
    }

    /** 已弃用 */
    @Deprecated
    public static void pullSplashOrInsertAd(Activity activity, int position,
                                            Runnable next) {
        // While the switch is on, the method returns without running next. It also returns without
        // next for any position other than 5 or 6.
        if (AdSwitchConfig.isSwitchOn()) {
            return;
        }

        ColdStartUtil.reset();

        String positionName;
        if (position == 5) {
            positionName = "switch";
        } else if (position == 6) {
            positionName = "cache";
        } else {
            return;
        }

        // When the time check passes, next runs before loadInsert starts. When it fails, neither
        // next nor the load runs.
        boolean insertTimeIsOk = InterstitialAdManager.isTimeOk(activity, position);
        boolean isAdTime;
        if (insertTimeIsOk) {
            if (next != null) {
                next.run();
            }

            isAdTime = true;
        } else {
            isAdTime = false;
        }

        LogUtil.log(tag, "pullSplashOrInsertAd: timeIsOk = false, insertTimeIsOk = "
                + insertTimeIsOk + ", isAdTime = " + isAdTime
                + ", positionName = " + positionName);

        if (isAdTime) {
            loadInsert(activity, position);
        }
    }

    public static void setPendingManager(InterstitialAdManager manager) {
        pendingManager = manager;
    }

    /**
     * Does nothing if no manager is held. It always shows at position 6, whatever position the
     * caller used.
     */
    public static void showCacheInsertAd(Activity activity) {
        LogUtil.log(tag, "showCacheInsertAd: " + activity);
        if (cacheManager != null) {
            cacheManager.setAutoLoad(true);
            cacheManager.setSkipJump(false);
            cacheManager.showAd(activity, 6);
        }
    }
}
