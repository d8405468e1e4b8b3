/*
 * Logs the current epoch milliseconds, and logs the square root of a random value in [0, 100),
 * which lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class MillisAndRandomRootLogger {

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
