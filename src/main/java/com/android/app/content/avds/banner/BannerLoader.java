package com.android.app.content.avds.banner;

import android.content.Context;

import com.android.app.content.avds.AdConfigUtil;
import com.android.app.content.avds.AvdsFactory;
import com.android.app.content.avds.InitFactory;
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
     * Asks the banner's ad platforms (the ad config's "bl" list, in its order, those this build
     * carries) for a native ad; the first that fills is kept and its show time noted. With none
     * filled the result holds no ad and the banner stays hidden.
     */
    public AdLoadResult<NativeAvd> loadAd(Context context, int adType, int requestPath) {
        String plats = AdSpUtil.getString(context, InitFactory.KEY_BANNER_NAME, "");
        LogUtil.d(TAG, "loadAd: adType=" + adType + ", requestPath=" + requestPath + ", plats=" + plats);
        NativeAvd ad = null;
        for (String plat : plats.split(",")) {
            if (!AdConfigUtil.isSupportAdPlat(context, plat)) {
                continue;
            }
            AvdsFactory factory = InitFactory.initAdFactory(context, Integer.parseInt(plat.trim()));
            ad = factory == null ? null : factory.loadNativeAd(context, adType, requestPath);
            if (ad != null) {
                lastShowTime = System.currentTimeMillis();
                break;
            }
        }
        return new AdLoadResult<>(ad);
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
