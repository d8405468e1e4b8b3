/*
 * Debug-logs the millisecond clock only when it is even. It also verbose-logs the loop sum
 * 0+1+2+3+4 = 10 as "R:10".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopEvenTimeLogger26 {
    public void logEvenTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (timestamp % 2 == 0) {
            Log.d("T", "V1:" + timestamp);
        }
    }

    public void logLoopSum() {
        int sum = 0;
        for (int j = 0; j < 5; j++) {
            sum += j;
        }
        Log.v("M", "R:" + sum);
    }
}
