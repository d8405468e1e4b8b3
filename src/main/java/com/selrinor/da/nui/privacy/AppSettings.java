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
    /** Set when the app came back to the foreground; the next banner load then runs as path 2. */
    public static volatile boolean returnedToForeground;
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

    /** Set once a clone's start has ended in this process. */
    public static volatile boolean launched;

    public static void setLaunched(boolean isLaunched) {
        launched = isLaunched;
    }

    public static void setProcessName(String name) {
        processName = name;
    }
}
