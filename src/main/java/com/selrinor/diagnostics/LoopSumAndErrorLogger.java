/*
 * Sums 0 through 4 into 10 and logs "R:10" under tag "M". A second method logs a caught exception
 * only when a random draw exceeds 0.5.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopSumAndErrorLogger {

    public void sumLoopAndLog() {
        int s = 0;
        for (int i = 0; i < 5; i++) s += i;
        Log.v("M", "R:" + s);
    }

    public void logRandomError() {
        try {
            // A draw of 0.8 throws and logs "E" at error level; a draw of 0.2 leaves the log
            // untouched.
            if (Math.random() > 0.5)
                throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
