package com.selrinor.da.nui.privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings of the app. Work handed to runWhenReady runs at once when the app is
 * ready, and otherwise waits for setReady.
 */
public class AppSettings {
    public static boolean ready = true;
    public static volatile boolean appForeground;
    public static volatile String processName;
    public static final List<Runnable> pending = new ArrayList<>();

    public static void runWhenReady(Runnable runnable) {
        synchronized (pending) {
            if (!ready) {
                pending.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    public static void setReady(boolean isReady) {
        List<Runnable> toRun = new ArrayList<>();
        synchronized (pending) {
            ready = isReady;
            if (isReady) {
                toRun.addAll(pending);
                pending.clear();
            }
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    /**
     * Whether an activity of the app is on screen in this process.
     */
    public static boolean isAppForeground() {
        return appForeground;
    }

    public static void setProcessName(String name) {
        processName = name;
    }
}
