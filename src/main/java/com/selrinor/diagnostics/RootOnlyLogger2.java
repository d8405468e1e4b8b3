/*
 * Logs the square root of a random number in [0, 100).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootOnlyLogger2 {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(val));
    }
}
