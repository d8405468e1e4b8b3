/*
 * Logs the current epoch milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SystemClockLogger {
    public void logCurrentTime() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }
}
