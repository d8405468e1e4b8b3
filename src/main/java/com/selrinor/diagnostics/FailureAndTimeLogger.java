/*
 * Two stateless methods: one logs error E when a random draw exceeds 0.5, and the other logs the
 * current epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureAndTimeLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logTimestamp() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
