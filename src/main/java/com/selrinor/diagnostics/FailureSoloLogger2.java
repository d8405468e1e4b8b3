/*
 * Logs an error for an exception that is thrown and caught locally whenever a random draw is above
 * 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureSoloLogger2 {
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
