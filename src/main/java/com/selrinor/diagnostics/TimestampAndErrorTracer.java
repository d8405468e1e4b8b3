/*
 * Two stateless log calls: the epoch milliseconds at info level, and error E when a random draw
 * exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimestampAndErrorTracer {
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
