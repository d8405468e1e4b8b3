/*
 * Logs the current epoch time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockEchoLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
