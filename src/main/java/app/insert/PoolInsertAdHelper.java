/*
 * Preloads an interstitial at a given price. loadInsert closes any earlier manager, then builds a
 * new one with that price and auto-load off, attaches a listener that only logs, and always loads
 * at position 7. There are no show or lifecycle methods here, so the manager stays held until
 * closeAdView or the next loadInsert. pullSplashOrInsertAd resets the cold-start state and then
 * starts such a load.
 */
package app.insert;

import android.app.Activity;
import android.content.Context;

import com.android.app.content.avds.InterstitialAvd;
import com.selrinor.da.nui.util.LogUtil;
import com.galtenor.kxqp.splash.bean.ParallelAdBean;

import coldstart.ColdStartUtil;

public class PoolInsertAdHelper {
    public static String tag = "InsertForPool";

    /**
     * Null before the first load and after closeAdView; each loadInsert replaces it.
     */
    public static InterstitialAdManager cacheManager;

    public static String getTag() {
        return tag;
    }

    public static InterstitialAdManager getCacheManager() {
        return cacheManager;
    }

    public static void closeAdView() {
        LogUtil.log(tag, "closeAdView: ");
        if (cacheManager != null) {
            cacheManager.closeAd();
            cacheManager.destroy();
            cacheManager = null;
        }
    }

    public static void loadInsert(Context context, int price) {
        LogUtil.log(tag, "loadInsert: " + context + ", " + price);
        // Closes and destroys the previous manager first, so only one priced load is ever held
        // here.
        closeAdView();
        cacheManager = new InterstitialAdManager();
        // The price is set before loadAd, so the load runs with it.
        cacheManager.setPrice(price);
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
                // The callback reads the field instead of a captured reference, so a later
                // loadInsert that replaced the manager changes which status gets logged.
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

        // The position is fixed at 7; the caller only picks the price.
        cacheManager.loadAd(context, 7);
    }

    public static void pullSplashOrInsertAd(Context context, int price) {
        LogUtil.log(tag, "pullSplashOrInsertAd:" + context + ", price = " + price);
        // Resets the cold-start state before loading, so the new load starts from reset state.
        ColdStartUtil.reset();
        loadInsert(context, price);
    }
}
