package com.galtenor.kxqp.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread or on the app's worker threads: a shared pool for background work,
 * a pool for file and network IO, and one serial thread for work that must keep its order.
 * The callers name the same three places in several ways; each name below maps to one of them.
 */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(factory("bg"));
    private static final ExecutorService IO = Executors.newFixedThreadPool(4, factory("io"));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(factory("single"));
    private static final ScheduledExecutorService DELAYED = Executors.newSingleThreadScheduledExecutor(factory("delay"));

    private static ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "ThreadUtil-" + name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // ---- main thread ----

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /** Posts to the main thread after the delay with the tag as its token, for {@link #removeByTag}. */
    public static void postDelayed(Runnable r, long delayMillis, String tag) {
        MAIN.postAtTime(r, tag, SystemClock.uptimeMillis() + delayMillis);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void runOnMain(Runnable r) {
        runOnUiThread(r);
    }

    public static void runOnUi(Runnable r) {
        runOnUiThread(r);
    }

    public static void postToMainThread(Runnable r) {
        MAIN.post(r);
    }

    public static void postToUi(Runnable r) {
        MAIN.post(r);
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    // ---- background pool ----

    public static void execute(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runInBackground(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnBackground(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnBackgroundThread(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnWorker(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnWorkerThread(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnWorkThread(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runAsync(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void executeAsync(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void runOnPool(Runnable r) {
        BACKGROUND.execute(r);
    }

    /** Runs on the background pool after the delay. */
    public static void executeDelayed(Runnable r, long delayMillis) {
        DELAYED.schedule(() -> BACKGROUND.execute(r), delayMillis, TimeUnit.MILLISECONDS);
    }

    // ---- IO pool ----

    public static void executeIo(Runnable r) {
        IO.execute(r);
    }

    public static void runOnIo(Runnable r) {
        IO.execute(r);
    }

    public static void runOnIoThread(Runnable r) {
        IO.execute(r);
    }

    // ---- one serial thread ----

    public static void executeSingle(Runnable r) {
        SINGLE.execute(r);
    }

    public static void runOnSingle(Runnable r) {
        SINGLE.execute(r);
    }

    public static void runOnSingleThread(Runnable r) {
        SINGLE.execute(r);
    }

    public static void runOnSerialThread(Runnable r) {
        SINGLE.execute(r);
    }

    // ---- the launch screen's own queue ----

    private static ExecutorService queue;

    /** One serial queue, made on first use and dropped by {@link #release}. */
    public static void runOnQueue(Runnable r) {
        synchronized (ThreadUtil.class) {
            if (queue == null) {
                queue = Executors.newSingleThreadExecutor(factory("queue"));
            }
            queue.execute(r);
        }
    }

    /** Drops the main-thread work posted with this tag as its token. */
    public static void removeByTag(String tag) {
        MAIN.removeCallbacksAndMessages(tag);
    }

    /** Stops the queue of {@link #runOnQueue}; work still waiting in it is dropped. */
    public static void release() {
        synchronized (ThreadUtil.class) {
            if (queue != null) {
                queue.shutdownNow();
                queue = null;
            }
        }
    }
}
