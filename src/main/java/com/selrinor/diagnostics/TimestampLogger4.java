/*
 * Logs the current wall-clock time in milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampLogger4 {
    public void logTimestamp() {
        long start = System.currentTimeMillis();
        Log.i("S", "" + start);
    }
}
