/*
 * Adds 0, 1, 2, 3 and 4 in a loop and logs the total of 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumLogger13 {
    public void logLoopSum() {
        int total = 0;
        for (int i = 0; i < 5; i++) {
            total += i;
        }
        Log.v("M", "R:" + total);
    }
}
