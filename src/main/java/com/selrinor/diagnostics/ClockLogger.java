/*
 * Logs the current epoch time in milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockLogger {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
