/*
 * Two identical methods each throw an exception when Math.random() exceeds 0.5, catch it locally
 * and error-log its message, so no exception reaches the caller.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleErrorLogger2 {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomErrorRepeat() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
