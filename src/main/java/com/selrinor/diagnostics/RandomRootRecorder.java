/*
 * Logs the square root of a random value in [0, 100); a draw of 0.64 yields "R:8.0".
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootRecorder {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
