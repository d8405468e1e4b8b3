/*
 * Runs the switch interstitial. showAd checks the position and time, reports each stage of a cache
 * check through BiReport, and may preload an ad through CacheInsertAdHelper. If that cached ad is
 * usable, it shows it and returns. Otherwise it falls through to pullSplashOrInsertAd, which loads
 * a new switchManager with auto-load on. lastManager holds an earlier manager, which is closed
 * once the new switch ad shows. The lifecycle methods forward to CacheInsertAdHelper only while
 * cacheInsertAd is non-null, and they always forward to switchManager when it exists.
 */
package app.insert;

import android.app.Activity;

import com.android.app.content.avds.InterstitialAvd;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.AppSettings;
import com.selrinor.da.nui.util.LogUtil;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.splash.bean.ParallelAdBean;

import adposition.AdPositionHelper;
import adswitch.AdSwitchConfig;
import applist.AppListCache;
import config.DeviceConfig;
import coldstart.ColdStartUtil;

public class SwitchInsertAdHelper {
    public static String tag = "InsertForSwitch";

    /**
     * Set by setManager. Closed and cleared by the listener's onAdShow, and dropped without
     * closing in onDestroy.
     */
    public static InterstitialAdManager lastManager;
    public static InterstitialAdManager switchManager;

    /**
     * Assigned only inside showAd. It keeps its last value across calls, and nothing in this class
     * resets it.
     */
    public static InterstitialAvd cacheInsertAd;

    public static String getTag() {
        return tag;
    }

    public static InterstitialAdManager getSwitchManager() {
        return switchManager;
    }

    public static InterstitialAdManager getLastManager() {
        return lastManager;
    }

    /**
     * Returns its argument so the call can be chained; the listener uses it with null to clear the
     * field.
     */
    public static InterstitialAdManager setLastManager(InterstitialAdManager mgr) {
        lastManager = mgr;
        return mgr;
    }

    public static void closeSwitchAd() {
        if (switchManager != null) {
            switchManager.closeAd();
            switchManager.destroy();
            switchManager = null;
        }
    }

    /**
     * 对比 {@link CacheInsertAdHelper#loadInsert}
     * */
    public static void loadInsert(Activity activity, int position) {
        // Unlike the cache version, auto-load is on from the start, and onAdShow closes the
        // previous manager.
        LogUtil.log(tag, "loadInsert: " + activity + "," + position);
        closeSwitchAd();
        switchManager = new InterstitialAdManager();
        switchManager.setAutoLoad(true);
        switchManager.setListener(new InterstitialAdManager.InterstitialAdListener() {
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
                Integer status = getSwitchManager() != null ? Integer.valueOf(getSwitchManager().getStatus()) : null;
                LogUtil.log(getTag(), "onInsertAdFinish: " + status + ", " + bean + ", " + insertAd);
            }

            @Override
            public void onPause(Activity activity) {
                LogUtil.log(tag, "onPause: interstitialAdManager pause, " + activity.getComponentName().getClassName());
            }

            @Override
            public void onResume(Activity activity) {
                LogUtil.log(tag, "onResume: interstitialAdManager resume, " + activity.getComponentName().getClassName());

            }

            @Override
            public void onAdDestroy(Activity activity) {
                String name = activity.getComponentName().getClassName();
                LogUtil.log(tag, "onDestory: interstitialAdManager destory => " + name);
            }

            @Override
            public void onJumpTimeSet() {
                LogUtil.log(tag, "setInterstitialAdJumpTime: ");
            }

            @Override
            public void onClickToPay() {
                LogUtil.log(tag, "onClickToPay: ");
            }

            @Override
            public void onAdShow(ParallelAdBean bean, InterstitialAvd insertAd) {
                LogUtil.log(tag, "onAdShow: " + bean + ", " + insertAd);
                // The earlier manager is closed only when this show carries an ad. Nulling the
                // field afterwards means it is closed at most once. It is not destroyed here.
                if (getLastManager() != null && insertAd != null) {
                    getLastManager().closeAd();
                    setLastManager(null);
                }
            }
        });

