/*
 * Scales a random draw to [0, 100) and verbose-logs its square root, a value in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomEchoProbe {
    public void logRandomRoot() {
        double r = Math.random() * 100.0;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
