/*
 * Logs the square root of a random value below 100, so below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootFiveLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
