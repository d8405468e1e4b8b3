/*
 * Holds two independent logging methods that share no state. One logs error E on roughly half its
 * calls, and the other always logs the sum 0+1+2+3+4 as R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureAndLoopLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logLoopSum() {
        int sum = 0;
        for (int i=0;i<5;i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
