package com.selrinor.da.nui.gesturelock;

import android.content.Context;

import com.selrinor.da.nui.util.LogUtil;

/**
 * The overlay over a clone's start. The engine reports the start and the end of a launch to the
 * provider, which starts and stops the overlay while it is active.
 */
public class LaunchOverlay {
    private static final LaunchOverlay INSTANCE = new LaunchOverlay();
    private volatile boolean active;
    private volatile boolean showing;

    public static LaunchOverlay getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void start(Context context) {
        showing = true;
        LogUtil.d("LaunchOverlay", "start: " + context);
    }

    public void stop() {
        showing = false;
        active = false;
    }
}
