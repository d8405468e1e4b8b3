/*
 * Holds two independent methods. One throws and immediately catches an exception on about half its
 * calls, logging its message E as an error. The other logs the square root of a random value below
 * 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ExceptionAndRandomProbe {
    public void logThrownException() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }

    public void logRandomRoot() {
        double raw = Math.random() * 100.0;
        double root = Math.sqrt(raw);
        Log.v("D", "R:" + root);
    }
}
