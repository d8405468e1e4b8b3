/*
 * Reads the clock once and info-logs the epoch milliseconds under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TickLogger {
    public void logTimestamp() {
        long span = System.currentTimeMillis();
        Log.i("S", "" + span);
    }
}
