/*
 * Throws and catches an exception for random draws above 0.5, logging its message E at error level
 * without rethrowing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionReporter {
    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
