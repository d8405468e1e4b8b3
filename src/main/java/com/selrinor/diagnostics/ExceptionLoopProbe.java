/*
 * Holds a random error probe, which logs "E" at error level when Math.random() exceeds 0.5, and a
 * verbose loop sum; neither method depends on the other.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLoopProbe {
    public ExceptionLoopProbe() {
    }

    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * The loop covers i = 0..4, giving a sum of 10, logged as "R:10".
     */
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
