/*
 * Logs the sum 0+1+2+3+4 as "R:10". Separately, it logs the current epoch milliseconds as a
 * decimal string at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopTimestampProbe {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }

    public void logTimestamp() {
        final long timestamp = System.currentTimeMillis();
        Log.i("S", timestamp + "");
    }
}
