/*
 * Info-logs the current millisecond time as text, and error-logs a locally caught exception on
 * about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class TimeInfoExceptionLogger {
    public void logCurrentTime() {
        String l = "";
        // Appending the long to an empty string gives its decimal digits as the message.
        l += System.currentTimeMillis();
        Log.i("S", l);
    }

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
