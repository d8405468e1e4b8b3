package com.selrinor.diagnostics;

import android.util.Log;

public class EvenTimeTimestampLogger {
    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        // An odd millisecond value skips the log entirely.
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }
}
