/*
 * Math.random scaled by 100 gives [0, 100), so the logged root falls in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootQuietLogger {
    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
