/*
 * Throws and catches an exception when Math.random exceeds 0.5, and logs its message E as an
 * error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFailureLogger2 {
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
