/*
 * Logs the current wall-clock time in epoch milliseconds at info level under tag S.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockEchoProbe {
    public void logClockMillis() {
        long currentTime = System.currentTimeMillis();
        Log.i("S", "" + currentTime);
    }
}
