/*
 * Two methods with the same body, each drawing its own Math.random() value; a draw above 0.5
 * throws an Exception with message "E", which the same method catches and logs at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionDoubleLogger {
    public ExceptionDoubleLogger() {
    }

    public void raiseAndLogError() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    /**
     * Draws independently of raiseAndLogError, so calling both logs zero, one or two errors.
     */
    public void raiseAndLogErrorAgain() {
        try {
            if (Math.random() > .5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
