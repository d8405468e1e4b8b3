package com.android.app.content.avds;

import android.content.Context;

import com.galtenor.kxqp.util.ThreadUtil;
import com.selrinor.da.nui.abi.AbTestUtil;

/**
 * Loads the ad placement config: the server's config for the app's ad site, stored by
 * AdConfigUtil where the ad wrappers read it. The request runs off the main thread.
 */
public class AdNewConfigUtil {
    public static volatile boolean loaded;

    public static void loadAdConfig() {
        loadAdConfig(AbTestUtil.getApplication(), null);
    }

    /**
     * Loads the config, then runs then (if any) on the main thread.
     */
    public static void loadAdConfig(Context context, Runnable then) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        ThreadUtil.runInBackground(() -> {
            AdConfigUtil.getInstance().queryAdSwitcherNew(app);
            loaded = true;
            if (then != null) {
                ThreadUtil.runOnUiThread(then);
            }
        });
    }
}
