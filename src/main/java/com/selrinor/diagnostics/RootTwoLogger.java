/*
 * Math.random returning 0.64 gives 64 and logs R:8.0, for example.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootTwoLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
