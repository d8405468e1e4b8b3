/*
 * On about half of calls, logs an error message for an exception that is thrown and caught within
 * the method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureKeyLogger {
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
