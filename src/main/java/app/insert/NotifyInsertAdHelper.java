/*
 * Keeps one static interstitial manager for position 8. This class never creates that manager, so
 * cacheManager must be assigned elsewhere before showCacheInsertAd can show anything. Its
 * lifecycle methods pass each event to the manager when one exists. onResume closes the ad if a
 * suppression, expiry or block check fires.
 */
package app.insert;

import android.app.Activity;

import com.android.app.content.avds.InterstitialAvd;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.util.LogUtil;

public class NotifyInsertAdHelper {
    public static String tag = "InsertForNotify";

    /**
     * Public and assigned from outside; every method here treats null as nothing to do.
     */
    public static InterstitialAdManager cacheManager;

    public static void closeAdView() {
        LogUtil.log(tag, "closeAdView: " + cacheManager);
        if (cacheManager != null) {
            cacheManager.closeAd();
            cacheManager.destroy();
            cacheManager = null;
        }
    }

    public static InterstitialAvd getCacheInsertAd() {
        InterstitialAvd insertAd = cacheManager != null && cacheManager.getInterstitialAvd() != null
                ? cacheManager.getInterstitialAvd() : null;
        LogUtil.log(tag, "getCacheInsertAd: " + insertAd);
        return insertAd;
    }

    /**
     * Destroys without calling closeAd, unlike closeAdView.
     */
    public static void onDestroy() {
        LogUtil.log(tag, "onDestroy: ");
        if (cacheManager != null) {
            cacheManager.destroy();
            cacheManager = null;
        }
    }

    public static void onPause() {
        LogUtil.log(tag, "onPause: " + cacheManager);
        if (cacheManager != null) {
            // Auto-load is turned off before pausing; only showCacheInsertAd turns it back on.
            cacheManager.setAutoLoad(false);
            cacheManager.pause();
        }
    }

    public static void onResume(Activity activity) {
        LogUtil.log(tag, "onResume: ");
        if (cacheManager != null) {
            cacheManager.resume();

            if (AdSuppressionChecker.isSuppressed(activity)
                    || PU.isExpired(activity)
                    || AdSuppressionChecker.isBlocked(activity)) {
                closeAdView();
            }
        }
    }

    public static void onStop() {
        LogUtil.log(tag, "onStop: " + cacheManager);
        if (cacheManager != null) {
            cacheManager.stop();
        }
    }

    public static void showCacheInsertAd(Activity activity) {
        LogUtil.log(tag, "showCacheInsertAd: " + activity);
        if (cacheManager != null) {
            cacheManager.setAutoLoad(true);
            cacheManager.setSkipJump(false);
            // Unlike the cache helper, this hands the activity to the manager before showing it.
            cacheManager.setActivity(activity);
            cacheManager.showAd(activity, 8);
        }
    }
}
