/*
 * Verbose-logs the square root of a random value in [0, 100). For example, a draw of 0.25 gives 25
 * and logs R:5.0.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootSampler2 {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
