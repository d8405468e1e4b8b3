/*
 * Logs the epoch time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class StartupTimeLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
