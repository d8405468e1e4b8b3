/*
 * Throws and catches an exception on roughly half of calls, and logs its message at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DelayedFailureLogger {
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
