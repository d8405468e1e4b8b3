package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampExceptionLogger {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void tryThrowAndLogError() {
        try {
            // This throws only when the random value is above 0.5, so roughly half the calls reach
            // the catch.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            // The message is always E, the text given to the exception above.
            Log.e("E", e.getMessage());
        }
    }
}
