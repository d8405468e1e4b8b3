/*
 * Info-logs the current millisecond time on every call, and debug-logs it from a second method
 * only when it is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoParityLogger {
    public void logCurrentTime() {
        String l = "";
        l += System.currentTimeMillis();
        Log.i("S", l);
    }
    /**
     * For example, t = 1000 is logged and t = 1001 is skipped.
     */
    public void logParityTimestamp() {
        long t = System.currentTimeMillis();
        if (t % 2 == 0) {
            Log.d("T", "V1:" + t);
        }
    }
}
