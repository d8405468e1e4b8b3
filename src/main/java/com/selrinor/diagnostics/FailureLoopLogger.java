/*
 * Error-logs a locally caught exception on about half of calls, and separately verbose-logs a
 * fixed loop sum.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureLoopLogger {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * Adds each index from 0 to 4, so 0+1+2+3+4 = 10 is logged on every call.
     */
    public void logLoopSum() {
        int loop = 0;
        for (int i = 0; i < 5; i++) {
            loop += i;
        }
        Log.v("M", "R:" + loop);
    }
}
