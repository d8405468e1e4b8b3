/*
 * Logs the current time in epoch milliseconds at info level, and on roughly half of calls logs the
 * message of an exception thrown and caught locally.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockFailureProbe {

    public void logCurrentTime() {
        long time = System.currentTimeMillis();
        Log.i("S", "" + time);
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
