/*
 * On about half of calls, an exception with message E is thrown, caught locally and error-logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLoggerTwo {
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
