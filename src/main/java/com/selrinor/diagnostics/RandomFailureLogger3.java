/*
 * When Math.random() exceeds 0.5, throws an exception and catches it immediately, error-logging
 * its message.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomFailureLogger3 {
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
