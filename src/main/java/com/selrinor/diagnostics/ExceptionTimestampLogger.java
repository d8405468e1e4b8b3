package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionTimestampLogger {
    public void tryThrowAndLogError() {
        try {
            // This throws on about half the calls, when the random value exceeds 0.5.
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logTimestamp() {
        long now = System.currentTimeMillis();
        // The millisecond long becomes text through concatenation with an empty string.
        Log.i("S", now + "");
    }
}
