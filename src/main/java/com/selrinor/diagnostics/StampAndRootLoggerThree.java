/*
 * Logs the clock at info level and sqrt of Math.random()*100, lying in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class StampAndRootLoggerThree {
    public void logCurrentTime() {
        Log.i("S", "" + System.currentTimeMillis());
    }

    public void logRandomRoot() {
        double x = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(x));
    }
}
