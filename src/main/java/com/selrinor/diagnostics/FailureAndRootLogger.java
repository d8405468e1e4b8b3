/*
 * Offers two unrelated logging calls: an error entry E on about half of calls, and the square root
 * of a random value below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class FailureAndRootLogger {
    public void logRandomFailure() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logRandomRoot() { Log.v("D", "R:" + Math.sqrt(Math.random() * 100)); }
}
