/*
 * Logs sqrt of Math.random()*100, so the result lies in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootLoggerThree {
    public void logRandomRoot() {
        double value = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(value));
    }
}
