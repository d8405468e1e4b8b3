/*
 * The verbose log gets a random root, for example R:5.0 when Math.random returns 0.25.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class RootOnlyLogger {
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100));
    }
}
