/*
 * Throws and catches an exception on about half of calls, and error-logs its message "E".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger23 {
    public void logException() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception error) {
            Log.e("E", error.getMessage());
        }
    }
}
