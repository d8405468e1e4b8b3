/*
 * Verbose-logs a fixed loop sum, and error-logs a locally caught exception on about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopFailureLogger2 {
    public void logLoopSum() {
        int loop = 0;
        for (int i = 0; i < 5; i++) {
            loop += i;
        }
        // The sum over i = 0..4 is 0+1+2+3+4 = 10 each time.
        Log.v("M", "R:" + loop);
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
