package com.selrinor.da.nui.privacy;

import com.selrinor.da.nui.util.LogUtil;

/**
 * Times a shortcut launch: from the start to the jump to the splash ad.
 */
public class LaunchTrace {
    public static long beginTime;

    public static void begin() {
        beginTime = System.currentTimeMillis();
    }

    public static void jumpSplash() {
        LogUtil.debug("LaunchTrace", "jumpSplash after " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
