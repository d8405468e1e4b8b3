/*
 * The exception never leaves the method: it is raised on about half of calls and only logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorLoggerThree {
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
