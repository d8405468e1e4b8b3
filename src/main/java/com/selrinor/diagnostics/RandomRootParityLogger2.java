/*
 * Logs the root of a random number in [0, 100), which lies in [0, 10), and logs the clock only
 * when its value is even.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootParityLogger2 {
    public void logRandomRoot() {
        double val = Math.random() * 100;
        double root = Math.sqrt(val);
        Log.v("D", "R:" + root);
    }

    public void logTimeParity() {
        long now = System.currentTimeMillis();
        if (now % 2 == 0) {
            Log.d("T", "V1:" + now);
        }
    }

}
