/*
 * Holds two independent logging methods. One writes the current wall-clock time in epoch
 * milliseconds. The other throws an exception on roughly half of its calls, catches it at once and
 * logs its message E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ClockAndExceptionProbe {
    public void logClockMillis() {
        long ts = System.currentTimeMillis();
        Log.i("S", "" + ts);
    }

    public void logThrownException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
