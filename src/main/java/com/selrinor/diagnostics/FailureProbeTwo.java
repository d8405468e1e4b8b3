/*
 * Throws an exception if a random draw exceeds 0.5, then catches it at once and logs its message
 * at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbeTwo {

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
