/*
 * Logs the square root of a random value in [0, 100), so the logged number lies in [0, 10).
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootCounter {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
