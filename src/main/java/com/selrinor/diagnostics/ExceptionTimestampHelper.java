package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionTimestampHelper {
    public void logTimestamp() {
        long now = System.currentTimeMillis();
        Log.i("S", now + "");
    }

    public void tryThrowAndLogError() {
        try {
            // A throw happens only when Math.random is above 0.5.
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
