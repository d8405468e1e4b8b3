package app.insert;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.AvdsFactory;
import com.android.app.content.avds.InitFactory;
import com.android.app.content.avds.InterstitialAvd;
import com.galtenor.kxqp.splash.bean.ParallelAdBean;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.util.LogUtil;

/**
 * The app's own wrapper around one interstitial ad slot. It asks the ad platforms that the ad
 * config names for the position and that this build carries; the ad networks behind it fill
 * nothing, so no ad is ever cached and every caller takes its no-ad path.
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    /** Ad switches the server's ad config saved (InitFactory.ADSP_NAME). */
    public static final String ADSP_NAME = "adSwitcher";
    /** Times of the last interstitial per position (InitFactory.ADTIMESP_NAME). */
    public static final String ADTIMESP_NAME = "adSwitcherTime";
    public static final String KEY_INTERSTITIAL_NAME = "interstitial";
    public static final String KEY_MININTER_TIME = "minInterTime";

    public static final int STATUS_IDLE = 0;
    /** Every platform has answered. */
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_LOADING = 2;

    /**
     * Receives the ad's lifecycle. Unset until setListener.
     */
    public interface AdListener {
        void onAdShow();

        void onAdClose();
    }

    /**
     * The helpers' view of one load: each platform's answer and the activity the ad lives in.
     */
    public interface InterstitialAdListener {
        void onActivityStop(Activity activity, int adPlat);

        void onAdClick(int adPlat, String adId);

        void onInsertAdFinish(ParallelAdBean bean, InterstitialAvd insertAd);

        void onPause(Activity activity);

        void onResume(Activity activity);

        void onAdDestroy(Activity activity);

        void onJumpTimeSet();

        void onClickToPay();

        void onAdShow(ParallelAdBean bean, InterstitialAvd insertAd);
    }

    public Activity activity;
    public int position;
    public AdListener listener;
    public InterstitialAdListener adListener;
    public boolean showing;
    public boolean expired;
    public boolean autoLoad;
    public boolean skipJump;
    public int price;
    public int status = STATUS_IDLE;
    public InterstitialAvd interstitialAvd;
    public ParallelAdBean parallelAdBean;

    /**
     * The main screen's position (1).
     */
    public static boolean isInsertTimeOk(Context context) {
        return isTimeOk(context, 1);
    }

    public static boolean isInsertTimeOk(Context context, int position, String pkg) {
        LogUtil.log(TAG, "isInsertTimeOk: " + position + ", " + pkg);
        return isTimeOk(context, position);
    }

    public static boolean canShowInsert(Context context, int position) {
        return isTimeOk(context, position);
    }

    /**
     * Whether an interstitial is asked for at the position at all: never for a VIP or an ad-free
     * member, never for a position the ad config names no platform for, and only once the
     * position's minimum interval has passed since the last one.
     */
    public static boolean isTimeOk(Context context, int position) {
        if (context == null) {
            return false;
        }
        if (AdSuppressionChecker.isAdFree(context)) {
            LogUtil.log(TAG, "isTimeOk: vip or ad free, no ad for " + position);
            return false;
        }
        if (TextUtils.isEmpty(getPlats(context, position))) {
            LogUtil.log(TAG, "isTimeOk: no ad platform for " + position);
            return false;
        }
        SharedPreferences times = context.getSharedPreferences(ADTIMESP_NAME, Context.MODE_PRIVATE);
        long last = times.getLong(KEY_INTERSTITIAL_NAME + "_" + position, 0L);
        // Like the splash's "<pref>minInterTime", in seconds.
        long minInter = context.getSharedPreferences(ADSP_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_INTERSTITIAL_NAME + KEY_MININTER_TIME, 0) * 1000L;
        boolean ok = Math.abs(System.currentTimeMillis() - last) >= minInter;
        LogUtil.log(TAG, "isTimeOk: " + position + ", " + ok);
        return ok;
    }

    /**
     * The ad config's platform ids for the position, comma separated; "" when none.
     */
    public static String getPlats(Context context, int position) {
        return context.getSharedPreferences(ADSP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_INTERSTITIAL_NAME + "_" + position, "");
    }

    public void init(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
        loadAd(activity, position);
    }

    /**
     * Asks each configured platform that this build carries (AdConfigUtil's support list) for an
     * ad through its factory (InitFactory), in the config's order; the first that fills is kept.
     * The platforms here fill nothing, so the load finishes with no ad.
     */
    public void loadAd(Context context, int position) {
        this.position = position;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        status = STATUS_LOADING;
        for (String plat : getPlats(context, position).split(",")) {
            if (interstitialAvd != null || !AdConfigUtil.isSupportAdPlat(context, plat)) {
                continue;
            }
            AvdsFactory factory = InitFactory.initAdFactory(context, Integer.parseInt(plat.trim()));
            interstitialAvd = factory == null ? null : factory.loadInterstitialAd(context, position);
            LogUtil.log(TAG, "loadAd: " + plat + " gave " + interstitialAvd);
        }
        status = STATUS_FINISH;
        LogUtil.log(TAG, "loadAd: " + position + " finished, " + interstitialAvd);
        if (adListener != null) {
            adListener.onInsertAdFinish(parallelAdBean, interstitialAvd);
        }
        if (autoLoad && activity != null) {
            showAd(activity, position);
        }
    }

    /**
     * Shows the loaded ad in the activity, if one has loaded, and notes the time for the
     * position's interval.
     */
    public void showAd(Activity activity, int position) {
        if (interstitialAvd == null || interstitialAvd.hasDestroyed || showing) {
            LogUtil.log(TAG, "showAd: nothing to show at " + position);
            return;
        }
        showing = true;
        interstitialAvd.show(activity);
        activity.getSharedPreferences(ADTIMESP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(KEY_INTERSTITIAL_NAME + "_" + position, System.currentTimeMillis()).apply();
        if (adListener != null) {
            adListener.onAdShow(parallelAdBean, interstitialAvd);
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Shows the cached ad, if one has loaded.
     */
    public void showOnResume(Activity activity) {
        if (interstitialAvd != null && !showing) {
            showAd(activity, position);
        }
    }

    public boolean isExpired() {
        return expired || (interstitialAvd != null && !interstitialAvd.cacheCanUse());
    }

    public boolean isLoaded() {
        return interstitialAvd != null;
    }

    public Object getCachedAd() {
        return interstitialAvd;
    }

    public InterstitialAvd getInterstitialAvd() {
        return interstitialAvd;
    }

    public ParallelAdBean getParallelAdBean() {
        return parallelAdBean;
    }

    public int getStatus() {
        return status;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setSkipJump(boolean skipJump) {
        this.skipJump = skipJump;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        if (adListener != null && activity != null) {
            adListener.onResume(activity);
        }
    }

    public void pause() {
        if (adListener != null && activity != null) {
            adListener.onPause(activity);
        }
    }

    public void stop() {
        if (adListener != null && activity != null && parallelAdBean != null) {
            adListener.onActivityStop(activity, parallelAdBean.getAdPlat());
        }
    }

    public void onResumeAd() {
        resume();
    }

    public void onPauseAd() {
        pause();
    }

    public void onStopAd() {
        stop();
    }

    /**
     * Closes the ad on screen, if one shows.
     */
    public void closeAd() {
        if (showing && listener != null) {
            listener.onAdClose();
        }
        showing = false;
    }

    public void destroy() {
        destroy(position);
    }

    /**
     * Drops the cached ad and the activity for the given position.
     */
    public void destroy(int position) {
        closeAd();
        if (interstitialAvd != null) {
            interstitialAvd.destroy();
        }
        if (adListener != null && activity != null) {
            adListener.onAdDestroy(activity);
        }
        interstitialAvd = null;
        parallelAdBean = null;
        status = STATUS_IDLE;
        activity = null;
    }
}
