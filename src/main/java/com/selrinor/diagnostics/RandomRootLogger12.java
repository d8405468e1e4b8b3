/*
 * Draws Math.random() times 100, a value in [0, 100), and logs its square root, in [0, 10), at
 * verbose level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger12 {

    public RandomRootLogger12() {
    }

    public void logRandomRoot() {
        double simulatedInput = Math.random() * 100;
        double simulatedOutput = Math.sqrt(simulatedInput);
        Log.v("D", "R:" + simulatedOutput);
    }
}
