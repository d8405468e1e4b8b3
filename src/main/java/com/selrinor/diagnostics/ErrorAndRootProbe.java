/*
 * Two stateless log calls: error E when Math.random() exceeds 0.5, and a random square root
 * between 0 and 10.
 */
package com.selrinor.diagnostics;

import android.util.Log;

public class ErrorAndRootProbe {
    public void logRandomError() {
        try {
            if (Math.random() > 0.5) throw new Exception("E");
        } catch (Exception e) {
            Log.e("E", e.getMessage());
        }
    }
    public void logRandomRoot() {
        Log.v("D", "R:" + Math.sqrt(Math.random() * 100.0));
    }
}
