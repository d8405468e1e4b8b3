/*
 * Logs the message "E" at error level on random calls where the draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureEchoLogger {
    public void logRandomFailure() {
        try {
            double r = Math.random();
            if (r > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception ex) {
            // The message comes from the exception thrown just above, so it is "E".
            Log.e("E", ex.getMessage());
        }
    }
}
