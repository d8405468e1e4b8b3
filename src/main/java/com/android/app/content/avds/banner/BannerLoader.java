package com.android.app.content.avds.banner;

import android.content.Context;

import com.android.app.content.avds.NativeAvd;
import com.android.app.content.avds.common.AdSpUtil;
import com.android.app.content.avds.result.AdLoadResult;
import com.selrinor.da.nui.util.LogUtil;

/**
 * Loads the main-screen banner's native ads and keeps when one was last shown, so a return to the
 * screen reloads only after the query interval.
 */
public class BannerLoader {
    private static final String TAG = "BannerLoader";
    private final Context context;
    private long lastShowTime = -1;
    private boolean paused;

    public BannerLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the ad platforms for a native banner. The platforms here are stand-ins that fill
     * nothing, so the result holds no ad and the banner stays hidden.
     */
    public AdLoadResult<NativeAvd> loadAd(Context context, int adType, int requestPath) {
        LogUtil.d(TAG, "loadAd: adType=" + adType + ", requestPath=" + requestPath);
        return new AdLoadResult<>(null);
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long time) {
        lastShowTime = time;
    }

    /** Seconds between two banner loads, from the ad config (30 when it names none). */
    public int getQueryInterval(Context context) {
        return AdSpUtil.getInt(context, "banner_query_interval", 30);
    }

    public void resume() {
        paused = false;
    }

    /** Forgets the last show, so the next return to the screen loads again. */
    public void reset() {
        lastShowTime = -1;
    }
}
