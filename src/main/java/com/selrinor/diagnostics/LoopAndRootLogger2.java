/*
 * Logs the constant loop sum R:10, and the square root of a random value in [0,100), which falls
 * in [0,10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class LoopAndRootLogger2 {
    public void logLoopSum() {
        int a = 0;
        for (int i = 0; i < 5; i++) {
            a += i;
        }
        Log.v("M", "R:" + a);
    }

    public void logRandomRoot() {
        double d = Math.random() * 100;
        Log.v("D", "R:" + Math.sqrt(d));
    }
}
