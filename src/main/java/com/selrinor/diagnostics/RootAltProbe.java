/*
 * Logs the square root of a random value in [0, 100); a draw of 0.25 scales to 25 and logs
 * "R:5.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootAltProbe {
    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }
}
