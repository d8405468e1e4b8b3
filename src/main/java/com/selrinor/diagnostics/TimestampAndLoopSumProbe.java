/*
 * Logs the epoch milliseconds at info level, and separately the fixed loop sum 0+1+2+3+4 = 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndLoopSumProbe {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logLoopSum() {
        int s = 0; for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }
}
