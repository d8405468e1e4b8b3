/*
 * Randomly raises and catches an exception, so callers never see it; only the error log records
 * it.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureQuietLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
