/*
 * Logs the current epoch time in milliseconds as a string at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeProbeLogger {

    public TimeProbeLogger() {
    }

    public void logCurrentTime() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}
