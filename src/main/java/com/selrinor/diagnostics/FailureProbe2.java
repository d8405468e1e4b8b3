/*
 * Throws an exception when Math.random exceeds 0.5, catches it immediately and logs its message at
 * error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbe2 {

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
