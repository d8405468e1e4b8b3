package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionEvenTimeLogger {
    public void tryThrowAndLogError() {
        try {
            // Roughly half the calls throw, since Math.random lies in [0, 1).
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logEvenTimestamp() {
        long now = System.currentTimeMillis();
        // Only even millisecond values are logged, so roughly half the calls write nothing.
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }
}