        switchManager.loadAd(activity, position);
    }

    /**
     * Clears the cached app list and tears down the cache helper before the switch manager.
     * lastManager is dropped without being closed.
     */
    public static void onDestroy() {
        AppListCache.items.clear();
        CacheInsertAdHelper.onDestroy();

        LogUtil.log(tag, "onDestroy: ");
        if (switchManager != null) {
            switchManager.destroy();
            switchManager = null;
        }
        lastManager = null;
    }

    public static void onPause() {
        LogUtil.log(tag, "onPause: cacheInsertAd = " + cacheInsertAd);
        // The cache helper is paused only while a cached ad reference is held; it pauses its own
        // manager anyway if one exists.
        if (cacheInsertAd != null) {
            CacheInsertAdHelper.onPause();
        }

        LogUtil.log(tag, "onPause: " + switchManager);
        if (switchManager != null) {
            switchManager.pause();
        }
    }

    public static void onResume(Activity activity) {
        LogUtil.log(tag, "onResume: cacheInsertAd = " + cacheInsertAd);
        if (cacheInsertAd != null) {
            CacheInsertAdHelper.onResume(activity);
        }

        if (switchManager != null) {
            switchManager.resume();
        }

        // This check runs even when switchManager is null; closeSwitchAd then does nothing.
        if (AdSuppressionChecker.isSuppressed(activity)
                || PU.isExpired(activity)
                || AdSuppressionChecker.isBlocked(activity)) {
            closeSwitchAd();
        }
    }

    public static void onStop() {
        LogUtil.log(tag, "onStop: " + switchManager);
        // Stops the cache helper only while a cached ad reference is held.
        if (cacheInsertAd != null) {
            CacheInsertAdHelper.onStop();
        }

        if (switchManager != null) {
            switchManager.stop();
        }
    }

    /**
     * next is ignored; the method only starts a new switch load at the given position.
     */
    public static void pullSplashOrInsertAd(
            Activity activity, int position, Runnable next) {
        LogUtil.log(tag, "pullSplashOrInsertAd: position = " + position);
        loadInsert(activity, position);
    }

    /**
     * Stores the manager both here and as the cache helper's pending manager.
     */
    public static void setManager(InterstitialAdManager manager) {
        lastManager = manager;
        CacheInsertAdHelper.setPendingManager(manager);
    }

    public static void showAd(Activity activity, int position, Runnable callback) {
        LogUtil.log(tag, "showAd: " + activity + ", " + position);
        // Resets the cold-start state before the time check and reporting, so every isColdStart
        // call below sees the reset state.
        ColdStartUtil.reset();

        String positionName;
        // Only positions 5 and 6 continue. Any other position returns before the callback runs.
        if (position == 5) {
            positionName = "switch";
        } else if (position == 6) {
            positionName = "cache";
        } else {
            return;
        }

        boolean insertTimeIsOk = InterstitialAdManager.isTimeOk(activity, position);
        boolean isAdTime;
        // The callback runs as soon as the time check passes, before any ad is loaded or shown.
        if (insertTimeIsOk) {
            if (callback != null) {
                callback.run();
            }

            isAdTime = true;
        } else {
            isAdTime = false;
        }

        LogUtil.log(tag, "showAd: timeIsOk = false, insertTimeIsOk = "
                + insertTimeIsOk + ", isAdTime = " + isAdTime
                + ", positionName = " + positionName);
        if (!isAdTime) {
            // When the time check fails, the cache helper is torn down and its pending manager
            // dropped, and the callback never runs.
            CacheInsertAdHelper.onDestroy();
            return;
        }

        // Reports the first stage of the pull. Each later report sends the same event with a
        // different status value.
        BiReport.builder()
                .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                .putKey("da_ad_type_new", AdPositionHelper.INSTANCE.getAdType(2))
                .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "\u51b7\u542f\u52a8" : "\u70ed\u542f\u52a8")
                .putKey("da_ad_pull_status", "\u5f00\u59cb\u5224\u65ad\u7f13\u5b58")
                .putKey("da_ad_app_is_foreground", AppSettings.isAppForeground())
                .apply("da_ad_event_show");

        boolean allow =
                DeviceConfig.isEnabled() && AdPositionHelper.INSTANCE.isAllowed(activity);
        // A cached ad is loaded only when the device or position is not allowed and the switch is
        // on. Otherwise cacheInsertAd keeps whatever value an earlier call left.
        if (!allow && AdSwitchConfig.isSwitchOn()) {
            CacheInsertAdHelper.loadInsert(activity, 6);
            // This is read right after loadInsert returns, so it is non-null only if the new
            // manager already holds an ad at that point.
            cacheInsertAd = CacheInsertAdHelper.getCacheInsertAd();
        }

        LogUtil.log(tag, "showAd: cacheInsertAd = " + cacheInsertAd);
        ParallelAdBean adBean = CacheInsertAdHelper.getCacheInsertBean();
        // Both the ad and its bean are needed, because every report below reads the bean's
        // platform, id, price and tag.
        if (cacheInsertAd != null && adBean != null) {
            BiReport.builder()
                    .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                    .putKey("da_ad_type_new", AdPositionHelper.INSTANCE.getAdType(2))
                    .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "\u51b7\u542f\u52a8" : "\u70ed\u542f\u52a8")
                    .putKey("da_ad_pull_status", "\u6709\u7f13\u5b58\u5e7f\u544a")
                    .putKey("da_ad_app_is_foreground", AppSettings.isAppForeground())
                    .putKey("da_ad_plat", adBean.getAdPlat())
                    .putKey("da_ad_id", adBean.getAdId())
                    .putKey("da_ad_price", adBean.getPrice())
                    .putKey("da_tag", adBean.getTag())
                    .apply("da_ad_event_show");
            // A usable cached ad is shown and the method returns without starting a switch load.
            // For example, position 5 with a usable cache shows that ad at position 6.
            if (!cacheInsertAd.hasDestroyed && cacheInsertAd.cacheCanUse()) {
                LogUtil.log(tag, "showAd: cache insert ad exits");
                // The cache time is cacheDiffTime() divided by 1000 using integer division, so
                // 4500 is reported as 4.
                BiReport.builder()
                        .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                        .putKey("da_ad_type_new", AdPositionHelper.INSTANCE.getAdType(2))
                        .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "\u51b7\u542f\u52a8" : "\u70ed\u542f\u52a8")
                        .putKey("da_ad_pull_status", "\u7f13\u5b58\u5e7f\u544a\u6709\u6548")
                        .putKey("da_ad_app_is_foreground", AppSettings.isAppForeground())
                        .putKey("da_ad_plat", adBean.getAdPlat())
                        .putKey("da_ad_id", adBean.getAdId())
                        .putKey("da_ad_price", adBean.getPrice())
                        .putKey("da_tag", adBean.getTag())
                        .putKey("da_ad_cache_time", cacheInsertAd.cacheDiffTime() / 1000L)
                        .apply("da_ad_event_show");
                CacheInsertAdHelper.showCacheInsertAd(activity);
                return;
            } else {
                // An unusable cached ad is reported and then left in place; control falls through
                // to a fresh switch load.
                BiReport.builder()
                        .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                        .putKey("da_ad_type_new", AdPositionHelper.INSTANCE.getAdType(2))
                        .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "\u51b7\u542f\u52a8" : "\u70ed\u542f\u52a8")
                        .putKey("da_ad_pull_status", "\u7f13\u5b58\u5e7f\u544a\u65e0\u6548")
                        .putKey("da_ad_app_is_foreground", AppSettings.isAppForeground())
                        .putKey("da_ad_plat", adBean.getAdPlat())
                        .putKey("da_ad_id", adBean.getAdId())
                        .putKey("da_ad_price", adBean.getPrice())
                        .putKey("da_tag", adBean.getTag())
                        .putKey("da_ad_cache_time", cacheInsertAd.cacheDiffTime() / 1000L)
                        .apply("da_ad_event_show");
            }
        } else {
            BiReport.builder()
                    .putKey("da_ad_position_new", AdPositionHelper.INSTANCE.getPositionName(position))
                    .putKey("da_ad_type_new", AdPositionHelper.INSTANCE.getAdType(2))
                    .putKey("da_ad_start_mode", ColdStartUtil.isColdStart() ? "\u51b7\u542f\u52a8" : "\u70ed\u542f\u52a8")
                    .putKey("da_ad_pull_status", "\u6ca1\u6709\u7f13\u5b58\u5e7f\u544a")
                    .putKey("da_ad_app_is_foreground", AppSettings.isAppForeground())
                    .apply("da_ad_event_show");
        }

        // Reached when no usable cached ad was found. The callback is passed on but ignored there,
        // so it has run at most once, earlier in this method.
        pullSplashOrInsertAd(activity, position, callback);
    }
}
