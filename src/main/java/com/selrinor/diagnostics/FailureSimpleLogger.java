/*
 * On roughly half of calls, logs the message of an exception that is thrown and caught within the
 * method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSimpleLogger {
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
