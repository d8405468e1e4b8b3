/*
 * Math.random() lies in [0,1), so on about half of calls an exception is thrown, caught and
 * error-logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLoggerFive {
    public void throwAndLogError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
