/*
 * Logs a random square root in [0, 10) at verbose level, or throws and catches an exception on
 * about half of calls.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootDiagnostics {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
    public void logCaughtError() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
