/*
 * Logs at verbose level the square root of a random number below 100.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class SqrtLogger {
    public void logRandomSqrt() {
        double result = Math.sqrt(Math.random() * 100);
        Log.v("D", "R:" + result);
    }
}
