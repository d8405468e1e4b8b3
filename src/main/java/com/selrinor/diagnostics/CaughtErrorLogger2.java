/*
 * When Math.random() exceeds 0.5, about half of calls, throws an exception, catches it here and
 * error-logs its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class CaughtErrorLogger2 {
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
