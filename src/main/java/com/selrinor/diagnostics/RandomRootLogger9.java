/*
 * Both methods log a fresh random square root in [0, 10) under tag "D"; a draw of 0.25 gives
 * sqrt(25), logged as "R:5.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootLogger9 {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logRandomRootAgain() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
