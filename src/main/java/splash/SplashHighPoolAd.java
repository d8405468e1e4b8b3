package splash;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * A splash ad pulled into the high-price pool ahead of time. It asks the platforms the ad config
 * names for the pool's position; the ad networks here fill nothing, so the pool stays empty and
 * the callback is not run.
 */
public class SplashHighPoolAd {
    private static final String TAG = "SplashHighPoolAd";

    public int mode;
    public int position;
    public Object splashAd;
    public boolean destroyed;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * onLoaded runs once an ad has filled the pool.
     */
    public void load(Context context, int position, Runnable onLoaded) {
        this.position = position;
        LogUtil.log(TAG, "load: mode = " + mode + ", position = " + position + ", no ad filled");
        if (splashAd != null && onLoaded != null) {
            onLoaded.run();
        }
    }

    public boolean isLoaded() {
        return splashAd != null && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        splashAd = null;
    }
}
