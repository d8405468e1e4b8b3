/*
 * Sums the integers 0 to 4 and logs the result, always R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopOnlyLogger {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
