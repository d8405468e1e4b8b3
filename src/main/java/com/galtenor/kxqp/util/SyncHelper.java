package com.galtenor.kxqp.util;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Starts the background sync of the app's local data once per process.
 */
public class SyncHelper {
    public static final SyncHelper INSTANCE = new SyncHelper();

    private volatile boolean started;

    public void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        LogUtil.debug("SyncHelper", "start");
    }
}
