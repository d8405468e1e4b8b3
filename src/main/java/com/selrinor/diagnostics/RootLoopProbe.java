/*
 * Logs the square root of a random value in [0, 100) and the fixed sum 0+1+2+3+4. Both use the
 * prefix "R:", and only the tags "D" and "M" tell them apart.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootLoopProbe {
    public void logRandomRoot() {
        double random = Math.random();
        double value = random * 100.0;
        double root = Math.sqrt(value);
        Log.v("D", "R:" + root);
    }

    public void logLoopSum() {
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum = sum + i;
        }
        Log.v("M", "R:" + sum);
    }
}
