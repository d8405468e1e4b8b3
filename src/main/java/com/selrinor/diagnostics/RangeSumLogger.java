/*
 * Sums the integers 0 through 4 into 10 and logs R:10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RangeSumLogger {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        Log.v("M", "R:" + sum);
    }
}
