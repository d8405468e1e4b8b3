/*
 * Logs the square root of a random value below 100 at verbose level; a draw of 0.36 gives "R:6.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomValueLogger {
    public RandomValueLogger() {
    }
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
