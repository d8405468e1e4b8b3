/*
 * Sums the loop indices 0 through 4 and logs the total, always R:10, at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CounterLogger {
    public void logLoopSum() {
        int counter = 0;
        for (int k = 0; k < 5; k++) {
            counter += k;
        }
        Log.v("M", "R:" + counter);
    }
}
