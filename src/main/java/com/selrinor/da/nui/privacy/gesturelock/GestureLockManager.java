package com.selrinor.da.nui.privacy.gesturelock;

/**
 * Whether the gesture lock is showing over a clone's start. setLocked changes the pending value;
 * apply makes it the current one.
 */
public class GestureLockManager {
    private static final GestureLockManager INSTANCE = new GestureLockManager();

    public volatile boolean locked;
    private boolean pending;

    public static GestureLockManager getInstance() {
        return INSTANCE;
    }

    public GestureLockManager setLocked(boolean locked) {
        this.pending = locked;
        return this;
    }

    public void apply() {
        this.locked = pending;
    }
}
