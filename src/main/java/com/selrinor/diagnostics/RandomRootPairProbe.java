package com.selrinor.diagnostics;

import android.util.Log;

/**
 * Both methods independently log a fresh random square root in [0, 10); a draw of 0.25, for
 * example, logs 5.0.
 */
public class RandomRootPairProbe {
    public void logRandomRootOne() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
    public void logRandomRootTwo() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
}
