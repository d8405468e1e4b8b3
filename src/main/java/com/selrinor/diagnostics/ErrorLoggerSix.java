/*
 * Throws, catches and error-logs an exception when Math.random() exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLoggerSix {
    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) { Log.e("E", e.getMessage()); }
    }
}
