/*
 * Throws and catches an exception when a random value exceeds 0.5, then logs its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSoloLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
