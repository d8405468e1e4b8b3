/*
 * Logs the square root of a random number in [0,100); a draw of 0.25 logs "R:5.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomDiagnostic {
    public RandomDiagnostic() {
    }
    public void logRandomSqrt() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
