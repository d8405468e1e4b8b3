/*
 * Logs the current wall-clock time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger32 {
    public void logTimestamp() {
        long current = System.currentTimeMillis();
        Log.i("S", "" + current);
    }
}
