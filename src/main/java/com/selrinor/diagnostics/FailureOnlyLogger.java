/*
 * Throws an exception when Math.random exceeds 0.5, catches it at once and logs its message as an
 * error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureOnlyLogger {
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
