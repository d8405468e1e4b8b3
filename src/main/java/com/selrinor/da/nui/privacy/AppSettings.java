package com.selrinor.da.nui.privacy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import applist.ActivityHooks;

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

    /**
     * Names the process and checks from then on whether an activity of the app is on screen
     * (appForeground) and when the app comes back from the background (returnedToForeground).
     */
    public static void setProcessName(String name) {
        processName = name;
        Application app = ActivityHooks.getApplication();
        if (app != null && app != foregroundChecked) {
            foregroundChecked = app;
            app.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        }
    }

    private static Application foregroundChecked;

    private static class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        private int started;
        private boolean wasInBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0 && wasInBackground) {
                returnedToForeground = true;
            }
            appForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0 && --started == 0) {
                appForeground = false;
                wasInBackground = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
