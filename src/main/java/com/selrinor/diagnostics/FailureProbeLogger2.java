/*
 * Throws an exception when Math.random() exceeds 0.5 and catches it here, error-logging its
 * message instead of letting it escape.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureProbeLogger2 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
