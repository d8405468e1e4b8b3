package com.galtenor.kxqp.util;

/**
 * Start-up state of the main screen. The first init in the process marks the first run; the main
 * screen waits longer for its intent on that run.
 */
public class AppStartup {
    public static boolean initialized;
    public static boolean firstRun;

    public static synchronized void init() {
        firstRun = !initialized;
        initialized = true;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }
}
