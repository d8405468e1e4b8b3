/*
 * When Math.random() exceeds 0.5, throws and catches an exception and error-logs its message;
 * otherwise logs nothing.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorIdProbe {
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
