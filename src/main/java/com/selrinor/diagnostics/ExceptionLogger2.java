/*
 * Throws a checked exception about half the time, catches it, and logs its message "E" as an
 * error.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger2 {
    public void logException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception ex) {
            Log.e("E", ex.getMessage());
        }
    }
}
