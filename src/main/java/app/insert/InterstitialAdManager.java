package app.insert;

import android.app.Activity;
import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * The app's own wrapper around one interstitial ad slot. The ad networks behind it fill nothing,
 * so no ad is ever cached and every caller takes its no-ad path.
 */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    /**
     * Receives the ad's lifecycle. Unset until setListener.
     */
    public interface AdListener {
        void onAdShow();

        void onAdClose();
    }

    public Activity activity;
    public int position;
    public AdListener listener;
    public Object cachedAd;
    public boolean showing;
    public boolean expired;

    /**
     * The insert position is open only when an ad network is configured for it. No network is
     * configured, so the main screen creates no manager.
     */
    public static boolean isInsertTimeOk(Context context) {
        LogUtil.log(TAG, "isInsertTimeOk: no ad network configured");
        return false;
    }

    public void init(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Shows the cached ad, if one has loaded.
     */
    public void showOnResume(Activity activity) {
        if (cachedAd != null && !showing) {
            showing = true;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isLoaded() {
        return cachedAd != null;
    }

    public Object getCachedAd() {
        return cachedAd;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void resume() {
    }

    public void onResumeAd() {
    }

    public void onPauseAd() {
    }

    public void onStopAd() {
    }

    /**
     * Drops the cached ad and the activity for the given position.
     */
    public void destroy(int position) {
        if (showing && listener != null) {
            listener.onAdClose();
        }
        cachedAd = null;
        showing = false;
        activity = null;
    }
}
