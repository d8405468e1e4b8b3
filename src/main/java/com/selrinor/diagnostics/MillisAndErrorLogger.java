/*
 * Logs the current epoch milliseconds at info level under tag "S", and on random draws above 0.5
 * logs a caught exception's message "E".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisAndErrorLogger {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomError() {
        try {
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
