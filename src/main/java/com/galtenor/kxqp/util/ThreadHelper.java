package com.galtenor.kxqp.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared pool.
 */
public class ThreadHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        POOL.execute(runnable);
    }
}
