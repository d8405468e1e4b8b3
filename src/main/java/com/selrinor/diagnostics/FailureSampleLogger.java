/*
 * Logs error message E when Math.random() exceeds 0.5, roughly half of calls. The thrown exception
 * is caught locally and never reaches the caller.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSampleLogger {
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
