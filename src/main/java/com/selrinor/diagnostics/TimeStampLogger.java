/*
 * Logs the current epoch milliseconds at info level; the "" prefix makes the long a String.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeStampLogger {
    public TimeStampLogger() {
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
