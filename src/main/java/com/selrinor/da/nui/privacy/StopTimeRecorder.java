package com.selrinor.da.nui.privacy;

/**
 * When the app's screens last stopped.
 */
public class StopTimeRecorder {
    private static final StopTimeRecorder INSTANCE = new StopTimeRecorder();

    public volatile long lastStopTime;

    public static StopTimeRecorder getInstance() {
        return INSTANCE;
    }

    public long getLastStopTime() {
        return lastStopTime;
    }
}
