/*
 * Info-logs the current wall-clock time in epoch milliseconds under tag "S".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ElapsedTimeLogger {
    public void logTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        Log.i("S", "" + currentTimeMillis);
    }
}
