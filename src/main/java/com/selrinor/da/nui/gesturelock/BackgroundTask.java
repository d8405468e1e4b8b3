package com.selrinor.da.nui.gesturelock;

import com.galtenor.kxqp.util.ThreadUtil;

/**
 * Work off the main thread (execute) and back onto it (post).
 */
public class BackgroundTask {

    public static void execute(Runnable r) {
        ThreadUtil.execute(r);
    }

    public static void post(Runnable r) {
        ThreadUtil.post(r);
    }
}
