/*
 * Error-logs message E under tag E only on calls where Math.random() exceeds 0.5; the exception
 * never leaves the method.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorSoloProbe {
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
