/*
 * Logs the square root of a random draw in [0, 100), for example 49 gives "R:7.0", and logs
 * current epoch milliseconds at info level.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RandomRootAndMillisLogger {

    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }

    public void logMillis() {
        Log.i("S", "" + System.currentTimeMillis());
    }
}
