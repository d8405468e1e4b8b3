/*
 * Logs the current epoch time in milliseconds as a bare number at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockLogger4 {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", "" + now);
    }
}
