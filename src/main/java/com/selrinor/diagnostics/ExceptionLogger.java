/*
 * Three methods with identical bodies, each throwing and catching an exception on about half of
 * calls and logging its message at error level under tag "E".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionLogger {
    public void throwAndLogException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            // The message logged is always "E", the text given to the exception just above.
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logCaughtException() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
