/*
 * Each of the two identical methods throws an exception when Math.random returns more than 0.5,
 * catches it at once, and logs message E at error level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class DoubleErrorLogger {
    public void logCaughtErrorFirst() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logCaughtErrorSecond() {
        try {
            if (Math.random() > 0.5) {
                throw new Exception("E");
            }
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
}
