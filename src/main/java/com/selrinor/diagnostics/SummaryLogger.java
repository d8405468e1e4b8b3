/*
 * Logs the constant sum 10 (0+1+2+3+4) and, separately, the square root of a random number in [0,
 * 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SummaryLogger {
    public void logSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }

    public void logRandomSqrt() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
