package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootCurrentTimeLogger {
    /**
     * <p>Logs a random root using the square root of a randomly generated number.</p>
     * <p>The root is logged using the Log.v() method.</p>
     */
    public void logRandomRoot() {
        // The input is in [0, 100), so the logged root is in [0, 10).
        double randomRoot = Math.sqrt(Math.random() * 100);
        Log.v("D","R:" + randomRoot);
    }
    
    
    /**
     * <p>Logs the current system time in milliseconds.</p>
     */
    public void logCurrentTime() {
        // Concatenating with "" gives the long as decimal text, such as "1000".
        Log.i("S","" + System.currentTimeMillis());
    }
}
