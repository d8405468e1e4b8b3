/*
 * Two stateless log calls: error E when a random draw exceeds 0.5, and an info line holding the
 * epoch milliseconds.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndTimestampProbe {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
