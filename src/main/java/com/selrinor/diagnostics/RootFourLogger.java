/*
 * A random number in [0, 100) is square-rooted, and the result in [0, 10) is logged.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootFourLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
