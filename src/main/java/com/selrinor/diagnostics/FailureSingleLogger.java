/*
 * Math.random yields values in [0, 1), so the caught exception and its error log occur on about
 * half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSingleLogger {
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
