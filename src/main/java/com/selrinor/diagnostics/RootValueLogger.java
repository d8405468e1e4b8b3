/*
 * Logs R: with the square root of a random value below 100, at verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootValueLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
