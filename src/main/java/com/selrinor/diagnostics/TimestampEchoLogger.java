/*
 * Logs System.currentTimeMillis as a plain number at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampEchoLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
