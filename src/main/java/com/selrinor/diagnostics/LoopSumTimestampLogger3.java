package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumTimestampLogger3 {
    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += i;
        }
        // The loop adds 0 through 4, so sum is always 10 and the line reads R:10.
        Log.v("M", "R:" + sum);
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // Concatenating with an empty string turns the millisecond long into text for Log.i.
        Log.i("S", now + "");
    }
}
