/*
 * Logs System.currentTimeMillis() at info level, turned into a String by the empty-string
 * concatenation.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeTickLogger {
    public TimeTickLogger() {
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
