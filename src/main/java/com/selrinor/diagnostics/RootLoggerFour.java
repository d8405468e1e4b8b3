/*
 * Scales a random number by 100; e.g. 0.25 becomes 25 and logs R:5.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootLoggerFour {
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
