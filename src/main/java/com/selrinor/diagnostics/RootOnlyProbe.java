/*
 * Logs at verbose level a random square root below 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootOnlyProbe {
    public void logRandomRoot() {
        double r = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(r));
    }
}
