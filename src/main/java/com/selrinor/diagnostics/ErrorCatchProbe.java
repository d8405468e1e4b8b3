/*
 * Throws and catches an exception on roughly half the calls, error-logging its message E under tag
 * E.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorCatchProbe {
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
